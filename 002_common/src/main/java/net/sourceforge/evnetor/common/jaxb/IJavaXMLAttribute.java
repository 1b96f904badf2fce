/*
 * Converts an attribute to and from text; when writing, a null getValue omits it.
 */
package net.sourceforge.evnetor.common.jaxb;

import javax.xml.bind.JAXBException;

public interface IJavaXMLAttribute {

    public void setValue(JavaXMLUnmarshallerContext ctx, String value) throws JAXBException;

    public String getValue(JavaXMLMarshallerContext ctx) throws JAXBException;

}
