/*
 * Performs each reflection operation directly through the java.lang.reflect API with no
 * doPrivileged block, so any permission check sees every caller on the stack. The invoke and
 * instantiate variants that take only arguments derive parameter types with
 * ReflectionUtil.getClassesFor. They then fall through to the overloads that take explicit types,
 * which look up a public member and call it. An instance can serve as the delegate of
 * ReflectionManagerPrivileged.
 */
package net.sourceforge.evnetor.common.reflection;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.sourceforge.evnetor.common.ReflectionUtil;

public class ReflectionManagerUnsecure implements IReflectionManager {

    @Override
    public Class<?> getClass(String className, boolean initialize, ClassLoader loader) throws ClassNotFoundException {
        // The loader is used as given; Class.forName with a null loader uses the bootstrap loader.
        return Class.forName(className, initialize, loader);
    }

    @Override
    public Constructor<?>[] getDeclaredConstructors(Class<?> type) {
        return type.getDeclaredConstructors();
    }

    @Override
    public void ensureAccesssibility(AccessibleObject accessible) {
        // Lifts Java access checks on this member object, so later get, set, invoke or newInstance
        // calls on the same object work for non-public members. Under a security manager,
        // setAccessible may throw SecurityException.
        accessible.setAccessible(true);
    }

    @Override
    public Object getField(Object instance, Field field) throws IllegalAccessException {
        return field.get(instance);
    }

    @Override
    public Object getField(Object instance, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        // getField finds only public fields, declared or inherited, of the runtime class. A
        // private field gives NoSuchFieldException, and a null instance gives
        // NullPointerException.
        return instance.getClass().getField(fieldName).get(instance);
    }

    @Override
    public void setField(Object instance, Field field, Object value) throws IllegalAccessException {
        field.set(instance, value);
    }

    @Override
    public void setField(Object instance, String fieldName, Object value) throws NoSuchFieldException, IllegalAccessException {
        instance.getClass().getField(fieldName).set(instance, value);
    }

    @Override
    public Field[] getDeclaredFields(Class<?> type) {
        // Declared members include non-public ones but exclude inherited ones; the same holds for
        // the methods and constructors lookups.
        return type.getDeclaredFields();
    }

    @Override
    public Method[] getDeclaredMethods(Class<?> type) {
        return type.getDeclaredMethods();
    }

    @Override
    public Method getMethod(Class<?> type, String name, @SuppressWarnings("rawtypes") Class... parameterTypes) throws NoSuchMethodException {
        // getMethod finds public methods only, including inherited ones, and matches parameter
        // types exactly. If the types asked for are {String.class} and the method is declared
        // foo(Object), it throws NoSuchMethodException.
        return type.getMethod(name, parameterTypes);
    }

    @Override
    public Object invoke(Class<?> type, String name, Object... parameters) throws NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException {
        // Resolves to the Class-typed four-argument overload, since Class<?> is more specific than
        // Object.
        return invoke(type, name, ReflectionUtil.getClassesFor(parameters), parameters);
    }

    @Override
    public Object invoke(Class<?> type, String name, @SuppressWarnings("rawtypes") Class[] parameterTypes, Object... parameters) throws NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException {
        // The null receiver means only static methods work; an instance method found here makes
        // Method.invoke throw NullPointerException.
        return getMethod(type, name, parameterTypes).invoke(null, parameters);
    }

    @Override
    public Object invoke(Object instance, String name, Object... parameters) throws NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException {
        return invoke(instance, name, ReflectionUtil.getClassesFor(parameters), parameters);
    }

    @Override
    public Object invoke(Object instance, String name, @SuppressWarnings("rawtypes") Class[] parameterTypes, Object... parameters) throws NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException {
        // The lookup uses the runtime class of instance, not its static type.
        return getMethod(instance.getClass(), name, parameterTypes).invoke(instance, parameters);
    }

    @Override
    public Object invoke(Object instance, Method method, Object... parameters) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
        return method.invoke(instance, parameters);
    }

    @Override
    public <T> Constructor<T> getConstructor(Class<T> type, @SuppressWarnings("rawtypes") Class... parameterTypes) throws NoSuchMethodException {
        // As with getMethod, only a public constructor with exactly these parameter types is
        // found.
        return type.getConstructor(parameterTypes);
    }

    @Override
    public <T> T instantiate(Class<T> type, Object... parameters) throws NoSuchMethodException, InvocationTargetException, InstantiationException, IllegalAccessException {
        return instantiate(type, ReflectionUtil.getClassesFor(parameters), parameters);
    }

    @Override
    public <T> T instantiate(Class<T> type, @SuppressWarnings("rawtypes") Class[] parameterTypes, Object... parameters) throws NoSuchMethodException, InvocationTargetException, InstantiationException, IllegalAccessException {
        return getConstructor(type, parameterTypes).newInstance(parameters);
    }

    @Override
    public <T> T instantiate(Constructor<T> constructor, Object... parameters) throws InvocationTargetException, InstantiationException, IllegalAccessException {
        // Access is checked against this constructor object, so a non-public constructor needs
        // ensureAccesssibility first.
        return constructor.newInstance(parameters);
    }

}
