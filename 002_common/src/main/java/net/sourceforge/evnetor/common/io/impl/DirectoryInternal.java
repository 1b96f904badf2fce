/*
 * A directory below the root whose linked roots are its own list plus, for each linked root of its
 * owner that has a child with this directory's name, that child wrapped as a LinkedDirectory under
 * the owner. The create-linked-artifacts flag is read through the owner.
 */
package net.sourceforge.evnetor.common.io.impl;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.evnetor.common.io.IVirtualDirectory;

public class DirectoryInternal extends Directory<Directory> implements IVirtualDirectory
{

	protected DirectoryInternal(String name, Directory owner)
	{
		super(name, owner);
	}

	@Override
	protected List<LinkedDirectory> getLinkedRoots()
	{
		final List<LinkedDirectory> roots = new ArrayList<LinkedDirectory>(this.roots);
		
		for (LinkedDirectory root : (List<LinkedDirectory>) owner.getLinkedRoots())
			if (root.getDirectory(name) != null)
				roots.add(new LinkedDirectory(owner, root.getDirectory(name)));
		
		return roots;
	}

	@Override
	public boolean isCreateLinkedArtifacts()
	{
		return owner.isCreateLinkedArtifacts();
	}

}
