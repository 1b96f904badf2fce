package net.sourceforge.evnetor.common.reflection.proxy;

import java.util.Iterator;

/**
 * Wraps an iterator to conditionally provide proxies around the elements it hands out.
 * This is used in {@link ReflectiveObjectProxy} in order to manage proxies.
 * 
 */
public class ReflectiveIterator implements Iterator {

	protected Iterator original;
	
	protected ReflectiveProxy proxy;
	
	protected Class returnType;
	
	public ReflectiveIterator(ReflectiveProxy proxy, Class returnType, Iterator original) {
		super();
		this.proxy = proxy;
		this.returnType = returnType;
		this.original = original;
	}

	@Override
	public boolean hasNext() {
		return original.hasNext();
	}

	@Override
	public Object next() {
		Object value = original.next();
		return value == null ? null : proxy.createProxyForResult(value, returnType, null);
	}

	@Override
	public void remove() {
		original.remove();
	}

}
