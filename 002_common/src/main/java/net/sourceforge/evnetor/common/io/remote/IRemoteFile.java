package net.sourceforge.evnetor.common.io.remote;

import net.sourceforge.evnetor.common.io.IVirtualFile;

/**
 * A file kept at a remote location.
 */
public interface IRemoteFile extends IVirtualFile
{
	
	public IRemoteLocation getRemoteLocation();
	
}
