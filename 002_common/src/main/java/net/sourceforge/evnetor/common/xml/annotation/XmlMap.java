package net.sourceforge.evnetor.common.xml.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A map property, given as {@link XmlTag#map()}.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface XmlMap {
	
	/**
	 * CONTENT_KEY writes an entry's key and value as tags of their own; KEY_TAG writes the value
	 * in a tag named by the key.
	 */
	public enum MapType { CONTENT_KEY, KEY_TAG }
	
	MapType mapType() default MapType.CONTENT_KEY;
	
	String keyName() default "key";
	
	String valueName() default "value";
	
	Class<?> keyClass() default String.class;
	
	Class<?> valueClass() default String.class;
	
	XmlCollection.CollectionType type() default XmlCollection.CollectionType.WRAPPED;
	
}
