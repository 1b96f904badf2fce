package net.sourceforge.evnetor.common.reflection.proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sourceforge.evnetor.common.ReflectionUtil;
import net.sourceforge.evnetor.common.exception.ThrowableManagerRegistry;

/**
 * Used to create a proxy around an object in order to allow it 
 * to conform with a particular wrapper interface.
 * 
 *
 */
public class ReflectiveObjectProxy extends ReflectiveProxy {

	/** The object being wrapped */
	private Object object;
	
	/** The wrapped class represented by the object */
	private Class clazz;
	
	/** The class loader to be used to locate wrapped classes */
	private ClassLoader cl;
	
	/**
	 * @param cl The class loader to be used to load the wrapped classes
	 * @param iface The wrapper interface
	 * @param newInstance True to create a new instance of the wrapped class
	 * 
	 * @return A proxy object around the interface.
	 */
	public static <T> T createProxy(ClassLoader cl, Class<T> iface, boolean newInstance) {
		// Only the wrapper interface's own annotation is consulted, and the wrapped class is
		// loaded through cl.
		ReflectiveWrapper wrapper = iface.getAnnotation(ReflectiveWrapper.class);
		if (wrapper != null) {
			Class target = ReflectionUtil.getClass(wrapper.value(), cl);
			// With newInstance true, the wrapped class is built with its no-argument constructor.
			// With false, the Class itself is wrapped, so every call is then treated as static.
			return createProxy(cl, iface, newInstance ? ReflectionUtil.newInstance(target, new Class[0]) : target);
		} else throw new IllegalArgumentException("Could not determine wrapped class from : " + iface);
	}
	
	/**
	 * @param cl The class loader to be used to load the wrapper interface
	 * @param iface The wrapper interface
	 * @param target The object instance or class
	 * 
	 * @return A proxy object around the object
	 */
	public static <T> T createProxy(ClassLoader cl, Class<T> iface, Object target) {
		ReflectiveObjectProxy proxy = new ReflectiveObjectProxy(target);
		// The proxy implements only iface, so cl must be able to see that interface.
		return (T)Proxy.newProxyInstance(cl, new Class[] { iface }, proxy);
	}
	
	/**
	 * @see ReflectiveProxy
	 * 
	 * @param proxy The proxy previously created for retrieval of the target object
	 * @return The target object of the proxy wrapper
	 */
	public static Object getTargetObject(Object proxy) {
		// Proxy.getInvocationHandler rejects an object that is not a JDK proxy before the handler
		// check runs.
		InvocationHandler ih = Proxy.getInvocationHandler(proxy);
		if (ih instanceof ReflectiveObjectProxy) return ((ReflectiveObjectProxy)ih).object;
		else throw new IllegalArgumentException(proxy + " is not handled by ReflectiveObjectProxy");
	}

	/**
	 * Provides a proxy around the state wrapper. This will construct 
	 * a new instance of the wrapped class using the given
	 * cl and the parameters required.
	 * 
	 * The iface must be an interface annotated with
	 * {@link ReflectiveConstructor}. The parameterTypes of
	 * {@link ReflectiveConstructor#parameterTypes()} will be
	 * translated to their wrapped classes.
	 * 
	 * @param proxyCL The class loader used to create the proxy
	 * @param cl The class loader to construct the object with
	 * @param iface The interface to provide the proxy for
	 * @param parameters The constructor parameters (proxies are translated to their targets).
	 * 
	 * @return A proxy
	 */
	public static <T> T newInstance(ClassLoader proxyCL, ClassLoader cl, Class<T> iface, Object...parameters) {
		try {
			// Both conditions are required: iface must be an interface, and it must carry
			// ReflectiveConstructor.
			if (!iface.isInterface() || iface.getAnnotation(ReflectiveConstructor.class) == null) throw new IllegalArgumentException(iface + " must be a reflective wrapper.");
			ReflectiveConstructor c = iface.getAnnotation(ReflectiveConstructor.class);
			if (c == null) throw new IllegalArgumentException("This wrapper does not support new instance construction");
			Class[] types = c.parameterTypes();
			for (int s = 0; s < types.length; s++) {
				// Entries annotated with ReflectiveWrapper become the wrapped class loaded through
				// cl. Primitive and plain types stay unchanged.
				types[s] = translateParameterType(cl, types[s]);
			}
			Object[] args = new Object[parameters.length];
			for (int o = 0; o < parameters.length; o++) {
				// Proxies are replaced by their targets, so the real constructor receives
				// wrapped-class instances rather than interface proxies.
				args[o] = translateArgument(parameters[o]);
			}
			// The constructed object is loaded through cl, but the proxy around it is defined in
			// proxyCL.
			return createProxy(proxyCL, iface, ReflectionUtil.newInstance(cl.loadClass(c.type()), types, args));
		} catch (ClassNotFoundException e) {
			// A missing class is handed to ThrowableManagerRegistry, and whatever it returns is
			// thrown.
			throw ThrowableManagerRegistry.caught(e);
		}
	}
	
	/**
	 * Maps a wrapper interface type to the class it wraps.
	 * 
	 * @param cl The class loader used to load the wrapped class
	 * @param parameterType The parameter type to test/map
	 * 
	 * @return The wrapped parameter class or the normal one
	 */
	public static Class translateParameterType(ClassLoader cl, Class parameterType) {
		ReflectiveWrapper wrapper = (ReflectiveWrapper)parameterType.getAnnotation(ReflectiveWrapper.class);
		return wrapper == null ? parameterType : ReflectionUtil.getClass(wrapper.value(), cl);
	}
	
	public static Object translateArgument(Object argument) {
		// Only JDK proxies handled by a ReflectiveProxy are unwrapped. Null, ordinary objects and
		// other proxies pass through unchanged.
		if (argument != null && Proxy.isProxyClass(argument.getClass())) {
			InvocationHandler ih = Proxy.getInvocationHandler(argument);
			if (ih instanceof ReflectiveProxy) {
				return ((ReflectiveProxy)ih).getTarget();
			}
		}
		return argument;
	}
	
	/** 
	 * Any values returned from the invocation is checked against a list of interfaces
	 * and the matching reflective wrapper created. 
	 */
	private Map<String,Class> interfaces = new HashMap<String,Class>();
	
	/**
	 * @param object The object or Class being wrapped
	 */
	public ReflectiveObjectProxy(Object object) {
		this.object = object;
		// A Class argument wraps that class itself rather than java.lang.Class. cl starts as its
		// defining loader, which is null for bootstrap classes.
		clazz = object instanceof Class ? (Class)object : object.getClass();
		cl = clazz.getClassLoader();
	}

	@Override
	protected Class getClassForMethod(Method method) {
		return clazz;
	}

	@Override
	protected Object getObjectForMethod(Method method) {
		return object;
	}
	
	@Override
	protected boolean isMethodStatic(Method method, Class[] realTypes) throws NoSuchMethodException {
		// For an instance target, this looks up a public method on clazz with the mapped types. A
		// missing method throws NoSuchMethodException out of invoke.
		return object instanceof Class ? true : Modifier.isStatic(clazz.getMethod(method.getName(), realTypes).getModifiers());
	}

	@Override
	protected Object createProxyForResult(Object result, Class returnType, Method method) {
		if (returnType == List.class) {
			// The element type comes from the interface method's declared generic return type, so
			// the method must declare it parameterized, for example List<Foo>.
			Class clazz = (Class)((ParameterizedType)method.getGenericReturnType()).getActualTypeArguments()[0];
			if (clazz.isInterface() && clazz.getAnnotation(ReflectiveWrapper.class) != null) return new ReflectiveList(this, (List)result, clazz);
		} else if (returnType == Map.class) {
			// Index 1 is the value type of Map<K,V>, so map keys are never proxied.
			Class clazz = (Class)((ParameterizedType)method.getGenericReturnType()).getActualTypeArguments()[1];
			if (clazz.isInterface() && clazz.getAnnotation(ReflectiveWrapper.class) != null) return new ReflectiveMap((Map)result, this, clazz);
		} else if (returnType == Set.class) {
			Class clazz = (Class)((ParameterizedType)method.getGenericReturnType()).getActualTypeArguments()[0];
			if (clazz.isInterface() && clazz.getAnnotation(ReflectiveWrapper.class) != null) return new ReflectiveSet((Set)result, this, clazz);
		} else if (returnType == Collection.class) {
			Class clazz = (Class)((ParameterizedType)method.getGenericReturnType()).getActualTypeArguments()[0];
			if (clazz.isInterface() && clazz.getAnnotation(ReflectiveWrapper.class) != null) return new ReflectiveCollection((Collection)result, this, clazz);
		} else if (returnType == Iterator.class) {
			Class clazz = (Class)((ParameterizedType)method.getGenericReturnType()).getActualTypeArguments()[0];
			if (clazz.isInterface() && clazz.getAnnotation(ReflectiveWrapper.class) != null) return new ReflectiveIterator(this, clazz, (Iterator)result);
		}
		// An annotated wrapper return type takes precedence. Otherwise a wrapResults registration
		// must match the result's exact runtime class name, so subclasses do not match.
		Class iface = returnType != null && returnType.isInterface() && returnType.getAnnotation(ReflectiveWrapper.class) != null ? returnType : interfaces.get(result.getClass().getName());
		// Null tells invoke to return the raw result. New proxies use the thread context loader,
		// not cl.
		return iface == null ? null : createProxy(Thread.currentThread().getContextClassLoader(), iface, result);
	}

	@Override
	protected Object mapArgument(Object argument, Method method) {
		return translateArgument(argument);
	}

	@Override
	protected Class mapParameterType(Class parameterType, Method method) {
		// Uses the current cl, so setClassLoader changes how later calls resolve wrapper parameter
		// types.
		return translateParameterType(cl, parameterType);
	}

	@Override
	protected Object getTarget() {
		return object;
	}
	
	public ClassLoader getClassLoader() {
		return cl;
	}
	
	/**
	 * Sets the class loader used to locate wrapped classes.
	 * 
	 * @param cl The class loader to use.
	 */
	public void setClassLoader(ClassLoader cl) {
		this.cl = cl;
	}

	/**
	 * Associates result objects of resultType with iface. When any 
	 * result is returned, it's class is checked for a match on 
	 * resultType. If a matching type is found, the result object
	 * is automatically wrapped around a proxy matching the 
	 * interface specified.
	 * 
	 * @param resultType The result class name
	 * @param iface The wrapper interface
	 */
	public void wrapResults(String resultType, Class iface) {
		// Registering the same class name again replaces the earlier interface.
		interfaces.put(resultType, iface);
	}
	
}
