package net.sourceforge.evnetor.common.jaxb;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This allows an ordering of elements in an element group.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface XmlElementOrder {

	/**
	 * Orders the given element before the given name.
	 */
	String before() default "";
	
	/**
	 * Orders the given element after the given name.
	 */
	String after() default "";
	
}
