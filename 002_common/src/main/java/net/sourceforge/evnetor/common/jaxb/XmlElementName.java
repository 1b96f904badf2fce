/*
 * Marker annotation with no members, kept at runtime and placed on methods or fields.
 */
package net.sourceforge.evnetor.common.jaxb;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface XmlElementName {

}
