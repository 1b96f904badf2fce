package net.sourceforge.evnetor.common.xml;

/**
 * Represents an xml element whose contents cannot be understood
 *
 */
public class XMLDocumentElementNoOp extends XMLDocumentElementBase {

	/**
	 * Adds no behaviour of its own; every event for such an element is left to the base class.
	 */
	public XMLDocumentElementNoOp(XMLDocumentElement parent, XMLDocumentElementDefinition definition) {
		super(parent, definition);
	}
	
}
