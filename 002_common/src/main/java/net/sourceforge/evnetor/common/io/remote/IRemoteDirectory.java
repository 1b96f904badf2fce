package net.sourceforge.evnetor.common.io.remote;

import net.sourceforge.evnetor.common.io.IVirtualDirectory;

/**
 * A directory kept at a remote location.
 */
public interface IRemoteDirectory extends IVirtualDirectory
{
	
	public IRemoteLocation getRemoteLocation();
	
}
