package net.sourceforge.evnetor.common.reflection;

import net.sourceforge.evnetor.common.reflection.cache.ClassCache;
import net.sourceforge.evnetor.common.reflection.cache.ClassDescriptor;
import net.sourceforge.evnetor.common.reflection.cache.ClassProperty;

/**
 * Reads and writes the bean properties of one object by name, through the descriptor of its
 * class. Values are neither coerced nor read from fields.
 */
public class ObjectManager {

	private final Object instance;

	private final ClassDescriptor<?> descriptor;

	protected ObjectManager(Object instance) {
		this.instance = instance;
		this.descriptor = ClassCache.getFor(instance.getClass());
	}

	/**
	 * @param instance The object to manage, not null
	 * @return A manager of the object
	 */
	public static ObjectManager getManager(Object instance) {
		return new ObjectManager(instance);
	}

	public Object getInstance() {
		return instance;
	}

	/**
	 * @return The descriptor of the object's runtime class
	 */
	public ClassDescriptor<?> getDescriptor() {
		return descriptor;
	}

	public Object getProperty(String name) {
		return getClassProperty(name).getValue(instance);
	}

	/**
	 * @throws UnsupportedOperationException When the property is read-only
	 */
	public void setProperty(String name, Object value) {
		getClassProperty(name).setValue(instance, value);
	}

	/**
	 * @param name The property name
	 * @return The descriptor of the property's declared type
	 */
	public ClassDescriptor<?> getPropertyDescriptor(String name) {
		return descriptor.getCache().getDescriptor(getClassProperty(name).getType());
	}

	/**
	 * @throws IllegalArgumentException When the object has no such property
	 */
	private ClassProperty getClassProperty(String name) {
		ClassProperty property = descriptor.getProperty(name);
		if (property == null) throw new IllegalArgumentException(descriptor + " has no property " + name);
		return property;
	}

}
