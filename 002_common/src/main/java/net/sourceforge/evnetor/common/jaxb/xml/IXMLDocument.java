package net.sourceforge.evnetor.common.jaxb.xml;

import javax.xml.bind.JAXBException;

/**
 * Visits a whole XML document: its document type and, as an element, its root element.
 * 
 * @param <CTX> The context of the read or write
 */
public interface IXMLDocument<CTX extends XMLContext> extends IXMLElement<CTX> {

	/**
	 * @param publicId The public identifier, or null
	 * @param systemId The system identifier, or null
	 */
	public void visitDTD(CTX ctx, String name, String publicId, String systemId) throws JAXBException;

}
