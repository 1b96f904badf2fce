/*
 * Wraps another virtual file and passes each file operation straight through to it, reading the
 * delegate field at call time. unwrap walks a chain of nested wrappers to reach a wanted layer,
 * and toString names the concrete subclass together with the path it reports.
 */
package net.sourceforge.evnetor.common.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * A file standing in for its delegate, to which it forwards all but its naming and place.
 */
public abstract class VirtualFileWrapped implements IVirtualFile, VirtualArtifactWrapped
{
	
	/**
	 * Subclasses may reassign this, and every forwarding method then reaches the new file.
	 */
	protected IVirtualFile delegate;
	
	public VirtualFileWrapped(IVirtualFile delegate)
	{
		this.delegate = delegate;
	}
	
	@Override
	public IVirtualFile getDelegate()
	{
		return delegate;
	}
	
	@Override
	public <T> IVirtualFile unwrap(Class<T> type)
	{
		IVirtualFile artifact = this;
		
		// Stops at the first layer that is an instance of the type, or at the first one that wraps
		// nothing: for A wrapping B wrapping plain file F, unwrap(B.class) gives B and
		// unwrap(String.class) gives F.
		while (artifact instanceof VirtualArtifactWrapped && !type.isInstance(artifact))
			artifact = (IVirtualFile) ((VirtualArtifactWrapped) artifact).getDelegate();
		
		return artifact;
	}
	
	@Override
	public URL getURL()
	{
		return delegate.getURL();
	}
	
	@Override
	public long getLastModified()
	{
		return delegate.getLastModified();
	}
	
	@Override
	public boolean isExists()
	{
		return delegate.isExists();
	}
	
	@Override
	public boolean isReadOnly()
	{
		return delegate.isReadOnly();
	}
	
	@Override
	public boolean remove()
	{
		return delegate.remove();
	}
	
	@Override
	public void rename(String newName)
	{
		delegate.rename(newName);
	}
	
	@Override
	public long getSize()
	{
		return delegate.getSize();
	}
	
	@Override
	public InputStream getInputStream() throws IOException
	{
		return delegate.getInputStream();
	}
	
	@Override
	public OutputStream getOutputStream() throws IOException
	{
		return delegate.getOutputStream();
	}
	
	@Override
	public void setIOHandler(IVirtualArtifactIOHandler<? super IVirtualArtifactIO> handler)
	{
		delegate.setIOHandler(handler);
	}
	
	@Override
	public String readAsText() throws IOException
	{
		return delegate.readAsText();
	}
	
	@Override
	public String toString()
	{
		return getClass().getSimpleName() + "[" + getPath().toString("/") + "]";
	}
	
}
