/*
 * Runtime annotation for fields and methods that sets the XML form and the name of a map's key and
 * value. By default the key is an attribute named name, and the value is text content named value.
 */
package net.sourceforge.evnetor.common.jaxb;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A map based collection with type finer controls.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface XmlMap {

	// Where a key or value is written: as a child element, an attribute or text content.
	public static enum Type {
		ELEMENT,
		ATTRIBUTE,
		CONTENT
	}
	
	Type keyType() default Type.ATTRIBUTE;
	
	Type valueType() default Type.CONTENT;

	String keyName() default "name";
	
	String valueName() default "value";
	
}
