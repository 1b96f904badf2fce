/*
 * Unchecked exception that carries the XMLDocument involved, reachable through getDocument. Each
 * shorter constructor passes null for the missing message or cause to the full one.
 */
package net.sourceforge.evnetor.common.xml;

public class XMLDocumentException extends RuntimeException {

	protected final XMLDocument document;
	
	public XMLDocumentException(XMLDocument document) {
		this(document, null, null);
	}
	
	public XMLDocumentException(XMLDocument document, String message) {
		this(document, message, null);
	}
	
	public XMLDocumentException(XMLDocument document, Throwable cause) {
		this(document, null, cause);
	}
	
	public XMLDocumentException(XMLDocument document, String message, Throwable cause) {
		super(message, cause);
		this.document = document;
	}
	
	public XMLDocument getDocument() {
		return document;
	}
	
}
