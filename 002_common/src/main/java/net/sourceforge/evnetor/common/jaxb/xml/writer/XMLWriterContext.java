package net.sourceforge.evnetor.common.jaxb.xml.writer;

import java.io.Writer;
import java.util.ArrayDeque;
import java.util.Deque;

import net.sourceforge.evnetor.common.jaxb.xml.XMLContext;

/**
 * The state of one XML write: the output and the elements still open.
 */
public class XMLWriterContext extends XMLContext {

	protected final Writer writer;

	/** qualified names of the open elements, innermost first */
	protected final Deque<String> open = new ArrayDeque<String>();

	/** whether the start tag of the innermost element still waits for its end */
	protected boolean startTag;

	/**
	 * @param writer The output, written to directly and neither flushed nor closed
	 */
	public XMLWriterContext(Writer writer) {
		this.writer = writer;
	}

}
