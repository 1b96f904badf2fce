/*
 * Tests ReflectiveObjectProxy, which backs an interface with a class named as a string in its
 * @ReflectiveWrapper annotation and forwards calls by method name. IItem and IBox mirror Item and
 * Box. Item values returned by Box come back as IItem proxies. Lists, sets, collections, iterators
 * and maps are wrapped so their elements also appear as proxies, and writes through them reach the
 * target's own list. getTargetObject unwraps a proxy to the object behind it.
 */
package net.sourceforge.evnetor.common.reflection.proxy;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

public class ReflectiveObjectProxyTest {

	/**
	 * Nested classes are named with their binary form, using '$' between outer and inner class.
	 */
	private static final String PREFIX = "net.sourceforge.evnetor.common.reflection.proxy.ReflectiveObjectProxyTest$";

	@ReflectiveWrapper(PREFIX + "Item")
	public interface IItem {
		String getName();
	}

	@ReflectiveWrapper(PREFIX + "Box")
	@ReflectiveConstructor(type = PREFIX + "Box", parameterTypes = { int.class, IItem.class })
	public interface IBox {
		int size();
		IItem first();
		List<IItem> getItems();
		Set<IItem> getItemSet();
		Collection<IItem> getItemCollection();
		Iterator<IItem> iterator();
		Map<String, IItem> getItemMap();
		// Box.describe is static, so it is called through a proxy made without an instance.
		String describe(int count);
	}

	public static class Item {
		private final String name;
		public Item(String name) { this.name = name; }
		public String getName() { return name; }
	}

	public static class Box {
		public final List<Item> items = new ArrayList<Item>();
		public Box() { items.add(new Item("a")); items.add(new Item("b")); }
		public Box(int copies, Item item) { for (int i = 0; i < copies; i++) items.add(item); }
		public int size() { return items.size(); }
		public Item first() { return items.get(0); }
		public List<Item> getItems() { return items; }
		public Set<Item> getItemSet() { return new HashSet<Item>(items); }
		public Collection<Item> getItemCollection() { return items; }
		public Iterator<Item> iterator() { return items.iterator(); }
		public Map<String, Item> getItemMap() { Map<String, Item> map = new LinkedHashMap<String, Item>(); for (Item i : items) map.put(i.getName(), i); return map; }
		public static String describe(int count) { return count + " items"; }
	}

	private static final ClassLoader CL = ReflectiveObjectProxyTest.class.getClassLoader();

	@Test
	public void proxyReachesWrappedInstance() {
		// With true, a Box is made through its no-argument constructor, which holds items "a" and
		// "b".
		IBox box = ReflectiveObjectProxy.createProxy(CL, IBox.class, true);
		assertEquals(2, box.size());
		assertEquals("a", box.first().getName());
		assertEquals("b", box.getItems().get(1).getName());
		// The IItem proxy wraps the very Item stored in the target list, not a copy.
		assertSame(((Box)ReflectiveObjectProxy.getTargetObject(box)).items.get(0), ReflectiveObjectProxy.getTargetObject(box.first()));
	}

	@Test
	public void staticProxyReachesClassMethods() {
		// With false, the proxy stands for the class, and describe(3) yields "3 items".
		assertEquals("3 items", ReflectiveObjectProxy.createProxy(CL, IBox.class, false).describe(3));
		// Runnable has no wrapper annotation, so it is rejected.
		assertThrows(IllegalArgumentException.class, () -> ReflectiveObjectProxy.createProxy(CL, Runnable.class, true));
	}

	@Test
	public void newInstanceHandsOnProxyTargets() {
		IItem item = ReflectiveObjectProxy.createProxy(CL, IItem.class, new Item("x"));
		// The proxy argument is unwrapped, so Box receives the original Item three times.
		IBox box = ReflectiveObjectProxy.newInstance(CL, CL, IBox.class, 3, item);
		assertEquals(3, box.size());
		assertSame(ReflectiveObjectProxy.getTargetObject(item), ReflectiveObjectProxy.getTargetObject(box.first()));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void containersHandOutProxiesAndPassWritesThrough() {
		IBox box = ReflectiveObjectProxy.createProxy(CL, IBox.class, true);
		Box target = (Box)ReflectiveObjectProxy.getTargetObject(box);
		Set<String> names = new HashSet<String>();
		for (IItem item : box.getItemSet()) names.add(item.getName());
		assertEquals(Set.of("a", "b"), names);
		assertEquals("a", ((IItem)box.getItemCollection().toArray()[0]).getName());
		assertEquals("a", box.iterator().next().getName());
		assertEquals("b", box.getItemMap().get("b").getName());
		assertEquals("a", box.getItemMap().values().iterator().next().getName());

		List<IItem> items = box.getItems();
		// The list iterator starts at index 2, past the last item, so previous() returns "b".
		ListIterator<IItem> it = items.listIterator(2);
		assertEquals("b", it.previous().getName());
		assertEquals("a", items.subList(0, 1).get(0).getName());
		Item raw = new Item("c");
		((List<Object>)(List<?>)items).add(raw);
		assertSame(raw, target.items.get(2));
		assertTrue(((List<Object>)(List<?>)items).contains(raw));
		assertEquals(2, ((List<Object>)(List<?>)items).indexOf(raw));
		((List<Object>)(List<?>)items).add(null);
		assertNull(items.get(3));
		Iterator<IItem> i = box.iterator();
		i.next();
		i.remove();
		// The list held a, b, c and null; removing through the iterator drops "a" and leaves 3.
		assertEquals(3, target.items.size());
	}

}
