package net.sourceforge.evnetor.common.io;

import java.net.URL;

/**
 * A file or a directory of a virtual file system.
 * 
 * @param <A> The kind of artifact, file or directory
 */
@SuppressWarnings("rawtypes")
public interface IVirtualArtifact<A extends IVirtualArtifact>
{
	
	public String getName();
	
	/**
	 * @return The directory holding this artifact, or null for a root
	 */
	public IVirtualDirectory getOwner();
	
	/**
	 * @return The owner's path followed by this artifact's name
	 */
	public IVirtualPath getPath();
	
	public URL getURL();
	
	public long getLastModified();
	
	public boolean isExists();
	
	public boolean isReadOnly();
	
	/**
	 * @return True when the artifact was removed
	 */
	public boolean remove();
	
	/**
	 * @param newName The new name, in the same owner
	 */
	public void rename(String newName);
	
}
