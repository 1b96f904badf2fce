package net.sourceforge.evnetor.common.reflection.cache;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

import net.sourceforge.evnetor.common.exception.ThrowableManagerRegistry;

/**
 * A bean property of a described class: a getter, and a setter of the same type when it is
 * writable. Its annotations are those of the getter, then of the setter; its java member is the
 * getter. The methods are made accessible only when a value is read or written.
 */
public class ClassProperty implements IClassMemberWritableValue {

	private final ClassDescriptor<?> descriptor;

	private final String name;

	private final Method getter, setter;

	ClassProperty(ClassDescriptor<?> descriptor, String name, Method getter, Method setter) {
		this.descriptor = descriptor;
		this.name = name;
		this.getter = getter;
		this.setter = setter;
	}

	/**
	 * @return The descriptor of the class holding this property
	 */
	public ClassDescriptor<?> getDescriptor() {
		return descriptor;
	}

	@Override
	public String getName() {
		return name;
	}

	/**
	 * @return The type returned by the getter, the same as {@link #getBaseType()}
	 */
	public Class<?> getType() {
		return getter.getReturnType();
	}

	@Override
	public Class<?> getBaseType() {
		return getType();
	}

	@Override
	public Type getGenericType() {
		return getter.getGenericReturnType();
	}

	/**
	 * @return True if the property has a setter
	 */
	public boolean isWritable() {
		return setter != null;
	}

	@Override
	public <A extends Annotation> A getAnnotation(Class<A> type) {
		A annotation = getter.getAnnotation(type);
		return annotation != null || setter == null ? annotation : setter.getAnnotation(type);
	}

	/**
	 * @return False, as static accessors give no property
	 */
	@Override
	public boolean isStatic() {
		return false;
	}

	@Override
	public Method getJavaMember() {
		return getter;
	}

	@Override
	public Object getValue(Object instance) {
		return invoke(getter, instance);
	}

	/**
	 * @throws UnsupportedOperationException When the property is read-only
	 */
	@Override
	public void setValue(Object instance, Object value) {
		if (setter == null) throw new UnsupportedOperationException(this + " is read-only");
		invoke(setter, instance, value);
	}

	private Object invoke(Method method, Object instance, Object... arguments) {
		try {
			descriptor.getCache().manager.ensureAccesssibility(method);
			return descriptor.getCache().manager.invoke(instance, method, arguments);
		} catch (InvocationTargetException e) {
			throw ThrowableManagerRegistry.caught(e.getCause());
		} catch (IllegalAccessException e) {
			throw ThrowableManagerRegistry.caught(e);
		}
	}

	@Override
	public String toString() {
		return descriptor + "." + name;
	}

}
