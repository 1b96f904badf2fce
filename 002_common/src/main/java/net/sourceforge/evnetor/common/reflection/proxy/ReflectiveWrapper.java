package net.sourceforge.evnetor.common.reflection.proxy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>State wrappers are interfaces that wrap proxies around other classes.
 * These interfaces are annotated with {@link ReflectiveWrapper} in order
 * to provide the actual wrapped class. The proxy object should use any
 * static methods on this class or invoke constructors with:
 * {@link ReflectiveObjectProxy#newInstance(ClassLoader, ClassLoader, Class, Object...)}.
 * 
 * <p>Any method
 * executed on the invoking object will be mapped to its corresponding
 * object implementation. If the return value implements a state wrapper,
 * the resulting object will be mapped to a ReflectiveObjectProxy proxy
 * object.
 * 
 * <p>Any method parameter that is also a proxy will be translated to its
 * wrapped counterpart. For example: MyClass->(method)-MyOtherClass needs
 * to process OtherClass in some method the result would be an invoke
 * of MyOtherClass->(method)-MyOtherClass.
 * 
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ReflectiveWrapper {

	/**
	 * This is used to indicate the wrapped class of the interface
	 * 
	 * @return The wrapped class
	 */
	public String value();
	
}
