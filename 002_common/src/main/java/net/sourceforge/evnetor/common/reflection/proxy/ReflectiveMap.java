/*
 * Presents a backing map through the Map interface and hands each value read back through the
 * proxy's createProxyForResult, using the stored wrapper interface and a null method. Reads
 * through get, entrySet and values are wrapped. Keys, size checks, lookups and all writes go
 * straight to the backing map. Values passed in are stored as given, not unwrapped.
 */
package net.sourceforge.evnetor.common.reflection.proxy;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Wraps a map to conditionally provide proxies around all values.
 * This is used in {@link ReflectiveObjectProxy} in order to manage proxies.
 * 
 *
 */
public class ReflectiveMap implements Map {

	/**
	 * The backing map, which holds the real, unwrapped values.
	 */
	private Map original;
	
	private ReflectiveProxy proxy;
	
	/**
	 * The wrapper interface passed to the proxy for every value read.
	 */
	private Class returnType;
	
	public ReflectiveMap(Map original, ReflectiveProxy proxy, Class returnType) {
		super();
		this.original = original;
		this.proxy = proxy;
		this.returnType = returnType;
	}

	@Override
	public void clear() {
		original.clear();
	}

	@Override
	public boolean containsKey(Object key) {
		return original.containsKey(key);
	}

	@Override
	public boolean containsValue(Object value) {
		return original.containsValue(value);
	}

	@Override
	public Set entrySet() {
		Set<Map.Entry> entries = original.entrySet();
		// Each call copies the wrapped entries into a fresh HashSet, so removing from the returned
		// set leaves the backing map unchanged.
		Set<Map.Entry> wrappedEntries = new HashSet<Map.Entry>();
		for (Iterator<Map.Entry> it = entries.iterator(); it.hasNext();) wrappedEntries.add(new ReflectiveEntry(it.next()));
		return wrappedEntries;
	}
	
	/**
	 * Reads wrap the value. setValue writes the raw value into the backing entry and returns the
	 * old value unwrapped.
	 */
	public class ReflectiveEntry implements Map.Entry {

		private Map.Entry original;
		
		public ReflectiveEntry(Map.Entry original) {
			super();
			this.original = original;
		}

		@Override
		public boolean equals(Object o) {
			return original.equals(o);
		}

		@Override
		public Object getKey() {
			return original.getKey();
		}

		@Override
		public Object getValue() {
			Object value = original.getValue();
			return value == null ? null : proxy.createProxyForResult(value, returnType, null);
		}

		@Override
		public int hashCode() {
			return original.hashCode();
		}

		@Override
		public Object setValue(Object value) {
			return original.setValue(value);
		}

	}

	@Override
	public boolean equals(Object o) {
		return original.equals(o);
	}

	@Override
	public Object get(Object key) {
		Object value = original.get(key);
		// A null value, whether stored or absent, skips proxy creation and comes back as null.
		return value == null ? null : proxy.createProxyForResult(value, returnType, null);
	}

	@Override
	public int hashCode() {
		return original.hashCode();
	}

	@Override
	public boolean isEmpty() {
		return original.isEmpty();
	}

	@Override
	public Set keySet() {
		return original.keySet();
	}

	@Override
	public Object put(Object key, Object value) {
		return original.put(key, value);
	}

	@Override
	public void putAll(Map m) {
		original.putAll(m);
	}

	@Override
	public Object remove(Object key) {
		return original.remove(key);
	}

	@Override
	public int size() {
		return original.size();
	}

	@Override
	public Collection values() {
		// Values are wrapped lazily by ReflectiveCollection with the same proxy and interface.
		return new ReflectiveCollection(original.values(), proxy, returnType);
	}
	
	

}
