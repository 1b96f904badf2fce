package net.sourceforge.evnetor.common.xml.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A collection property, given as {@link XmlTag#collection()}.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface XmlCollection {
	
	/**
	 * WRAPPED puts the items inside one tag of the property; CUMMULATIVE repeats the item tags
	 * in place of it.
	 */
	public enum CollectionType { WRAPPED, CUMMULATIVE }
	
	/**
	 * @return The class of the items
	 */
	Class<?> value();
	
	CollectionType type() default CollectionType.WRAPPED;
	
}
