package net.sourceforge.evnetor.common.jaxb.xml;

import javax.xml.bind.JAXBException;

/**
 * Visits the parts of one XML element in document order: namespace declarations and the child
 * element they come with, attributes, text, comments, character data, child elements and the end.
 * 
 * @param <CTX> The context of the read or write
 */
public interface IXMLElement<CTX extends XMLContext> {

	/**
	 * @param prefix The prefix, or null for none
	 */
	public void visitAttribute(CTX ctx, String prefix, String name, String value) throws JAXBException;

	/**
	 * Declares a namespace for the child element visited next; "" is the default namespace.
	 */
	public void visitXmlNSDeclaration(CTX ctx, String prefix, String namespace) throws JAXBException;

	public void visitComment(CTX ctx, char[] buffer, int offset, int length) throws JAXBException;

	public void visitWhitespace(CTX ctx, char[] buffer, int offset, int length) throws JAXBException;

	public void visitContent(CTX ctx, char[] buffer, int offset, int length) throws JAXBException;

	/**
	 * @return The visitor of the character data, or null to drop it
	 */
	public IXMLCharacterData<CTX> visitCharacterData(CTX ctx) throws JAXBException;

	/**
	 * @param prefix The prefix, "" or null for none
	 * @return The visitor of the child element, or null to skip it and all it holds
	 */
	public IXMLElement<CTX> visitElement(CTX ctx, String prefix, String name) throws JAXBException;

	/**
	 * Ends the element; called once on each visitor visitElement returned.
	 */
	public void visitEnd(CTX ctx) throws JAXBException;

}
