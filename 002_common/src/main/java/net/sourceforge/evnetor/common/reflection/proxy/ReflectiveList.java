/*
 * Presents a List whose reads wrap each non-null element with proxy.createProxyForResult for
 * returnType, and return null elements as null. Writes, removals and index searches pass to the
 * original list unchanged. Sublists and list iterators keep the same proxy and returnType, so
 * elements read through them are wrapped as well.
 */
package net.sourceforge.evnetor.common.reflection.proxy;

import java.util.Collection;
import java.util.List;
import java.util.ListIterator;

/**
 * Wraps a list to conditionally provide proxies around all elements.
 * This is used in {@link ReflectiveObjectProxy} in order to manage proxies.
 * 
 */
public class ReflectiveList extends ReflectiveCollection implements List {

	/** Elements read through get and the list iterators are proxied, as in the collection. */
	private List list;
	
	public ReflectiveList(ReflectiveProxy proxy, List original, Class returnType) {
		super(original, proxy, returnType);
		// The same object as the inherited original, kept typed as List so that index operations
		// need no cast.
		this.list = original;
	}

	@Override
	public Object get(int index) {
		Object value = list.get(index);
		return value == null ? null : proxy.createProxyForResult(value, returnType, null);
	}

	@Override
	public Object set(int index, Object element) {
		// Returns the replaced element unwrapped, unlike get.
		return list.set(index, element);
	}

	@Override
	public void add(int index, Object element) {
		list.add(index, element);
	}

	@Override
	public boolean addAll(int index, Collection c) {
		return list.addAll(index, c);
	}

	@Override
	public Object remove(int index) {
		return list.remove(index);
	}

	@Override
	public int indexOf(Object o) {
		// Searches the original elements with the argument exactly as given.
		return list.indexOf(o);
	}

	@Override
	public int lastIndexOf(Object o) {
		return list.lastIndexOf(o);
	}

	@Override
	public ListIterator listIterator() {
		return new ReflectiveListIterator(list.listIterator());
	}

	@Override
	public ListIterator listIterator(int index) {
		return new ReflectiveListIterator(list.listIterator(index));
	}

	@Override
	public List subList(int fromIndex, int toIndex) {
		// Changes made through the sublist reach the backing list, as List.subList requires, and
		// its reads are wrapped too.
		return new ReflectiveList(proxy, list.subList(fromIndex, toIndex), returnType);
	}
	
	public class ReflectiveListIterator extends ReflectiveIterator implements ListIterator {

		public ReflectiveListIterator(ListIterator original) {
			super(ReflectiveList.this.proxy, ReflectiveList.this.returnType, original);
		}

		@Override
		public boolean hasPrevious() {
			// The constructor accepts only a ListIterator, so this cast always holds.
			return ((ListIterator)original).hasPrevious();
		}

		@Override
		public Object previous() {
			Object value = ((ListIterator)original).previous();
			return value == null ? null : proxy.createProxyForResult(value, returnType, null);
		}

		@Override
		public int nextIndex() {
			return ((ListIterator)original).nextIndex();
		}

		@Override
		public int previousIndex() {
			return ((ListIterator)original).previousIndex();
		}

		/**
		 * Stores the element as given, without turning a proxy back into its target.
		 */
		@Override
		public void set(Object e) {
			((ListIterator)original).set(e);
		}

		@Override
		public void add(Object e) {
			((ListIterator)original).add(e);
		}

	}

}
