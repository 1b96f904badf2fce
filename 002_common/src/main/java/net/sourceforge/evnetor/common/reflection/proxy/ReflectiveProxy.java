package net.sourceforge.evnetor.common.reflection.proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import net.sourceforge.evnetor.common.ReflectionUtil;

/**
 * This enables mapping interface methods to resulting implementations.
 * 
 */
public abstract class ReflectiveProxy implements InvocationHandler {

	/**
	 * @param proxy The proxy
	 * @param method The method to invoke
	 * @param args The arguments
	 * 
	 * @see InvocationHandler#invoke(Object, Method, Object[])
	 * 
	 * @return The resulting object
	 */
	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		Object result = null;
		// Parameter types are mapped before the static check, because isMethodStatic needs the
		// real types to find the target method.
		Class[] realTypes = getRealParameterTypes(method.getParameterTypes(), method);
		// Need to check if the method is a static method on the class
		// The method object returned by the proxy will never return 
		// actually true to Modifier.isStatic() because it is invoking
		// on a wrapper class - even if the wrapped class is static.
		if (isMethodStatic(method, realTypes)) {
			/** Get the real class */
			Class target = getClassForMethod(method);
			/** Make sure state wrapper supports this class */
			if (target == null) throw new UnsupportedOperationException("Method + " + method + " not supported by this proxy.");
			/** Invoke the static method on the class */
			result = ReflectionUtil.invokeMethod(target, method.getName(), null, method.getReturnType(), realTypes, getRealArguments(args, method));
		} else {
			/** Try to get the object for the method */
			Object target = getObjectForMethod(method);
			/** Make sure proxy supports this object */
			if (target == null) throw new UnsupportedOperationException("Method " + method + " not supported by this proxy.");
			/** Invoke the method on the object */
			result = ReflectionUtil.invokeMethod(target, method.getName(), method.getReturnType(), realTypes, getRealArguments(args, method));
		}
		/** Try to create a proxy for the result */
		if (result != null) {
			// The declared return type of the interface method decides the wrapping. A null result
			// skips this step and is returned as null.
			Object resultProxy = createProxyForResult(result, method.getReturnType(), method);
			// When no proxy applies, the raw result is returned as it is.
			if (resultProxy != null) return resultProxy;
		}
		/** Return the result */
		return result;
	}
	
	/**
	 * <p>Converts the parameter classes in a parameter array into some classes
	 * that can be executed for a particular method
	 * 
	 * <p>This provides a hook back to the class implementing this abstract 
	 * class
	 * 
	 * @param parameters The parameters
	 * @return A new set of parameter types
	 * 
	 * @see ReflectiveProxy#mapParameterType(Class, Method)
	 * @see ReflectiveProxy#mapArgument(Object, Method)
	 */
	private Class[] getRealParameterTypes(Class[] parameters, Method method) {
		// The output keeps one mapped type per declared parameter, in the same order, so it lines
		// up with the arguments mapped in getRealArguments.
		Class[] newSet = new Class[parameters.length];
		for (int c = 0; c < parameters.length; c++) {
			newSet[c] = mapParameterType(parameters[c], method);
		}
		return newSet;
	}
	
	/**
	 * <p>Converts all arguments for this method to values that can be
	 * utilized on a particular method. 
	 * 
	 * <p>This provides a hook back to the class implementing this abstract
	 * class
	 * 
	 * @param args The arguments
	 * @return The real arguments
	 * 
	 * @see ReflectiveProxy#mapArgument(Object, Method)
	 * @see ReflectiveProxy#mapParameterType(Class, Method)
	 */
	private Object[] getRealArguments(Object[] args, Method method) {
		// Proxy passes null args for methods with no parameters, so an empty array is used
		// instead.
		if (args == null) return new Object[0];
		Object[] newArgs = new Object[args.length];
		for (int o = 0; o < args.length; o++) {
			// Each argument is mapped with the same method, so a subclass can translate proxies
			// back to their targets before the reflective call.
			newArgs[o] = mapArgument(args[o], method);
		}
		return newArgs;
	}
	
	/** 
	 * Gets the target object being invoked on the method.
	 * 
	 * @return The target object being invoked on the method.
	 */
	protected abstract Object getTarget();
	
	/**
	 * @param parameterType The parameter type to map 
	 * 
	 * @param method The method being invoked
	 * 
	 * @return The returned parameter type.
	 */
	protected abstract Class mapParameterType(Class parameterType, Method method);
	
	/**
	 * @param argument the argument supplied
	 * 
	 * @param method The method we're invoking
	 * 
	 * @return The argument mapped
	 */
	protected abstract Object mapArgument(Object argument, Method method);
	
	/**
	 * Determine whether or not the method should be invoked
	 * on an instance of the object or the class itself - note
	 * that if the method object is static, this method will
	 * be used to determine whether or not it is really a 
	 * static object.
	 * 
	 * @param method The method
	 * @param realTypes The real types of the parameters that will be passed into the invoke method
	 * 
	 * @return True if the method should be invoked statically
	 */
	protected abstract boolean isMethodStatic(Method method, Class[] realTypes) throws NoSuchMethodException;
	
	/**
	 * Gets the object for which the method can be invoked on
	 * (an instance of an object)
	 * 
	 * @param method The method to invoke
	 * @return The object that will be invoked on this method of the wrapper, or
	 * null if a real object cannot be found (the method will be thrown away)
	 */
	protected abstract Object getObjectForMethod(Method method);
	
	/**
	 * Gets the class which the method is executed for, this
	 * is only for static methods on a class. Normal methods
	 * should use {@link ReflectiveProxy#getObjectForMethod(Method)}
	 * 
	 * @param method The method to locate the class for
	 * @return The class that will be invoked, or null if a class cannot
	 * be located (the method will be thrown out)
	 */
	protected abstract Class getClassForMethod(Method method);
	
	/**
	 * Determines whether or not a new proxy should be created around the result object
	 * 
	 * @param result The result of a standard execution
	 * @param returnType The type desired to be returned
	 * @param method The invoked method whose generic return type may be inspected, or null
	 * 
	 * @return A proxy that will be returned around this result
	 */
	protected abstract Object createProxyForResult(Object result, Class returnType, Method method);
	
}
