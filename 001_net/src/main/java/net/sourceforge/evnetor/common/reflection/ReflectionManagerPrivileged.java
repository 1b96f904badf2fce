/*
 * Wraps another IReflectionManager so that each reflective call it makes runs inside
 * AccessController.doPrivileged. Each public method builds an anonymous PrivilegedReflectionAction
 * whose work() calls the same method on the delegate with the captured arguments. Permission
 * checks made inside the delegate therefore look only at the protection domains of the frames from
 * doPrivileged inward, not at the callers' frames. The action's run() lets the declared reflection
 * exceptions out and wraps anything else in a RuntimeException. doPrivileged then wraps the
 * checked ones in PrivilegedActionException, and unwrap rethrows them as themselves, so callers
 * see the checked exceptions the interface declares.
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
     * Delegate that does the actual reflection. It is not null-checked: a null delegate surfaces
     * as a NullPointerException inside work(), which run() wraps in a RuntimeException.
     */
    protected final IReflectionManager manager;

    public ReflectionManagerPrivileged(IReflectionManager manager) {
        this.manager = manager;
    }

    /**
     * A ClassNotFoundException passes through run() unchanged, is wrapped by doPrivileged and is
     * rethrown here by unwrap. With initialize true, any class initialization the delegate
     * triggers also runs inside the privileged block.
     */
    public Class<?> getClass(final String className, final boolean initialize, final ClassLoader loader) throws ClassNotFoundException {
        try {
            // Every method below follows this pattern: the parameters are final so the anonymous
            // action can capture them, and work() forwards them to the same method on the
            // delegate.
            return AccessController.doPrivileged(new PrivilegedReflectionAction<Class<?>>() {
                public Class<?> work() throws Exception {
                    return manager.getClass(className, initialize, loader);
                }
            });
        }
        catch (PrivilegedActionException e) {
            // doPrivileged lets unchecked exceptions from run() propagate unchanged. Only checked
            // ones arrive here, wrapped in PrivilegedActionException, and they are rethrown as
            // themselves.
            throw unwrap(e);
        }
    }

    @Override
    public Constructor<?>[] getDeclaredConstructors(final Class<?> type) {
        try {
            // The delegate declares no checked exception here, but doPrivileged with a
            // PrivilegedExceptionAction declares PrivilegedActionException, so the catch is still
            // needed to compile.
            return AccessController.doPrivileged(new PrivilegedReflectionAction<Constructor<?>[]>() {
                public Constructor<?>[] work() throws Exception {
                    return manager.getDeclaredConstructors(type);
                }
            });
        }
        catch (PrivilegedActionException e) {
            throw unwrap(e);
        }
    }

    @Override
    public void ensureAccesssibility(final AccessibleObject accessible) {
        try {
            AccessController.doPrivileged(new PrivilegedReflectionAction<Object>() {
                public Object work() throws Exception {
                    manager.ensureAccesssibility(accessible);
                    // The action must yield a value, so void delegate calls return null, which is
                    // discarded.
                    return null;
                }
            });
        }
        catch (PrivilegedActionException e) {
            throw unwrap(e);
        }
    }

    @Override
    public Object getField(final Object instance, final Field field) throws IllegalAccessException {
        try {
            // IllegalAccessException is one of the types run() rethrows as is, so it reaches the
            // caller as itself after unwrap.
            return AccessController.doPrivileged(new PrivilegedReflectionAction<Object>() {
                public Object work() throws Exception {
                    return manager.getField(instance, field);
                }
            });
        }
        catch (PrivilegedActionException e) {
            throw unwrap(e);
        }
    }

    @Override
    public Object getField(final Object instance, final String fieldName) throws NoSuchFieldException, IllegalAccessException {
        try {
            return AccessController.doPrivileged(new PrivilegedReflectionAction<Object>() {
                public Object work() throws Exception {
                    return manager.getField(instance, fieldName);
                }
            });
        }
        catch (PrivilegedActionException e) {
            throw unwrap(e);
        }
    }

    @Override
    public void setField(final Object instance, final Field field, final Object value) throws IllegalAccessException {
        try {
            AccessController.doPrivileged(new PrivilegedReflectionAction<Object>() {
                public Object work() throws Exception {
                    manager.setField(instance, field, value);
                    return null;
                }
            });
        }
        catch (PrivilegedActionException e) {
            throw unwrap(e);
        }
    }

    @Override
    public void setField(final Object instance, final String fieldName, final Object value) throws NoSuchFieldException, IllegalAccessException {
        try {
            AccessController.doPrivileged(new PrivilegedReflectionAction<Object>() {
                public Object work() throws Exception {
                    manager.setField(instance, fieldName, value);
                    return null;
                }
            });
        }
        catch (PrivilegedActionException e) {
            throw unwrap(e);
        }
    }

    @Override
    public Field[] getDeclaredFields(final Class<?> type) {
        try {
            return AccessController.doPrivileged(new PrivilegedReflectionAction<Field[]>() {
                public Field[] work() throws Exception {
                    return manager.getDeclaredFields(type);
                }
            });
        }
        catch (PrivilegedActionException e) {
            throw unwrap(e);
        }
    }

    @Override
    public Method[] getDeclaredMethods(final Class<?> type) {
        try {
            return AccessController.doPrivileged(new PrivilegedReflectionAction<Method[]>() {
                public Method[] work() throws Exception {
                    return manager.getDeclaredMethods(type);
                }
            });
        }
        catch (PrivilegedActionException e) {
            throw unwrap(e);
        }
    }

    @Override
    public Method getMethod(final Class<?> type, final String name, @SuppressWarnings("rawtypes") final Class... parameterTypes) throws NoSuchMethodException {
        try {
            return AccessController.doPrivileged(new PrivilegedReflectionAction<Method>() {
                public Method work() throws Exception {
                    return manager.getMethod(type, name, parameterTypes);
                }
            });
        }
        catch (PrivilegedActionException e) {
            throw unwrap(e);
        }
    }

    @Override
    public Object invoke(final Class<?> type, final String name, final Object... parameters) throws NoSuchMethodException, IllegalArgumentException, InvocationTargetException {
        try {
            return AccessController.doPrivileged(new PrivilegedReflectionAction<Object>() {
                public Object work() throws Exception {
                    // Because parameters is an Object[], it fills the delegate's Object... slot as
                    // is; a call with no arguments forwards an empty array.
                    return manager.invoke(type, name, parameters);
                }
            });
        }
        catch (PrivilegedActionException e) {
            throw unwrap(e);
        }
    }

    @Override
    public Object invoke(final Class<?> type, final String name, @SuppressWarnings("rawtypes") final Class[] parameterTypes, final Object... parameters) throws NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException {
        try {
            return AccessController.doPrivileged(new PrivilegedReflectionAction<Object>() {
                public Object work() throws Exception {
                    // With four arguments this resolves to the delegate overload taking explicit
                    // parameter types, not to the varargs-only one.
                    return manager.invoke(type, name, parameterTypes, parameters);
                }
            });
        }
        catch (PrivilegedActionException e) {
            throw unwrap(e);
        }
    }

    @Override
    public Object invoke(final Object instance, final String name, final Object... parameters) throws NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException {
        try {
            return AccessController.doPrivileged(new PrivilegedReflectionAction<Object>() {
                public Object work() throws Exception {
                    // Overloads are chosen by static type: here instance is typed Object, so a
                    // Class passed in reaches the delegate's instance overload, not its Class
                    // overload.
                    return manager.invoke(instance, name, parameters);
                }
            });
        }
        catch (PrivilegedActionException e) {
            throw unwrap(e);
        }
    }

    @Override
    public Object invoke(final Object instance, final String name, @SuppressWarnings("rawtypes") final Class[] parameterTypes, final Object... parameters) throws NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException {
        try {
            return AccessController.doPrivileged(new PrivilegedReflectionAction<Object>() {
                public Object work() throws Exception {
                    // InvocationTargetException, which carries what the target code threw, is
                    // among the types passed through unchanged.
                    return manager.invoke(instance, name, parameterTypes, parameters);
                }
            });
        }
        catch (PrivilegedActionException e) {
            throw unwrap(e);
        }
    }

    @Override
    public Object invoke(final Object instance, final Method method, final Object... parameters) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
        try {
            return AccessController.doPrivileged(new PrivilegedReflectionAction<Object>() {
                public Object work() throws Exception {
                    return manager.invoke(instance, method, parameters);
                }
            });
        }
        catch (PrivilegedActionException e) {
            throw unwrap(e);
        }
    }

    @Override
    public <T> Constructor<T> getConstructor(final Class<T> type, @SuppressWarnings("rawtypes") final Class... parameterTypes) throws NoSuchMethodException {
        try {
            // T flows through the generic action, so the Constructor<T> comes back without a cast.
            return AccessController.doPrivileged(new PrivilegedReflectionAction<Constructor<T>>() {
                public Constructor<T> work() throws Exception {
                    return manager.getConstructor(type, parameterTypes);
                }
            });
        }
        catch (PrivilegedActionException e) {
            throw unwrap(e);
        }
    }

    @Override
    public <T> T instantiate(final Class<T> type, final Object... parameters) throws NoSuchMethodException, InvocationTargetException, InstantiationException, IllegalAccessException {
        try {
            return AccessController.doPrivileged(new PrivilegedReflectionAction<T>() {
                public T work() throws Exception {
                    return manager.instantiate(type, parameters);
                }
            });
        }
        catch (PrivilegedActionException e) {
            throw unwrap(e);
        }
    }

    @Override
    public <T> T instantiate(final Class<T> type, @SuppressWarnings("rawtypes") final Class[] parameterTypes, final Object... parameters) throws NoSuchMethodException, InvocationTargetException, InstantiationException, IllegalAccessException {
        try {
            return AccessController.doPrivileged(new PrivilegedReflectionAction<T>() {
                public T work() throws Exception {
                    return manager.instantiate(type, parameterTypes, parameters);
                }
            });
        }
        catch (PrivilegedActionException e) {
            throw unwrap(e);
        }
    }

    @Override
    public <T> T instantiate(final Constructor<T> constructor, final Object... parameters) throws InvocationTargetException, InstantiationException, IllegalAccessException {
        try {
            return AccessController.doPrivileged(new PrivilegedReflectionAction<T>() {
                public T work() throws Exception {
                    return manager.instantiate(constructor, parameters);
                }
            });
        }
        catch (PrivilegedActionException e) {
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
        // The cast is erased at runtime, so the cause is thrown as its own class. At each call
        // site E is otherwise unconstrained, so the compiler infers RuntimeException and the
        // caller needs no extra throws clause. The RuntimeException return type only lets callers
        // write throw unwrap(e); the method never returns.
        throw (E) e.getException();
    }

    /**
     * Runs the work, passing reflection exceptions through unchanged and wrapping
     * any other exception in a RuntimeException.
     */
    private abstract class PrivilegedReflectionAction<T> implements PrivilegedExceptionAction<T> {

        /**
         * Called by doPrivileged. The six checked reflection exceptions and
         * IllegalArgumentException leave as themselves. Every other exception, including unchecked
         * ones such as NullPointerException or SecurityException, comes out wrapped in a
         * RuntimeException, because the last catch takes all of Exception.
         */
        public T run() throws Exception {
            try {
                return work();
            }
            catch (PrivilegedActionException e) {
                // Handles a delegate that itself throws PrivilegedActionException by testing its
                // cause against the same seven types. Java rejects a catch for a subclass placed
                // after catch (Exception), so this catch and the specific ones below must stay
                // above it.
                Exception cause = e.getException();
                if (cause instanceof NoSuchMethodException ||
                    cause instanceof NoSuchFieldException ||
                    cause instanceof IllegalAccessException ||
                    cause instanceof IllegalArgumentException ||
                    cause instanceof InstantiationException ||
                    cause instanceof InvocationTargetException ||
                    cause instanceof ClassNotFoundException) throw cause;

                // Any other cause, for example an IOException, is wrapped rather than thrown. This
                // ensures doPrivileged only ever wraps the six listed checked types, which is what
                // unwrap relies on.
                throw new RuntimeException(cause);
            }
            catch (NoSuchMethodException e) {
                throw e;
            }
            catch (NoSuchFieldException e) {
                throw e;
            }
            catch (IllegalAccessException e) {
                throw e;
            }
            catch (IllegalArgumentException e) {
                throw e;
            }
            catch (InstantiationException e) {
                throw e;
            }
            catch (InvocationTargetException e) {
                throw e;
            }
            catch (ClassNotFoundException e) {
                throw e;
            }
            catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * Implemented by each anonymous action to make the delegate call. It may throw anything;
         * run() does the filtering.
         */
        public abstract T work() throws Exception;

    }

}
