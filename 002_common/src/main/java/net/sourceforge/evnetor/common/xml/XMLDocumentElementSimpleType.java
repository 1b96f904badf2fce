/*
 * Gathers an element's text into a simple value. Text, attributes and any nested tags go through a
 * private XMLWriter whose output stream appends into the contents buffer, so nested markup
 * survives as raw XML text. When the element itself ends, the buffer is coerced to the
 * definition's class and set on the parent's property; on write, the instance becomes a single tag
 * with its string form.
 */
package net.sourceforge.evnetor.common.xml;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;

import net.sourceforge.evnetor.common.ReflectionUtil;

import org.xml.sax.Attributes;

public class XMLDocumentElementSimpleType extends XMLDocumentElementBase {
	
	protected StringBuffer contents = new StringBuffer();
	
	/**
	 * Everything this writer produces lands in contents through XMLOutput.
	 */
	protected XMLWriter writer = new XMLWriter(new PrintWriter(new XMLOutput(), true));
	
	protected Object instance;
	
	public XMLDocumentElementSimpleType(XMLDocumentElement parent, XMLDocumentElementDefinition definition, Object instance) {
		super(parent, definition);
		this.instance = instance;
	}

	@Override
	public void applyAttributes(Attributes attributes) {
		
		for(int i = 0; i < attributes.getLength(); i++) {
			// Attributes become part of the buffered text rather than properties.
			writer.writeAttribute(attributes.getQName(i), attributes.getLocalName(i), attributes.getValue(i));
		}
		
	}
	
	@SuppressWarnings({ "rawtypes" })
	@Override
	public void endElement(XMLDocumentElement element) {
		// A non-empty stack means a nested tag opened by startElement is closing, so it is written
		// into the buffer instead of finishing this element.
		if(writer.getStackSize() > 0) {
			writer.endElement(element.getName());
		} else {
			String contents = this.contents.toString();
			
			if(contents.length() > 0) {
				parent.setProperty(definition.getName(), ReflectionUtil.coerce(definition.getClassType(), contents));
			} else {
				// The type is the definition's own, an item's in a collection or map. Other types are
				// left unset when the element is empty.
				Class type = definition.getClassType();
				
				// An empty element means true for booleans, the default for primitives and an empty string for strings
				if(type == boolean.class || type == Boolean.class) {
					parent.setProperty(definition.getName(), true);
				} else if(type.isPrimitive()) {
					parent.setProperty(definition.getName(), ReflectionUtil.getPrimitiveDefault(type));
				} else if(type == String.class) {
					parent.setProperty(definition.getName(), "");
				}
				
			}
			
		}
	}

	@Override
	public XMLDocumentElement startElement(String namespace, String prefix, String name) {
		// Returning this sends each nested tag's events back here, where they are recorded as
		// text.
		writer.startElement(prefix, name);
		return this;
	}

	@Override
	public void appendContents(char[] contents, int offset, int length, boolean cdata, boolean ignorable) {
		// The cdata and ignorable flags are not used.
		writer.writeText(new String(contents, offset, length));
	}

	/**
	 * Begin writing the simple type
	 * @param writer The writer to write to
	 */
	@Override
	public void write(XMLWriter writer) {
		writer.writeSimpleElement(definition.getTagName(), ReflectionUtil.coerce(String.class, instance));
	}
	
	private class XMLOutput extends OutputStream {

		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			// Bytes are turned into characters with the platform default charset.
			contents.append(new String(b, off, len));
		}

		@Override
		public void write(byte[] b) throws IOException {
			contents.append(new String(b));
		}

		@Override
		public void write(int b) throws IOException {
			contents.append(new String(new byte[] { (byte)b }));
		}
		
	}
	
}
