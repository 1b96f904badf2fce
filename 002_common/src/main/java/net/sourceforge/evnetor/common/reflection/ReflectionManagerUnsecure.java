/*
 * Implements IReflectionManager on top of Class and java.lang.reflect. The name-based overloads
 * resolve members with getField, getMethod and getConstructor, which find only public members,
 * inherited ones included. The overloads that take only argument values first derive parameter
 * types with ReflectionUtil.getClassesFor, then delegate to the overload that takes explicit
 * types.
 */
package net.sourceforge.evnetor.common.reflection;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.sourceforge.evnetor.common.ReflectionUtil;

/**
 * Performs the standard reflection calls directly, without any privileged wrapping.
 * 
 */
public class ReflectionManagerUnsecure implements IReflectionManager {
	
	public Class<?> getClass(String className, boolean initialize, ClassLoader loader) throws ClassNotFoundException {
		return Class.forName(className, initialize, loader);
	}

	public Constructor<?>[] getDeclaredConstructors(Class<?> type) {
		return type.getDeclaredConstructors();
	}

	public void ensureAccesssibility(AccessibleObject accessible) {
		// Under a security manager this can throw SecurityException. The privileged wrapper
		// reports that to its callers as a RuntimeException cause.
		accessible.setAccessible(true);
	}

	public Object getField(Object instance, Field field) throws IllegalAccessException {
		return field.get(instance);
	}

	public Object getField(Object instance, String fieldName) throws NoSuchFieldException, IllegalAccessException {
		// The field is looked up on the runtime class of instance, so a null instance throws
		// NullPointerException. A non-public declared field is not found, and NoSuchFieldException
		// results.
		return instance.getClass().getField(fieldName).get(instance);
	}

	public void setField(Object instance, Field field, Object value) throws IllegalAccessException {
		field.set(instance, value);
	}

	public void setField(Object instance, String fieldName, Object value) throws NoSuchFieldException, IllegalAccessException {
		instance.getClass().getField(fieldName).set(instance, value);
	}

	public Field[] getDeclaredFields(Class<?> type) {
		return type.getDeclaredFields();
	}

	public Method[] getDeclaredMethods(Class<?> type) {
		return type.getDeclaredMethods();
	}

	public Method getMethod(Class<?> type, String name, Class... parameterTypes) throws NoSuchMethodException {
		return type.getMethod(name, parameterTypes);
	}

	public Object invoke(Class<?> type, String name, Object... parameters) throws NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		// getMethod then needs an exact match with the declared parameter types, so the classes
		// derived from the arguments must equal them.
		return invoke(type, name, ReflectionUtil.getClassesFor(parameters), parameters);
	}

	public Object invoke(Class<?> type, String name, Class[] parameterTypes, Object... parameters) throws NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		// A null receiver is accepted only for static methods; for an instance method,
		// Method.invoke throws NullPointerException.
		return getMethod(type, name, parameterTypes).invoke(null, parameters);
	}

	public Object invoke(Object instance, String name, Object... parameters) throws NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		return invoke(instance, name, ReflectionUtil.getClassesFor(parameters), parameters);
	}

	public Object invoke(Object instance, String name, Class[] parameterTypes, Object... parameters) throws NoSuchMethodException, IllegalArgumentException, IllegalAccessException,
			InvocationTargetException {
		// Resolving on instance.getClass() finds public methods of the runtime subclass, not only
		// those of the declared type.
		return getMethod(instance.getClass(), name, parameterTypes).invoke(instance, parameters);
	}

	public Object invoke(Object instance, Method method, Object... parameters) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		return method.invoke(instance, parameters);
	}

	public <T> Constructor<T> getConstructor(Class<T> type, Class... parameterTypes) throws NoSuchMethodException {
		return type.getConstructor(parameterTypes);
	}

	public <T> T instantiate(Class<T> type, Object... parameters) throws NoSuchMethodException, InvocationTargetException, InstantiationException, IllegalAccessException {
		return instantiate(type, ReflectionUtil.getClassesFor(parameters), parameters);
	}

	public <T> T instantiate(Class<T> type, Class[] parameterTypes, Object... parameters) throws NoSuchMethodException, InvocationTargetException, InstantiationException, IllegalAccessException {
		// Only public constructors are found. An exception thrown by the constructor body comes
		// back wrapped in InvocationTargetException.
		return getConstructor(type, parameterTypes).newInstance(parameters);
	}

	public <T> T instantiate(Constructor<T> constructor, Object... parameters) throws InvocationTargetException, InstantiationException, IllegalAccessException {
		return constructor.newInstance(parameters);
	}
	
}
