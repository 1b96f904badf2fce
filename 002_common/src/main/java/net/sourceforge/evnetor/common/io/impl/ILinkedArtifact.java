package net.sourceforge.evnetor.common.io.impl;

import net.sourceforge.evnetor.common.io.IVirtualArtifact;
import net.sourceforge.evnetor.common.io.VirtualArtifactWrapped;

/**
 * A proxy for an artifact that acts as if it were in the location of its owner, ie linked directories.
 * 
 * @param <O>
 */
public interface ILinkedArtifact<O extends IVirtualArtifact> extends IVirtualArtifact<O>, VirtualArtifactWrapped
{
	
	/**
	 * @return The owner artifact via the real (unlinked) hierarchy
	 */
	public IVirtualArtifact getRealOwner();
	
	/**
	 * @return The root linked directory in the case ILinkedArtifacts are nested
	 */
	public LinkedDirectory getLinkedRoot();
	
}
