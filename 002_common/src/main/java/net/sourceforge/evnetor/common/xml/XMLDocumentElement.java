package net.sourceforge.evnetor.common.xml;

import net.sourceforge.evnetor.common.reflection.ObjectManager;

import org.xml.sax.Attributes;

/**
 * One element of a document bound to an object or a value. The document hands each parser event to
 * the element it concerns, and an element writes its value back out as XML.
 */
public interface XMLDocumentElement {
	
	/**
	 * @return The element that handles the child tag just opened, or null when the tag is not
	 *         understood
	 */
	XMLDocumentElement startElement(String namespace, String prefix, String name);
	
	/**
	 * Called on the element whose tag just closed
	 * @param element The element that ends
	 */
	void endElement(XMLDocumentElement element);
	
	void applyAttributes(Attributes attributes);
	
	void appendContents(char[] contents, int offset, int length, boolean cdata, boolean ignorable);
	
	void write(XMLWriter writer);
	
	/**
	 * @return The tag name
	 */
	String getName();
	
	XMLDocumentElement getParent();
	
	/**
	 * @return The manager of the object whose properties this element reads and writes
	 */
	ObjectManager getManager();
	
	/**
	 * Hands a value read from a child element to the object of this element
	 */
	void setProperty(String name, Object value);
	
}
