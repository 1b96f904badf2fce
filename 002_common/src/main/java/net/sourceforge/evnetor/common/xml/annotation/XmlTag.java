package net.sourceforge.evnetor.common.xml.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.sourceforge.evnetor.common.xml.XMLTranslationGuide;

/**
 * How a class or property is written to and read from XML. Superclasses are searched for a tag
 * name, so this is not inherited.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD, ElementType.METHOD})
public @interface XmlTag {
	
	/**
	 * Unspecified is decided by the type: simple types are Simple, others Complex. Dynamic writes
	 * the concrete class with the element and creates it when read.
	 */
	public enum ElementType { Unspecified, Simple, Complex, Attribute, Dynamic }
	
	/**
	 * The guide to the translation of a class.
	 */
	@Retention(RetentionPolicy.RUNTIME)
	public @interface Translation {
		Class<? extends XMLTranslationGuide> value();
	}
	
	/**
	 * @return The tag name, empty for the class's or property's
	 */
	String name() default "";
	
	String namespace() default "";
	
	ElementType elementType() default ElementType.Unspecified;
	
	/**
	 * @return The registry to find the classes of sub tags in, the first one used
	 */
	XmlClassRegistry[] classRegistry() default {};
	
	/**
	 * @return The translation guide, the first one used
	 */
	Translation[] translation() default {};
	
	/**
	 * @return The collection the property holds, the first one used
	 */
	XmlCollection[] collection() default {};
	
	/**
	 * @return The map the property holds, the first one used
	 */
	XmlMap[] map() default {};
	
	/**
	 * @return The class to create for the property, Object for its declared type
	 */
	Class<?> concreteType() default Object.class;
	
	/**
	 * @return The name of the sibling property this one is written before
	 */
	String before() default "";
	
	/**
	 * @return The name of the sibling property this one is written after
	 */
	String after() default "";
	
	boolean ignore() default false;
	
}
