package net.sourceforge.evnetor.common.io.impl;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import net.sourceforge.evnetor.common.io.IVirtualArtifactIO;
import net.sourceforge.evnetor.common.io.IVirtualArtifactIOHandler;

/**
 * Reads and writes an artifact's content at a URL in place of its own storage.
 */
public class URLIOHandler implements IVirtualArtifactIOHandler<IVirtualArtifactIO>
{
	
	protected final URL url;
	
	public URLIOHandler(URL url)
	{
		this.url = url;
	}
	
	@Override
	public InputStream getInputStream(IVirtualArtifactIO artifact, InputStream original) throws IOException
	{
		original.close();
		
		return url.openStream();
	}
	
	/**
	 * The original stream is left unwritten; writing needs a URL whose protocol takes output.
	 */
	@Override
	public OutputStream getOutputStream(IVirtualArtifactIO artifact, OutputStream original) throws IOException
	{
		final URLConnection connection = url.openConnection();
		
		connection.setDoOutput(true);
		
		return connection.getOutputStream();
	}
	
}
