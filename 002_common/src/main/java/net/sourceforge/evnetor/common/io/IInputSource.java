package net.sourceforge.evnetor.common.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * Anything that content can be read from as a stream, such as a document to parse.
 */
public interface IInputSource
{
	
	/**
	 * @return A new stream over the content, to be closed by the caller
	 * @throws IOException When the content cannot be opened
	 */
	public InputStream getInputStream() throws IOException;
	
}
