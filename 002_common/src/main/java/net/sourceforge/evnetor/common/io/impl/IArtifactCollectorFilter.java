/*
 * Lets a collector decide, from a visitor context, whether an artifact is included, excluded, or
 * left to DEFAULT handling.
 */
package net.sourceforge.evnetor.common.io.impl;

import net.sourceforge.evnetor.common.io.IVirtualArtifact;
import net.sourceforge.evnetor.common.io.VirtualDirectoryVisitorContext;

public interface IArtifactCollectorFilter<A extends IVirtualArtifact>
{
	
	public enum CollectResult
	{
		INCLUDED,
		EXCLUDED,
		DEFAULT
	}
	
	public CollectResult collect(VirtualDirectoryVisitorContext context);
	
}
