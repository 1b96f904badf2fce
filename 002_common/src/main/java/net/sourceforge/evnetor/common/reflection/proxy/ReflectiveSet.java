package net.sourceforge.evnetor.common.reflection.proxy;

import java.util.Set;

/**
 * Wraps a set to conditionally provide proxies around all elements.
 * This is used in {@link ReflectiveObjectProxy} in order to manage proxies.
 * 
 */
public class ReflectiveSet extends ReflectiveCollection implements Set {

	public ReflectiveSet(Set original, ReflectiveProxy proxy, Class returnType) {
		super(original, proxy, returnType);
	}

}
