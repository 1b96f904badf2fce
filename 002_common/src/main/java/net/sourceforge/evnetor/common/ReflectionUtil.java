package net.sourceforge.evnetor.common;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.Map;

import net.sourceforge.evnetor.common.exception.ThrowableManagerRegistry;

/**
 * Helpers for reflection: value coercion, generic arguments, class loading, instantiation and invocation.
 */
public class ReflectionUtil {

	private static final Map<Class<?>, Class<?>> BOXES = Map.of(boolean.class, Boolean.class, byte.class, Byte.class, char.class, Character.class, short.class, Short.class,
			int.class, Integer.class, long.class, Long.class, float.class, Float.class, double.class, Double.class);

	private static final Map<Class<?>, Object> DEFAULTS = Map.of(boolean.class, false, byte.class, (byte)0, char.class, '\0', short.class, (short)0,
			int.class, 0, long.class, 0L, float.class, 0f, double.class, 0d);

	/**
	 * Turns a value into the given type: any value into its text for String (an enum's name), a text
	 * into a primitive (boxed), a boxed type or an enum; a value that already is of the type stays.
	 * 
	 * @param type The type to give
	 * @param value The value, or null
	 * @return The value as the type; null for null, or the primitive's default
	 * @throws IllegalArgumentException When the value can't be had as the type
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static <T> T coerce(Class<T> type, Object value) {
		Class<?> boxed = type.isPrimitive() ? BOXES.get(type) : type;
		if (value == null) return (T)getPrimitiveDefault(type);
		if (boxed.isInstance(value)) return (T)value;
		if (boxed == String.class) return (T)(value instanceof Enum ? ((Enum)value).name() : value.toString());
		String text = value.toString().trim();
		if (boxed.isEnum()) return (T)Enum.valueOf((Class<Enum>)boxed, text);
		if (boxed == Boolean.class) return (T)Boolean.valueOf(text);
		if (boxed == Character.class) {
			if (text.length() != 1) throw new IllegalArgumentException("Not a single character: " + text);
			return (T)Character.valueOf(text.charAt(0));
		}
		if (boxed == Integer.class) return (T)Integer.valueOf(text);
		if (boxed == Long.class) return (T)Long.valueOf(text);
		if (boxed == Short.class) return (T)Short.valueOf(text);
		if (boxed == Byte.class) return (T)Byte.valueOf(text);
		if (boxed == Double.class) return (T)Double.valueOf(text);
		if (boxed == Float.class) return (T)Float.valueOf(text);
		if (boxed == Object.class) return (T)value;
		throw new IllegalArgumentException("Can't coerce " + value.getClass().getName() + " to " + type.getName());
	}

	/**
	 * @param type A type
	 * @return The boxed zero or false of a primitive type, null for any other
	 */
	public static Object getPrimitiveDefault(Class<?> type) {
		return DEFAULTS.get(type);
	}

	/**
	 * @param type A type
	 * @return True for the eight boxes of the primitive types
	 */
	public static boolean isBoxedType(Class<?> type) {
		return BOXES.containsValue(type);
	}

	/**
	 * @param type A generic type, such as a member's List&lt;Foo&gt;
	 * @param index The index of its type argument
	 * @return The argument's class (a wildcard's upper bound, a variable's first bound), or null
	 *         when the type has no such argument
	 */
	public static Class<?> getConcreteGeneric(Type type, int index) {
		if (!(type instanceof ParameterizedType)) return null;
		Type[] arguments = ((ParameterizedType)type).getActualTypeArguments();
		return index < arguments.length ? toClass(arguments[index]) : null;
	}

	private static Class<?> toClass(Type type) {
		if (type instanceof Class) return (Class<?>)type;
		if (type instanceof ParameterizedType) return toClass(((ParameterizedType)type).getRawType());
		if (type instanceof WildcardType) return toClass(((WildcardType)type).getUpperBounds()[0]);
		if (type instanceof TypeVariable) return toClass(((TypeVariable<?>)type).getBounds()[0]);
		if (type instanceof GenericArrayType) {
			Class<?> component = toClass(((GenericArrayType)type).getGenericComponentType());
			return component == null ? null : component.arrayType();
		}
		return null;
	}

	/**
	 * @param parameters The values, or null
	 * @return Each value's own class, not unboxed; Object for a null value
	 */
	public static Class<?>[] getClassesFor(Object... parameters) {
		if (parameters == null) return new Class<?>[0];
		Class<?>[] classes = new Class<?>[parameters.length];
		for (int i = 0; i < parameters.length; i++) {
			classes[i] = parameters[i] == null ? Object.class : parameters[i].getClass();
		}
		return classes;
	}

	/**
	 * @param name The class's binary name
	 * @param loader The loader to load it with, or null for this class's own
	 * @return The class, initialized
	 * @throws RuntimeException From {@link ThrowableManagerRegistry} when the class is not found
	 */
	public static Class<?> getClass(String name, ClassLoader loader) {
		try {
			return Class.forName(name, true, loader == null ? ReflectionUtil.class.getClassLoader() : loader);
		} catch (ClassNotFoundException e) {
			throw ThrowableManagerRegistry.caught(e);
		}
	}

	/**
	 * @param type The class to instantiate
	 * @param types The constructor's exact parameter types
	 * @param arguments The constructor's arguments
	 * @return The new instance
	 * @throws RuntimeException From {@link ThrowableManagerRegistry} when it can't be made; the
	 *         constructor's own failure as it is
	 */
	public static <T> T newInstance(Class<T> type, Class<?>[] types, Object... arguments) {
		try {
			return type.getConstructor(types).newInstance(arguments);
		} catch (InvocationTargetException e) {
			throw ThrowableManagerRegistry.caught(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw ThrowableManagerRegistry.caught(e);
		}
	}

	/**
	 * Invokes a public method found by its exact parameter types.
	 * 
	 * @param type The class declaring the method
	 * @param name The method's name
	 * @param receiver The instance to invoke on, null for a static method
	 * @param returnType The type the caller expects back, only for its information
	 * @param types The exact parameter types
	 * @param arguments The arguments
	 * @return The result, null for a void method
	 * @throws Throwable What the method throws, as it is
	 */
	@SuppressWarnings("rawtypes")
	public static Object invokeMethod(Class<?> type, String name, Object receiver, Class<?> returnType, Class[] types, Object... arguments) throws Throwable {
		try {
			return type.getMethod(name, types).invoke(receiver, arguments);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	/**
	 * Invokes a public method of the target's runtime class found by its exact parameter types.
	 * 
	 * @see #invokeMethod(Class, String, Object, Class, Class[], Object...)
	 */
	@SuppressWarnings("rawtypes")
	public static Object invokeMethod(Object target, String name, Class<?> returnType, Class[] types, Object... arguments) throws Throwable {
		return invokeMethod(target.getClass(), name, target, returnType, types, arguments);
	}
}
