package net.sourceforge.evnetor.common.reflection.proxy;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;

/**
 * Wraps a collection to conditionally provide proxies around all elements.
 * This is used in {@link ReflectiveObjectProxy} in order to manage proxies.
 * 
 */
public class ReflectiveCollection extends AbstractCollection implements Collection {

	/**
	 * Only elements read through the iterator (and so toArray) are proxied; writes, removals
	 * and look-ups pass straight to the original collection.
	 */
	protected Collection original;
	
	protected ReflectiveProxy proxy;
	
	protected Class returnType;
	
	public ReflectiveCollection(Collection original, ReflectiveProxy proxy, Class returnType) {
		super();
		this.original = original;
		this.proxy = proxy;
		this.returnType = returnType;
	}

	@Override
	public Iterator iterator() {
		return new ReflectiveIterator(proxy, returnType, original.iterator());
	}

	@Override
	public int size() {
		return original.size();
	}

	@Override
	public boolean isEmpty() {
		return original.isEmpty();
	}

	@Override
	public boolean contains(Object o) {
		return original.contains(o);
	}

	@Override
	public boolean containsAll(Collection c) {
		return original.containsAll(c);
	}

	@Override
	public boolean add(Object e) {
		// Elements are stored as given; proxies are not translated back to their targets.
		return original.add(e);
	}

	@Override
	public boolean addAll(Collection c) {
		return original.addAll(c);
	}

	@Override
	public boolean remove(Object o) {
		return original.remove(o);
	}

	@Override
	public boolean removeAll(Collection c) {
		return original.removeAll(c);
	}

	@Override
	public boolean retainAll(Collection c) {
		return original.retainAll(c);
	}

	@Override
	public void clear() {
		original.clear();
	}

	@Override
	public boolean equals(Object o) {
		return original.equals(o);
	}

	@Override
	public int hashCode() {
		return original.hashCode();
	}

}
