package net.sourceforge.evnetor.common.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stands between an artifact and its raw streams, e.g. to encrypt what is written and decrypt
 * what is read.
 * 
 * @param <T> The type of artifact handled
 */
public interface IVirtualArtifactIOHandler<T extends IVirtualArtifactIO>
{
	
	/**
	 * @param artifact The artifact being read
	 * @param original The artifact's raw stream
	 * @return The stream the reader is given
	 */
	public InputStream getInputStream(T artifact, InputStream original) throws IOException;
	
	/**
	 * @param artifact The artifact being written
	 * @param original The artifact's raw stream
	 * @return The stream the writer is given
	 */
	public OutputStream getOutputStream(T artifact, OutputStream original) throws IOException;
	
}
