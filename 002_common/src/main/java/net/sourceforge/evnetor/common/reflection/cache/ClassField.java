/*
 * Adapts one reflected Field to IClassMemberWritableValue. Name, type, annotations and modifiers
 * come straight from the Field, while reads and writes go through the IReflectionManager, which
 * first ensures accessibility and then gets or sets the value. An IllegalAccessException is passed
 * to ThrowableManagerRegistry.caught, and what that returns is thrown, so callers never handle a
 * checked exception.
 */
package net.sourceforge.evnetor.common.reflection.cache;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

import net.sourceforge.evnetor.common.exception.ThrowableManagerRegistry;
import net.sourceforge.evnetor.common.reflection.IReflectionManager;

/**
 * A field of a described class. It is made accessible only when its value is read or written.
 */
public class ClassField implements IClassMemberWritableValue {

	/**
	 * Performs every accessibility change and every value access, so reads and writes follow its
	 * rules rather than plain reflection.
	 */
	private final IReflectionManager manager;

	private final Field field;

	/**
	 * Package-private, so instances are built only by code in this cache package.
	 */
	ClassField(IReflectionManager manager, Field field) {
		this.manager = manager;
		this.field = field;
	}

	@Override
	public String getName() {
		return field.getName();
	}

	@Override
	public Class<?> getBaseType() {
		return field.getType();
	}

	@Override
	public Type getGenericType() {
		return field.getGenericType();
	}

	@Override
	public <A extends Annotation> A getAnnotation(Class<A> type) {
		return field.getAnnotation(type);
	}

	@Override
	public boolean isStatic() {
		return Modifier.isStatic(field.getModifiers());
	}

	@Override
	public Field getJavaMember() {
		return field;
	}

	@Override
	public Object getValue(Object instance) {
		try {
			// Done on every read rather than once at construction, so a private field can be read
			// without preparing it first.
			manager.ensureAccesssibility(field);
			return manager.getField(instance, field);
		} catch (IllegalAccessException e) {
			throw ThrowableManagerRegistry.caught(e);
		}
	}

	@Override
	public void setValue(Object instance, Object value) {
		try {
			// Same order as getValue: accessibility is ensured before the write is attempted.
			manager.ensureAccesssibility(field);
			manager.setField(instance, field, value);
		} catch (IllegalAccessException e) {
			throw ThrowableManagerRegistry.caught(e);
		}
	}

	@Override
	public String toString() {
		return field.toString();
	}

}
