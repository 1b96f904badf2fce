/*
 * A top-level directory whose owner is an optional IVirtualDirectory rather than another
 * Directory. It holds the create-linked-artifacts flag that DirectoryInternal instances reach by
 * asking their owners in turn.
 */
package net.sourceforge.evnetor.common.io.impl;

import net.sourceforge.evnetor.common.io.IVirtualDirectory;

/**
 * A directory with no owner, it is its own root.
 */
public class DirectoryRoot extends Directory<IVirtualDirectory>
{
    
    protected boolean createLinkedArtifacts;

	public DirectoryRoot()
	{
		this("", null);
	}
	
	public DirectoryRoot(String name)
	{
		this(name, null);
	}
	
	public DirectoryRoot(String name, IVirtualDirectory owner)
	{
		super(name, owner);
	}
	
	@Override
    public boolean isCreateLinkedArtifacts()
	{
		return this.createLinkedArtifacts;
	}
	
	public void setCreateLinkedArtifacts(boolean createLinkedArtifacts)
	{
		this.createLinkedArtifacts = createLinkedArtifacts;
	}
	
}
