/*
 * Presents a delegate directory as if it sat under another owner, giving it that owner's path and
 * an optional replacement name. Each artifact fetched, created or listed through it passes through
 * wrap, so children come back as LinkedDirectory or LinkedFile owned by this object and the linked
 * view extends down the tree. getRealOwner and getLinkedRoot climb the chain of linked owners, to
 * the first owner that is not linked and to the topmost linked directory.
 */
package net.sourceforge.evnetor.common.io.impl;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import net.sourceforge.evnetor.common.io.IVirtualArtifact;
import net.sourceforge.evnetor.common.io.IVirtualDirectory;
import net.sourceforge.evnetor.common.io.IVirtualFile;
import net.sourceforge.evnetor.common.io.IVirtualPath;
import net.sourceforge.evnetor.common.io.VirtualDirectoryWrapped;

public class LinkedDirectory extends VirtualDirectoryWrapped implements IVirtualDirectory, ILinkedArtifact<IVirtualDirectory>
{
	
	protected final IVirtualDirectory owner;
	
	protected final String name;
	
	public LinkedDirectory(IVirtualDirectory owner, IVirtualDirectory delegate)
	{
		this(owner, delegate, delegate.getName());
	}
	
	public LinkedDirectory(IVirtualDirectory owner, IVirtualDirectory delegate, String name)
	{
		super(delegate);
		
		this.owner = owner;
		this.name = name;
	}

	@Override
	public IVirtualDirectory getDelegate()
	{
		return this.delegate;
	}
	
	@Override
	public IVirtualArtifact getRealOwner()
	{
		// Recurses through nested linked owners until one that is not a LinkedDirectory is
		// reached; that owner is the real location.
		return (owner instanceof LinkedDirectory) ? ((LinkedDirectory) owner).getRealOwner() : owner;
	}
	
	@Override
	public LinkedDirectory getLinkedRoot()
	{
		// The topmost LinkedDirectory in the chain is the one whose own owner is not linked.
		return (owner instanceof LinkedDirectory) ? ((LinkedDirectory) owner).getLinkedRoot() : this;
	}
	
	@Override
	public IVirtualPath getPath()
	{
		// An empty name merges this directory into the owner's path instead of adding an empty
		// segment.
		return "".equals(getName()) ? this.owner.getPath() : this.owner.getPath().append(getName());
	}

	@Override
	public IVirtualArtifact getArtifact(IVirtualPath path)
	{
		return wrap(delegate.getArtifact(path));
	}
	
	public IVirtualDirectory createDirectory(String name)
	{
		return (IVirtualDirectory) wrap(delegate.createDirectory(name));
	}
	
	public IVirtualFile createFile(String name)
	{
		return (IVirtualFile) wrap(delegate.createFile(name));
	}

	@Override
	public IVirtualArtifact getArtifact(String name)
	{
		return wrap(delegate.getArtifact(name));
	}

	@Override
	public Iterator<IVirtualArtifact> getArtifacts()
	{
		// A LinkedHashSet keeps the wrapped children in the order the delegate lists them.
		final Set<IVirtualArtifact> artifacts = new LinkedHashSet<IVirtualArtifact>();
		
		final Iterator<IVirtualArtifact> delegateArtifacts = delegate.getArtifacts();
		
		while (delegateArtifacts.hasNext())
		{
			final IVirtualArtifact artifact = delegateArtifacts.next();
			
			artifacts.add(wrap(artifact));
		}
		
		return artifacts.iterator();
	}

	@Override
	public String getName()
	{
		return name;
	}

	@Override
	public IVirtualDirectory getOwner()
	{
		return this.owner;
	}

	@Override
	public String toString()
	{
		return super.toString() + " -> " + this.delegate.toString();
	}
	
	protected IVirtualArtifact wrap(IVirtualArtifact artifact)
	{
		// A null lookup stays null. Any other artifact gets a fresh wrapper, so a grandchild ends
		// up with nested owners: b under a yields LinkedDirectory(b) owned by LinkedDirectory(a)
		// owned by this. Anything that is not a directory is cast to IVirtualFile.
		if (artifact == null) return null;
		// already linked to this directory, prevent nesting
		if (artifact instanceof ILinkedArtifact && ((ILinkedArtifact) artifact).getOwner() == this) return artifact;
		// otherwise create the appropriate type
		return artifact instanceof IVirtualDirectory ? new LinkedDirectory(this, (IVirtualDirectory) artifact) : new LinkedFile(this, (IVirtualFile) artifact);
	}

}
