/*
 * Wraps a delegate file so that it appears inside a LinkedDirectory, with that directory's path
 * plus its own name, which defaults to the delegate's name. The linked root and the real owner are
 * taken from the owning LinkedDirectory, so the file reports the same values as the directory it
 * was listed from.
 */
package net.sourceforge.evnetor.common.io.impl;

import net.sourceforge.evnetor.common.io.IVirtualArtifact;
import net.sourceforge.evnetor.common.io.IVirtualFile;
import net.sourceforge.evnetor.common.io.IVirtualPath;
import net.sourceforge.evnetor.common.io.VirtualFileWrapped;

public class LinkedFile extends VirtualFileWrapped implements ILinkedArtifact<IVirtualFile>
{

	protected final LinkedDirectory owner;
	protected final String name;
	
	public LinkedFile(LinkedDirectory owner, IVirtualFile delegate)
	{
		this(owner, delegate, delegate.getName());
	}
	
	public LinkedFile(LinkedDirectory owner, IVirtualFile delegate, String name)
	{
		super(delegate);
		
		this.owner = owner;
		this.name = name;
	}
	
	@Override
	public LinkedDirectory getLinkedRoot()
	{
		return this.owner.getLinkedRoot();
	}

	@Override
	public IVirtualArtifact getRealOwner()
	{
		return this.owner.getRealOwner();
	}

	@Override
	public String getName()
	{
		return name;
	}

	@Override
	public LinkedDirectory getOwner()
	{
		return owner;
	}
	
	@Override
	public IVirtualPath getPath()
	{
		return this.owner.getPath().append(getName());
	}

	@Override
	public String toString()
	{
		return super.toString() + " -> " + this.delegate.toString();
	}

}
