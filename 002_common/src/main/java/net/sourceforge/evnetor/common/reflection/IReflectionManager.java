/*
 * Gathers every reflective step the library takes (class loading, member listing, field access,
 * method calls and construction) behind one interface, so that each implementation decides how the
 * calls are made. ClassCache holds one instance. ClassDescriptor routes through it the listing of
 * declared fields, the opening of constructors and instantiation.
 */
package net.sourceforge.evnetor.common.reflection;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * The reflective operations of the library, so that they can be made with or without a privileged block.
 *
 * @see ReflectionManagerUnsecure
 * @see ReflectionManagerPrivileged
 */
public interface IReflectionManager {

	/**
	 * Takes the same three arguments as the long form of Class.forName.
	 */
	Class<?> getClass(String className, boolean initialize, ClassLoader loader) throws ClassNotFoundException;

	Constructor<?>[] getDeclaredConstructors(Class<?> type);

	/**
	 * ClassDescriptor.newInstance calls this on the declared no-argument constructor before
	 * passing it to instantiate.
	 */
	void ensureAccesssibility(AccessibleObject accessible);

	Object getField(Object instance, Field field) throws IllegalAccessException;

	/**
	 * The name-based overloads add NoSuchFieldException for a name they cannot resolve.
	 */
	Object getField(Object instance, String fieldName) throws NoSuchFieldException, IllegalAccessException;

	void setField(Object instance, Field field, Object value) throws IllegalAccessException;

	void setField(Object instance, String fieldName, Object value) throws NoSuchFieldException, IllegalAccessException;

	/**
	 * ClassDescriptor calls this once per class, from the topmost superclass below Object down to
	 * the described class, and drops synthetic fields itself.
	 */
	Field[] getDeclaredFields(Class<?> type);

	Method[] getDeclaredMethods(Class<?> type);

	Method getMethod(Class<?> type, String name, @SuppressWarnings("rawtypes") Class... parameterTypes) throws NoSuchMethodException;

	Object invoke(Class<?> type, String name, Object... parameters) throws NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException;

	/**
	 * Overloads taking a Class[] name the parameter types outright; the others have only the
	 * arguments to go on.
	 */
	Object invoke(Class<?> type, String name, @SuppressWarnings("rawtypes") Class[] parameterTypes, Object... parameters) throws NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException;

	Object invoke(Object instance, String name, Object... parameters) throws NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException;

	Object invoke(Object instance, String name, @SuppressWarnings("rawtypes") Class[] parameterTypes, Object... parameters) throws NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException;

	/**
	 * The method is already resolved here, so this overload declares no NoSuchMethodException.
	 */
	Object invoke(Object instance, Method method, Object... parameters) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException;

	<T> Constructor<T> getConstructor(Class<T> type, @SuppressWarnings("rawtypes") Class... parameterTypes) throws NoSuchMethodException;

	<T> T instantiate(Class<T> type, Object... parameters) throws NoSuchMethodException, InvocationTargetException, InstantiationException, IllegalAccessException;

	<T> T instantiate(Class<T> type, @SuppressWarnings("rawtypes") Class[] parameterTypes, Object... parameters) throws NoSuchMethodException, InvocationTargetException, InstantiationException, IllegalAccessException;

	<T> T instantiate(Constructor<T> constructor, Object... parameters) throws InvocationTargetException, InstantiationException, IllegalAccessException;
}
