package net.sourceforge.evnetor.common.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * Opens the URL of an artifact that has no location of its own onto the artifact itself.
 */
@SuppressWarnings("rawtypes")
class VirtualArtifactURLStreamHandler extends URLStreamHandler
{
	
	protected final IVirtualArtifact artifact;
	
	VirtualArtifactURLStreamHandler(IVirtualArtifact artifact)
	{
		this.artifact = artifact;
	}
	
	/**
	 * @return A "virtual" URL of the artifact's path, whose streams are the artifact's
	 */
	static URL createURL(IVirtualArtifact artifact)
	{
		try
		{
			return new URL("virtual", null, -1, artifact.getPath().toString("/"), new VirtualArtifactURLStreamHandler(artifact));
		}
		catch (MalformedURLException e)
		{
			throw new VirtualArtifactException(artifact, e);
		}
	}
	
	@Override
	protected URLConnection openConnection(URL url)
	{
		return new URLConnection(url)
		{
			@Override
			public void connect()
			{
				connected = true;
			}
			
			@Override
			public InputStream getInputStream() throws IOException
			{
				return artifact instanceof IVirtualArtifactIO ? ((IVirtualArtifactIO) artifact).getInputStream() : super.getInputStream();
			}
			
			@Override
			public OutputStream getOutputStream() throws IOException
			{
				return artifact instanceof IVirtualArtifactIO ? ((IVirtualArtifactIO) artifact).getOutputStream() : super.getOutputStream();
			}
		};
	}
	
}
