package net.sourceforge.evnetor.common.xml.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The classes a tag's dynamic sub tags may name, given as {@link XmlTag#classRegistry()}.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface XmlClassRegistry {
	
	/**
	 * @return The classes
	 */
	Class<?>[] value();
	
	/**
	 * @return The names written for the classes, in the same order; a class without one goes by
	 *         its simple name
	 */
	String[] names() default {};
	
}
