package net.sourceforge.evnetor.common.reflection.cache;

import java.lang.annotation.Annotation;
import java.lang.reflect.Member;
import java.lang.reflect.Type;

/**
 * A member of a described class which holds a value that can be read and written on an instance:
 * a field or a bean property. Failures are thrown unchecked.
 * 
 * @see ClassField
 * @see ClassProperty
 */
public interface IClassMemberWritableValue {

	/**
	 * @return The name of the member (the field name or the decapitalised property name)
	 */
	String getName();

	/**
	 * @return The erased type of the value
	 */
	Class<?> getBaseType();

	/**
	 * @return The declared type of the value, with its type arguments
	 */
	Type getGenericType();

	/**
	 * @param type The annotation type
	 * @return The annotation on the member, or null
	 */
	<A extends Annotation> A getAnnotation(Class<A> type);

	/**
	 * @return True if the value belongs to the class rather than to an instance
	 */
	boolean isStatic();

	/**
	 * @return The java member giving the modifiers
	 */
	Member getJavaMember();

	/**
	 * @param instance The instance to read from (ignored when static)
	 * @return The value held by the instance
	 */
	Object getValue(Object instance);

	/**
	 * @param instance The instance to write to (ignored when static)
	 * @param value The value to hold, not coerced
	 */
	void setValue(Object instance, Object value);

}
