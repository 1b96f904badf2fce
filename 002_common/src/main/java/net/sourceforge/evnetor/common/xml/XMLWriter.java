package net.sourceforge.evnetor.common.xml;

import java.io.PrintWriter;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Writes XML to a PrintWriter, without line breaks or indentation, and flushes after every call. A
 * start tag stays open for attributes until anything else is written.
 */
public class XMLWriter {
	
	protected final PrintWriter writer;
	
	/**
	 * The qualified names of the elements started and not ended yet, innermost first
	 */
	protected final Deque<String> stack = new ArrayDeque<String>();
	
	/**
	 * If the last start tag still awaits attributes
	 */
	protected boolean open = false;
	
	public XMLWriter(PrintWriter writer) {
		this.writer = writer;
	}
	
	public void startElement(String name) {
		startElement(null, name);
	}
	
	/**
	 * @param prefix The namespace prefix, or null or empty for none
	 * @param name The local name
	 */
	public void startElement(String prefix, String name) {
		String qName = prefix == null || prefix.isEmpty() ? name : prefix + ":" + name;
		print("<" + qName);
		stack.push(qName);
		open = true;
	}
	
	/**
	 * Adds an attribute to the start tag just written; ignored when there is none open
	 * 
	 * @param qName The qualified name, used if not null or empty
	 * @param localName The name used otherwise
	 * @param value The value, escaped here
	 */
	public void writeAttribute(String qName, String localName, String value) {
		if(open) {
			writer.print(" " + (qName == null || qName.isEmpty() ? localName : qName) + "=\"" + escape(value) + "\"");
			writer.flush();
		}
	}
	
	/**
	 * @param text Text written as it is, not escaped
	 */
	public void writeText(String text) {
		print(text);
	}
	
	/**
	 * Writes a whole element holding only the escaped value
	 */
	public void writeSimpleElement(String name, String value) {
		print("<" + name + ">" + escape(value) + "</" + name + ">");
	}
	
	/**
	 * Ends the innermost element started; its own name is written whatever name is given
	 */
	public void endElement(String name) {
		print("</" + stack.pop() + ">");
	}
	
	public int getStackSize() {
		return stack.size();
	}
	
	/**
	 * Closes an open start tag first
	 */
	protected void print(String text) {
		if(open) {
			writer.print(">");
			open = false;
		}
		
		writer.print(text);
		writer.flush();
	}
	
	protected String escape(String value) {
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
	
}
