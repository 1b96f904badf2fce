/*
 * Turns visitor calls into XML text written straight to the context's writer, and keeps the open
 * element names and an unfinished-start-tag flag in XMLWriterContext. A start tag is written
 * without its closing bracket so attributes can be appended. The next content, comment, CDATA
 * section or child closes it with ">", and visitEnd writes "/>" when nothing came. Since
 * visitElement returns this, one instance handles every depth.
 */
package net.sourceforge.evnetor.common.jaxb.xml.writer;

import java.io.IOException;

import javax.xml.bind.JAXBException;

import net.sourceforge.evnetor.common.jaxb.xml.IXMLCharacterData;
import net.sourceforge.evnetor.common.jaxb.xml.IXMLDocument;
import net.sourceforge.evnetor.common.jaxb.xml.IXMLElement;

/**
 * Writes well-formed XML from the visitor calls, escaping text and attribute values. An element
 * with nothing in it is written as an empty-element tag. It holds no state, so
 * {@link #DOCUMENT_WRITER} serves every document and depth.
 */
public class XMLWriter implements IXMLDocument<XMLWriterContext> {

	public static final XMLWriter DOCUMENT_WRITER = new XMLWriter();

	/** writes the text of a CDATA section, split where it holds the section's end */
	protected static final IXMLCharacterData<XMLWriterContext> CDATA_WRITER = new IXMLCharacterData<XMLWriterContext>() {

		@Override
		public void visitData(XMLWriterContext ctx, char[] buffer, int offset, int length) throws JAXBException {
			// CDATA text is written unescaped, so each "]]>" is split across two sections: "a]]>b"
			// becomes "a]]]]><![CDATA[>b", the first section ending after "]]" and the next
			// starting with ">".
			write(ctx, new String(buffer, offset, length).replace("]]>", "]]]]><![CDATA[>"));
		}

		@Override
		public void visitEnd(XMLWriterContext ctx) throws JAXBException {
			write(ctx, "]]>");
		}
	};

	@Override
	public void visitDTD(XMLWriterContext ctx, String name, String publicId, String systemId) throws JAXBException {
		// With no ids this writes only the name, e.g. "<!DOCTYPE html>"; a public id gives the
		// PUBLIC form with both ids, a system id alone the SYSTEM form.
		write(ctx, "<!DOCTYPE " + name + (publicId != null ? " PUBLIC \"" + publicId + "\" \"" + systemId + "\"" : systemId != null ? " SYSTEM \"" + systemId + "\"" : "") + ">");
	}

	@Override
	public IXMLElement<XMLWriterContext> visitElement(XMLWriterContext ctx, String prefix, String name) throws JAXBException {
		String qName = prefix == null || prefix.isEmpty() ? name : prefix + ":" + name;
		closeStartTag(ctx);
		write(ctx, "<" + qName);
		// Pushed so visitEnd can write the matching end tag; startTag then leaves the tag open for
		// attributes.
		ctx.open.push(qName);
		ctx.startTag = true;
		return this;
	}

	@Override
	public void visitAttribute(XMLWriterContext ctx, String prefix, String name, String value) throws JAXBException {
		// Lands inside the open start tag, so it must come before any content or child of the
		// element.
		write(ctx, " " + (prefix == null || prefix.isEmpty() ? name : prefix + ":" + name) + "=\"" + escape(value, true) + "\"");
	}

	@Override
	public void visitXmlNSDeclaration(XMLWriterContext ctx, String prefix, String namespace) throws JAXBException {
		write(ctx, " xmlns" + (prefix == null || prefix.isEmpty() ? "" : ":" + prefix) + "=\"" + escape(namespace, true) + "\"");
	}

	@Override
	public void visitComment(XMLWriterContext ctx, char[] buffer, int offset, int length) throws JAXBException {
		closeStartTag(ctx);
		// The comment text goes out unescaped.
		write(ctx, "<!--" + new String(buffer, offset, length) + "-->");
	}

	@Override
	public void visitWhitespace(XMLWriterContext ctx, char[] buffer, int offset, int length) throws JAXBException {
		visitContent(ctx, buffer, offset, length);
	}

	@Override
	public void visitContent(XMLWriterContext ctx, char[] buffer, int offset, int length) throws JAXBException {
		closeStartTag(ctx);
		write(ctx, escape(new String(buffer, offset, length), false));
	}

	@Override
	public IXMLCharacterData<XMLWriterContext> visitCharacterData(XMLWriterContext ctx) throws JAXBException {
		closeStartTag(ctx);
		write(ctx, "<![CDATA[");
		return CDATA_WRITER;
	}

	@Override
	public void visitEnd(XMLWriterContext ctx) throws JAXBException {
		String qName = ctx.open.pop();
		// Visiting "a" and then ending it writes "<a/>"; with content "x" between, "<a>x</a>".
		// Clearing the flag keeps the parent's visitEnd from also writing "/>".
		write(ctx, ctx.startTag ? "/>" : "</" + qName + ">");
		ctx.startTag = false;
	}

	protected static void closeStartTag(XMLWriterContext ctx) throws JAXBException {
		if (ctx.startTag) write(ctx, ">");
		ctx.startTag = false;
	}

	protected static void write(XMLWriterContext ctx, String text) throws JAXBException {
		try {
			ctx.writer.write(text);
		} catch (IOException e) {
			// The IOException is wrapped so write failures fit the visitor methods' JAXBException
			// signature.
			throw new JAXBException(e);
		}
	}

	/**
	 * Escapes the markup characters and, in an attribute, the quote and the whitespace a parser
	 * would turn into spaces.
	 * 
	 * @throws JAXBException For a character XML does not allow
	 */
	protected static String escape(String text, boolean attribute) throws JAXBException {
		// The attribute value x<"y followed by a line feed comes out as x&lt;&#34;y&#10;, while in
		// text only the < is escaped. Other control characters below space, and U+FFFE and U+FFFF,
		// abort the write.
		StringBuilder escaped = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
			if (c == '&') escaped.append("&amp;");
			else if (c == '<') escaped.append("&lt;");
			else if (c == '>') escaped.append("&gt;");
			else if (attribute && (c == '"' || c == '\t' || c == '\n' || c == '\r')) escaped.append("&#").append((int)c).append(';');
			else if (c < ' ' && c != '\t' && c != '\n' && c != '\r' || c == '\uFFFE' || c == '\uFFFF') throw new JAXBException("Character not allowed in XML: " + (int)c);
			else escaped.append(c);
		}
		return escaped.toString();
	}

}
