package net.sourceforge.evnetor.common.xml;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import net.sourceforge.evnetor.common.io.IInputSource;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.ext.DefaultHandler2;

/**
 * Reads an object from XML and writes one as XML, in the form its XmlTag annotations give. The root
 * element is the object's class; its properties are attributes and child elements.
 */
public class XMLDocument {
	
	/**
	 * @param source The document
	 * @param type The class of the root element
	 * @return The object read
	 * @throws XMLDocumentException When the document can't be read or bound to the class
	 */
	public <T> T read(IInputSource source, Class<T> type) {
		try(InputStream input = source.getInputStream()) {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			SAXParser parser = factory.newSAXParser();
			Handler handler = new Handler(type);
			parser.setProperty("http://xml.org/sax/properties/lexical-handler", handler);
			parser.parse(input, handler);
			return type.cast(handler.root.getManager().getInstance());
		} catch(Exception e) {
			throw new XMLDocumentException(this, e);
		}
	}
	
	/**
	 * Writes the object as UTF-8, its class being the root element
	 * 
	 * @param object The object
	 * @param output The stream to write to; it is flushed, not closed
	 * @throws XMLDocumentException When it can't be written
	 */
	public void write(Object object, OutputStream output) {
		PrintWriter writer = new PrintWriter(new OutputStreamWriter(output, StandardCharsets.UTF_8));
		
		try {
			new XMLDocumentElementComplexType<Object>(null, new XMLDocumentElementDefinition(object.getClass()), object).write(new XMLWriter(writer));
		} catch(RuntimeException e) {
			throw new XMLDocumentException(this, e);
		}
		
		// A PrintWriter keeps its failures to itself
		if(writer.checkError()) {
			throw new XMLDocumentException(this, "Cannot write the document");
		}
	}
	
	/**
	 * Hands each event to the innermost element open. A child tag that no element understands is read
	 * into a no-op element, and so skipped with all it holds.
	 */
	private class Handler extends DefaultHandler2 {
		
		private final Class<?> type;
		
		private final Deque<XMLDocumentElement> stack = new ArrayDeque<XMLDocumentElement>();
		
		private XMLDocumentElement root;
		
		private boolean cdata = false;
		
		private Handler(Class<?> type) {
			this.type = type;
		}
		
		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
			XMLDocumentElement element;
			
			if(root == null) {
				XMLDocumentElementDefinition definition = new XMLDocumentElementDefinition(type);
				
				if(!definition.getTagName().equals(localName)) {
					throw new SAXException("Expected root element " + definition.getTagName() + " but found " + localName);
				}
				
				element = root = new XMLDocumentElementComplexType<Object>(null, definition, definition.newInstance());
			} else {
				int colon = qName.indexOf(':');
				element = stack.peek().startElement(uri, colon < 0 ? null : qName.substring(0, colon), localName);
				
				if(element == null) {
					element = new XMLDocumentElementNoOp(stack.peek(), null);
				}
			}
			
			// An element that reads its child tags as text is pushed again for each of them.
			element.applyAttributes(attributes);
			stack.push(element);
		}
		
		@Override
		public void endElement(String uri, String localName, String qName) {
			XMLDocumentElement element = stack.pop();
			element.endElement(element);
		}
		
		@Override
		public void characters(char[] ch, int start, int length) {
			stack.peek().appendContents(ch, start, length, cdata, false);
		}
		
		@Override
		public void startCDATA() {
			cdata = true;
		}
		
		@Override
		public void endCDATA() {
			cdata = false;
		}
		
	}
	
}
