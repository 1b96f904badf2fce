package net.sourceforge.evnetor.common.io;

import java.net.URL;
import java.util.Iterator;

/**
 * A virtual artifact holding other artifacts by name.
 */
@SuppressWarnings("rawtypes")
public interface IVirtualDirectory extends IVirtualArtifact<IVirtualDirectory>
{
	
	/**
	 * @param name The name of a direct child
	 * @return The child, or null if there is none by this name
	 */
	public IVirtualArtifact getArtifact(String name);
	
	/**
	 * @param path The path relative to this directory
	 * @return The artifact at the path
	 * @throws VirtualArtifactNotFoundException When nothing is at the path
	 */
	public IVirtualArtifact getArtifact(IVirtualPath path);
	
	/**
	 * @param type The type of artifact wanted, unwrapping wrapped artifacts to it
	 * @param path The path relative to this directory, null for this directory
	 * @return The artifact, or null if it is missing or not of the type
	 */
	public <T extends IVirtualArtifact> T getArtifact(Class<T> type, IVirtualPath path);
	
	/**
	 * @return The direct children
	 */
	public Iterator<IVirtualArtifact> getArtifacts();
	
	public IVirtualDirectory createDirectory(String name);
	
	public IVirtualFile createFile(String name);
	
	/**
	 * @param url The location the file's content comes from
	 */
	public IVirtualFile createFile(String name, URL url);
	
	/**
	 * @return True when this directory and its missing owners were made
	 */
	public boolean makeDirectories();
	
	public boolean makeDirectory();
	
	/**
	 * @param name The name of the child to remove
	 */
	public boolean remove(String name);
	
	public long getLength();
	
	/**
	 * @return The child directory of this name, or null if there is none
	 */
	public IVirtualDirectory getDirectory(String name);
	
	/**
	 * @param create True to create the directory when nothing has its name
	 * @return The child directory of this name, or null if there is none or the name is a file's
	 */
	public IVirtualDirectory getDirectory(String name, boolean create);
	
	/**
	 * @param artifact An artifact below this directory
	 * @return The artifact's path relative to this directory
	 * @throws IllegalArgumentException When the artifact is not below this directory
	 */
	public IVirtualPath getRelativePath(IVirtualArtifact artifact);
	
}
