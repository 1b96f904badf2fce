/*
 * Receives an element's text while reading: startContent as it opens, handleContent per chunk,
 * endContent as it closes.
 */
package net.sourceforge.evnetor.common.jaxb;

import javax.xml.bind.JAXBException;

public interface IJavaXMLContent {

	public void startContent(JavaXMLUnmarshallerContext ctx);
	
	public void handleContent(JavaXMLUnmarshallerContext ctx, boolean cdata, char[] buffer, int offset, int length) throws JAXBException;
	
	public void endContent(JavaXMLUnmarshallerContext ctx);
	
}
