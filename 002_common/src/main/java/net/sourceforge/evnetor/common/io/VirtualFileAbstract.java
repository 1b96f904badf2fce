package net.sourceforge.evnetor.common.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import net.sourceforge.evnetor.common.io.impl.SimplePath;

/**
 * The base of files: a name and an owner, and streams passed through the IO handler.
 */
public abstract class VirtualFileAbstract implements IVirtualFile
{
	
	protected String name;
	
	protected IVirtualDirectory owner;
	
	protected IVirtualArtifactIOHandler<? super IVirtualArtifactIO> handler;
	
	public VirtualFileAbstract(String name, IVirtualDirectory owner)
	{
		this.name = name;
		this.owner = owner;
	}
	
	@Override
	public String getName()
	{
		return name;
	}
	
	@Override
	public IVirtualDirectory getOwner()
	{
		return owner;
	}
	
	@Override
	public IVirtualPath getPath()
	{
		// A file without an owner is its own root, one part even when its name is empty.
		return getOwner() == null ? new SimplePath(new String[] { getName() }) : getOwner().getPath().append(getName());
	}
	
	@Override
	public InputStream getInputStream() throws IOException
	{
		return handler == null ? getRawInputStream() : handler.getInputStream(this, getRawInputStream());
	}
	
	@Override
	public OutputStream getOutputStream() throws IOException
	{
		return handler == null ? getRawOutputStream() : handler.getOutputStream(this, getRawOutputStream());
	}
	
	@Override
	public void setIOHandler(IVirtualArtifactIOHandler<? super IVirtualArtifactIO> handler)
	{
		this.handler = handler;
	}
	
	@Override
	public String readAsText() throws IOException
	{
		try (InputStream in = getInputStream())
		{
			return new String(in.readAllBytes());
		}
	}
	
	/**
	 * Called after a rename. The path is worked out on each call, so this base has nothing cached
	 * to clear.
	 */
	protected void clearCache()
	{
	}
	
	/**
	 * @return A URL for a file with no location of its own, whose streams are the file's
	 */
	protected URL createURL()
	{
		return VirtualArtifactURLStreamHandler.createURL(this);
	}
	
	/**
	 * @return The stored content, before the IO handler
	 */
	protected abstract InputStream getRawInputStream() throws IOException;
	
	/**
	 * @return A stream to the storage, before the IO handler
	 */
	protected abstract OutputStream getRawOutputStream() throws IOException;
	
	@Override
	public String toString()
	{
		return getClass().getSimpleName() + "[" + getPath().toString("/") + "]";
	}
	
}
