/*
 * Receives comment text found in the current element while reading XML.
 */
package net.sourceforge.evnetor.common.jaxb;

import javax.xml.bind.JAXBException;

public interface IJavaXMLComment {
    
    public void appendComment(JavaXMLUnmarshallerContext ctx, char[] buffer, int offset, int length) throws JAXBException;
    
}
