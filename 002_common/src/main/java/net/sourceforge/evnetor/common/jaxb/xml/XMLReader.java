package net.sourceforge.evnetor.common.jaxb.xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.xml.bind.JAXBException;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.ext.DefaultHandler2;

import net.sourceforge.evnetor.common.io.IInputSource;

/**
 * Reads XML with the JDK's SAX parser and hands its parts to the visitors: the document visitor
 * gets the document type and the root element, each element's visitor its namespace declarations,
 * attributes, text, comments, character data and child elements. A run of text is handed on whole,
 * not in the pieces the parser reports. An element whose visitor is null is skipped with all it
 * holds.
 * 
 * @param <CTX> The context of the read
 */
public class XMLReader<CTX extends XMLContext> extends DefaultHandler2 {

	protected final IXMLDocument<CTX> document;

	protected final CTX ctx;

	/** visitors of the open elements, innermost first, over the document's */
	protected final Deque<IXMLElement<CTX>> visitors = new ArrayDeque<IXMLElement<CTX>>();

	/** text not handed on yet */
	protected final StringBuilder text = new StringBuilder();

	/** depth within a skipped element, 0 outside one */
	protected int skipped;

	/** whether the text is inside a CDATA section */
	protected boolean cdata;

	/** visitor of the current CDATA section, or null to drop its text */
	protected IXMLCharacterData<CTX> data;

	protected XMLReader(IXMLDocument<CTX> document, CTX ctx) {
		this.document = document;
		this.ctx = ctx;
		visitors.push(document);
	}

	/**
	 * @param input The source, whose stream is closed after the read
	 * @param document The visitor of the document
	 * @param ctx The context of the read
	 * @return The given context
	 * @throws JAXBException When the XML is malformed or a visitor fails
	 */
	public static <CTX extends XMLContext> CTX parse(IInputSource input, IXMLDocument<CTX> document, CTX ctx) throws JAXBException, IOException {
		XMLReader<CTX> reader = new XMLReader<CTX>(document, ctx);
		try (InputStream in = input.getInputStream()) {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			SAXParser parser = factory.newSAXParser();
			parser.setProperty("http://xml.org/sax/properties/lexical-handler", reader);
			parser.parse(in, reader);
		} catch (SAXException e) {
			// a visitor's own exception comes back wrapped
			throw e.getException() instanceof JAXBException ? (JAXBException)e.getException() : new JAXBException(e);
		} catch (ParserConfigurationException e) {
			throw new JAXBException(e);
		}
		return ctx;
	}

	/**
	 * The declaration goes to the parent's visitor, before the element it comes with.
	 */
	@Override
	public void startPrefixMapping(String prefix, String uri) throws SAXException {
		flush();
		if (skipped == 0) visit(() -> visitors.peek().visitXmlNSDeclaration(ctx, prefix, uri));
	}

	/**
	 * An element without a prefix has the prefix "" so the default namespace applies to it; an
	 * attribute without one has null.
	 */
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		flush();
		if (skipped > 0) {
			skipped++;
			return;
		}
		try {
			IXMLElement<CTX> next = visitors.peek().visitElement(ctx, prefix(qName, ""), localName);
			if (next == null) {
				skipped = 1;
				return;
			}
			visitors.push(next);
			for (int i = 0; i < attributes.getLength(); i++) next.visitAttribute(ctx, prefix(attributes.getQName(i), null), attributes.getLocalName(i), attributes.getValue(i));
		} catch (JAXBException e) {
			throw new SAXException(e);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		flush();
		if (skipped > 0) skipped--;
		else visit(() -> visitors.pop().visitEnd(ctx));
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		if (skipped == 0) text.append(ch, start, length);
	}

	@Override
	public void comment(char[] ch, int start, int length) throws SAXException {
		flush();
		if (skipped == 0) visit(() -> visitors.peek().visitComment(ctx, ch, start, length));
	}

	@Override
	public void startCDATA() throws SAXException {
		flush();
		cdata = true;
		if (skipped == 0) visit(() -> data = visitors.peek().visitCharacterData(ctx));
	}

	@Override
	public void endCDATA() throws SAXException {
		flush();
		cdata = false;
		if (data != null) visit(() -> data.visitEnd(ctx));
		data = null;
	}

	@Override
	public void startDTD(String name, String publicId, String systemId) throws SAXException {
		visit(() -> document.visitDTD(ctx, name, publicId, systemId));
	}

	/**
	 * Hands on the text gathered: as character data inside a CDATA section, else as whitespace
	 * when it is nothing else, else as content.
	 */
	protected void flush() throws SAXException {
		if (text.length() == 0) return;
		char[] chars = text.toString().toCharArray();
		boolean whitespace = text.chars().allMatch(c -> c == ' ' || c == '\t' || c == '\n' || c == '\r');
		text.setLength(0);
		if (cdata) {
			if (data != null) visit(() -> data.visitData(ctx, chars, 0, chars.length));
		} else if (whitespace) visit(() -> visitors.peek().visitWhitespace(ctx, chars, 0, chars.length));
		else visit(() -> visitors.peek().visitContent(ctx, chars, 0, chars.length));
	}

	private void visit(Visit visit) throws SAXException {
		try {
			visit.run();
		} catch (JAXBException e) {
			throw new SAXException(e);
		}
	}

	private static String prefix(String qName, String none) {
		int colon = qName.indexOf(':');
		return colon < 0 ? none : qName.substring(0, colon);
	}

	/** A visit that may fail */
	private interface Visit {
		void run() throws JAXBException;
	}

}
