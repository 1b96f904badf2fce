/*
 * Wraps another IReflectionManager so that each reflection call runs inside
 * AccessController.doPrivileged, where the delegate works with this class's own permissions
 * instead of those of its callers. Each public method builds an anonymous
 * PrivilegedReflectionAction whose work passes the same arguments on to the delegate. Its run
 * sorts exceptions: the seven reflection exception types are rethrown as themselves, and anything
 * else is wrapped in RuntimeException. doPrivileged hands checked exceptions back inside
 * PrivilegedActionException, and unwrap rethrows the original, so callers see the delegate's own
 * checked exceptions. The only state is the delegate reference.
 */
package net.sourceforge.evnetor.common.reflection;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;

public class ReflectionManagerPrivileged implements IReflectionManager {
	
	/**
	 * Set once in the constructor and read by every action's work method when that action runs.
	 */
	protected final IReflectionManager manager;

	public ReflectionManagerPrivileged(IReflectionManager manager) {
		super();
		// Not checked for null. A null delegate fails on the first call, when run turns the
		// NullPointerException into a RuntimeException with it as cause.
		this.manager = manager;
	}
	
	public Class<?> getClass(String className, boolean initialize, ClassLoader loader) throws ClassNotFoundException {
		try {
			// The action captures className, initialize and loader. A ClassNotFoundException from
			// the delegate is checked, so doPrivileged returns it wrapped and the catch below
			// rethrows it.
			return AccessController.doPrivileged(new PrivilegedReflectionAction<Class<?>>() {

				public Class<?> work() throws Exception {
					return manager.getClass(className, initialize, loader);
				}
				
			});
		} catch (PrivilegedActionException e) {
			// doPrivileged wraps only checked exceptions in PrivilegedActionException; unchecked
			// ones from run pass straight through and never reach this block. The checked cause is
			// thrown as itself. Every method below repeats this handling.
			throw unwrap(e);
		}
	}

	public Constructor<?>[] getDeclaredConstructors(final Class<?> type) {
		try {
			// No checked exceptions are declared here. A SecurityException or other unchecked
			// failure in the delegate is wrapped in a RuntimeException inside run, and that passes
			// straight out of doPrivileged to the caller.
			return AccessController.doPrivileged(new PrivilegedReflectionAction<Constructor<?>[]>() {

				public Constructor<?>[] work() throws Exception {
					return manager.getDeclaredConstructors(type);
				}
				
			});
		} catch (PrivilegedActionException e) {
			throw unwrap(e);
		}
	}

	public void ensureAccesssibility(final AccessibleObject accessible) {
		try {
			// The action is typed Object only because doPrivileged needs a result; work returns
			// null and the value is dropped. Under a security manager, setAccessible(true) checks
			// ReflectPermission suppressAccessChecks, and that stack check stops at this
			// doPrivileged frame.
			AccessController.doPrivileged(new PrivilegedReflectionAction<Object>() {

				public Object work() throws Exception {
					manager.ensureAccesssibility(accessible);
					return null;
				}
				
			});
		} catch (PrivilegedActionException e) {
			throw unwrap(e);
		}
	}

	public Object getField(final Object instance, final Field field) throws IllegalAccessException {
		try {
			return AccessController.doPrivileged(new PrivilegedReflectionAction<Object>() {

				public Object work() throws Exception {
					return manager.getField(instance, field);
				}
				
			});
		} catch (PrivilegedActionException e) {
			throw unwrap(e);
		}
	}

	public Object getField(final Object instance, final String fieldName) throws NoSuchFieldException, IllegalAccessException {
		try {
			return AccessController.doPrivileged(new PrivilegedReflectionAction<Object>() {

				public Object work() throws Exception {
					return manager.getField(instance, fieldName);
				}
				
			});
		} catch (PrivilegedActionException e) {
			throw unwrap(e);
		}
	}

	public void setField(final Object instance, final Field field, final Object value) throws IllegalAccessException {
		try {
			AccessController.doPrivileged(new PrivilegedReflectionAction<Object>() {

				public Object work() throws Exception {
					manager.setField(instance, field, value);
					return null;
				}
				
			});
		} catch (PrivilegedActionException e) {
			throw unwrap(e);
		}
	}

	public void setField(final Object instance, final String fieldName, final Object value) throws NoSuchFieldException, IllegalAccessException {
		try {
			AccessController.doPrivileged(new PrivilegedReflectionAction<Object>() {

				public Object work() throws Exception {
					manager.setField(instance, fieldName, value);
					return null;
				}
				
			});
		} catch (PrivilegedActionException e) {
			throw unwrap(e);
		}
	}

	public Field[] getDeclaredFields(final Class<?> type) {
		try {
			return AccessController.doPrivileged(new PrivilegedReflectionAction<Field[]>() {

				public Field[] work() throws Exception {
					return manager.getDeclaredFields(type);
				}
				
			});
		} catch (PrivilegedActionException e) {
			throw unwrap(e);
		}
	}

	public Method[] getDeclaredMethods(final Class<?> type) {
		try {
			return AccessController.doPrivileged(new PrivilegedReflectionAction<Method[]>() {

				public Method[] work() throws Exception {
					return manager.getDeclaredMethods(type);
				}
				
			});
		} catch (PrivilegedActionException e) {
			throw unwrap(e);
		}
	}

	/**
	 * The varargs array is captured as it is and passed on to the delegate's varargs parameter, so
	 * a call with no types looks up a method with no arguments.
	 */
	public Method getMethod(final Class<?> type, final String name, final Class... parameterTypes) throws NoSuchMethodException {
		try {
			return AccessController.doPrivileged(new PrivilegedReflectionAction<Method>() {

				public Method work() throws Exception {
					return manager.getMethod(type, name, parameterTypes);
				}
				
			});
		} catch (PrivilegedActionException e) {
			throw unwrap(e);
		}
	}

	public Object invoke(final Class<?> type, final String name, final Object... parameters) throws NoSuchMethodException, IllegalArgumentException, InvocationTargetException {
		try {
			// IllegalArgumentException is unchecked, so run rethrows it directly and it leaves
			// doPrivileged unwrapped. It reaches the caller as itself, unlike other unchecked
			// exceptions, which arrive wrapped in RuntimeException.
			return AccessController.doPrivileged(new PrivilegedReflectionAction<Object>() {

				public Object work() throws Exception {
					return manager.invoke(type, name, parameters);
				}
				
			});
		} catch (PrivilegedActionException e) {
			throw unwrap(e);
		}
	}

	/**
	 * Unlike the overload above, the caller fixes the parameter types here, so the delegate does
	 * not derive them from the arguments.
	 */
	public Object invoke(final Class<?> type, final String name, final Class[] parameterTypes, final Object... parameters)
			throws NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		try {
			return AccessController.doPrivileged(new PrivilegedReflectionAction<Object>() {

				public Object work() throws Exception {
					return manager.invoke(type, name, parameterTypes, parameters);
				}
				
			});
		} catch (PrivilegedActionException e) {
			throw unwrap(e);
		}
	}

	public Object invoke(final Object instance, final String name, final Object... parameters) throws NoSuchMethodException, IllegalArgumentException, IllegalAccessException,
			InvocationTargetException {
		try {
			return AccessController.doPrivileged(new PrivilegedReflectionAction<Object>() {

				public Object work() throws Exception {
					return manager.invoke(instance, name, parameters);
				}
				
			});
		} catch (PrivilegedActionException e) {
			throw unwrap(e);
		}
	}

	public Object invoke(final Object instance, final String name, final Class[] parameterTypes, final Object... parameters) throws NoSuchMethodException, IllegalArgumentException,
			IllegalAccessException, InvocationTargetException {
		try {
			return AccessController.doPrivileged(new PrivilegedReflectionAction<Object>() {

				public Object work() throws Exception {
					return manager.invoke(instance, name, parameterTypes, parameters);
				}
				
			});
		} catch (PrivilegedActionException e) {
			throw unwrap(e);
		}
	}

	public Object invoke(final Object instance, final Method method, final Object... parameters) throws IllegalArgumentException, IllegalAccessException,
			InvocationTargetException {
		try {
			return AccessController.doPrivileged(new PrivilegedReflectionAction<Object>() {

				public Object work() throws Exception {
					// An InvocationTargetException thrown for the invoked method is rethrown
					// unchanged, so the target's own exception stays reachable through getCause.
					return manager.invoke(instance, method, parameters);
				}
				
			});
		} catch (PrivilegedActionException e) {
			throw unwrap(e);
		}
	}

	public <T> Constructor<T> getConstructor(final Class<T> type, final Class... parameterTypes) throws NoSuchMethodException {
		try {
			return AccessController.doPrivileged(new PrivilegedReflectionAction<Constructor<T>>() {

				public Constructor<T> work() throws Exception {
					return manager.getConstructor(type, parameterTypes);
				}
				
			});
		} catch (PrivilegedActionException e) {
			throw unwrap(e);
		}
	}

	public <T> T instantiate(final Class<T> type, final Object... parameters) throws NoSuchMethodException, InvocationTargetException, InstantiationException,
			IllegalAccessException {
		try {
			// The type argument T flows through the action and doPrivileged unchanged, so the
			// result needs no cast.
			return AccessController.doPrivileged(new PrivilegedReflectionAction<T>() {

				public T work() throws Exception {
					return manager.instantiate(type, parameters);
				}
				
			});
		} catch (PrivilegedActionException e) {
			throw unwrap(e);
		}
	}

	public <T> T instantiate(final Class<T> type, final Class[] parameterTypes, final Object... parameters) throws NoSuchMethodException, InvocationTargetException,
			InstantiationException, IllegalAccessException {
		try {
			return AccessController.doPrivileged(new PrivilegedReflectionAction<T>() {

				public T work() throws Exception {
					return manager.instantiate(type, parameterTypes, parameters);
				}
				
			});
		} catch (PrivilegedActionException e) {
			throw unwrap(e);
		}
	}

	public <T> T instantiate(final Constructor<T> constructor, final Object... parameters) throws InvocationTargetException, InstantiationException, IllegalAccessException {
		try {
			return AccessController.doPrivileged(new PrivilegedReflectionAction<T>() {

				public T work() throws Exception {
					return manager.instantiate(constructor, parameters);
				}
				
			});
		} catch (PrivilegedActionException e) {
			throw unwrap(e);
		}
	}
	
	/**
	 * Throws the checked exception that doPrivileged wrapped, as itself. The delegate throws only
	 * the checked exceptions that IReflectionManager declares for the call, so the cause is one of
	 * those; the compiler cannot see this, hence the unchecked cast.
	 */
	@SuppressWarnings("unchecked")
	private static <E extends Exception> RuntimeException unwrap(PrivilegedActionException e) throws E {
		// E occurs only in the throws clause, so Java infers it as RuntimeException at each throw
		// unwrap(e), and callers need no extra throws clause. The RuntimeException return type
		// only lets callers write throw, which tells the compiler that control ends there. The
		// method never returns normally.
		throw (E) e.getException();
	}
	
	/**
	 * A non-static inner class, so each anonymous subclass can reach the enclosing manager field.
	 * run sets the exception policy once, and subclasses supply only work.
	 */
	private abstract class PrivilegedReflectionAction<T> implements PrivilegedExceptionAction<T> {
		
		public T run() throws Exception {
			try {
				return work();
			} catch (PrivilegedActionException e) {
				// If work itself throws a PrivilegedActionException, its cause is checked against
				// the same seven types. A matching cause is rethrown as itself; any other is
				// wrapped in RuntimeException.
				Exception cause = e.getException();
				if (cause instanceof NoSuchMethodException || cause instanceof NoSuchFieldException || cause instanceof IllegalAccessException ||
						cause instanceof IllegalArgumentException || cause instanceof InstantiationException || cause instanceof InvocationTargetException || cause instanceof ClassNotFoundException) {
					throw cause;
				} else {
					throw new RuntimeException(cause);
				}
			} catch (NoSuchMethodException e) {
				// Each listed type is rethrown as itself, and these catches must stay ahead of
				// catch (Exception). Only IllegalArgumentException is unchecked; the other six
				// come back from doPrivileged wrapped and are unwrapped by the caller.
				throw e;
			} catch (NoSuchFieldException e) {
				throw e;
			} catch (IllegalAccessException e) {
				throw e;
			} catch (IllegalArgumentException e) {
				throw e;
			} catch (InstantiationException e) {
				throw e;
			} catch (InvocationTargetException e) {
				throw e;
			} catch (ClassNotFoundException e) {
				throw e;
			} catch (Exception e) {
				// Any other exception, checked or unchecked (NullPointerException,
				// SecurityException), becomes a RuntimeException with it as cause.
				throw new RuntimeException(e);
			}
		}
		
		/**
		 * A wrapper of business logic that normalizes exceptions to known types
		 * of {@link NoSuchMethodException}, {@link InvocationTargetException}, etc. 
		 * 
		 * Uses of {@link PrivilegedActionException} wrap one of these exception types
		 * allowing them to be unwrapped and any others to throw a generic runtime exception
		 * with its cause.
		 * 
		 * @return The result of the execution
		 * @throws Exception The exception if need be
		 */
		public abstract T work() throws Exception;
		
	}
	
}
