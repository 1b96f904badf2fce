/*
 * Forwards queries of state, removal, renaming and directory making to the delegate, while the
 * name, owner, children and creation stay with subclasses; unwrap walks the chain of delegates to
 * a wanted type.
 */
package net.sourceforge.evnetor.common.io;

import java.net.URL;

/**
 * A directory standing in for its delegate, to which it forwards all but its naming, place and
 * contents.
 */
public abstract class VirtualDirectoryWrapped extends VirtualDirectoryAbstract implements VirtualArtifactWrapped
{
	
	protected final IVirtualDirectory delegate;
	
	public VirtualDirectoryWrapped(IVirtualDirectory delegate)
	{
		this.delegate = delegate;
	}
	
	@Override
	public IVirtualDirectory getDelegate()
	{
		return delegate;
	}
	
	@Override
	public <T> IVirtualDirectory unwrap(Class<T> type)
	{
		// The walk starts at this wrapper itself, so one already of the type comes back as it is;
		// each step moves one delegate inward, stopping at the first of the type or the first
		// non-wrapper.
		IVirtualDirectory artifact = this;
		
		while (artifact instanceof VirtualArtifactWrapped && !type.isInstance(artifact))
			artifact = (IVirtualDirectory) ((VirtualArtifactWrapped) artifact).getDelegate();
		
		return artifact;
	}
	
	/**
	 * The delegate's state, not the wrapper's, answers each call from here on.
	 */
	@Override
	public boolean isReadOnly()
	{
		return delegate.isReadOnly();
	}
	
	@Override
	public long getLength()
	{
		return delegate.getLength();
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
	public boolean remove()
	{
		return delegate.remove();
	}
	
	@Override
	public boolean remove(String name)
	{
		return delegate.remove(name);
	}
	
	@Override
	public void rename(String newName)
	{
		delegate.rename(newName);
	}
	
	@Override
	public boolean makeDirectory()
	{
		return delegate.makeDirectory();
	}
	
	@Override
	public boolean makeDirectories()
	{
		return delegate.makeDirectories();
	}
	
}
