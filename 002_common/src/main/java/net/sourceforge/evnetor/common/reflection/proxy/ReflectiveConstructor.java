package net.sourceforge.evnetor.common.reflection.proxy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Assistance with using a {@link ReflectiveWrapper} object to create
 * new instances of the wrapped class without having to directly
 * refer to the wrapped class.
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ReflectiveConstructor {

	/**
	 * The type which the constructor will create a reflective proxy
	 * around.
	 * 
	 * @return The type of the wrapped but created object.
	 */
	public String type();
	
	/**
	 * An array of parameter types for the method call
	 * to get the constructor of type parameterTypes.
	 * 
	 * If one of these types is a reflective wrapper, the
	 * wrapped class is resolved with the class loader
	 * given for construction.
	 * 
	 * If the constructor requires primitive types, the
	 * wrapper object annotation must be provided. If the
	 * constructor requires a state wrapper, you must also
	 * provide one here to serve as a place holder.
	 * 
	 * @return The parameter types of the constructor.
	 */
	public Class[] parameterTypes() default {};
	
}
