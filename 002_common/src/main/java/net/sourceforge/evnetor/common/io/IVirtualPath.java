package net.sourceforge.evnetor.common.io;

/**
 * The path of an artifact as its parts, from the root's down to the artifact's own name.
 */
public interface IVirtualPath extends CharSequence, Comparable<IVirtualPath>
{
	
	/**
	 * @return True if one of the parts equals the name
	 */
	public boolean contains(String name);
	
	/**
	 * @return A new path of these parts followed by the suffix
	 */
	public IVirtualPath append(String... suffix);
	
	/**
	 * @return A new path of the prefix followed by these parts
	 */
	public IVirtualPath prepend(String... prefix);
	
	public String getPart(int idx);
	
	public int getPartCount();
	
	/**
	 * @return A copy of the parts
	 */
	public String[] getParts();
	
	public String getLastPart();
	
	/**
	 * @return The path without its last part
	 */
	public IVirtualPath getParent();
	
	/**
	 * @param separator The text put between two parts
	 * @return The parts joined by the separator
	 */
	public String toString(String separator);
	
	/**
	 * @param path A path starting with all of this path's parts
	 * @return The parts of the path that follow this path's
	 * @throws IllegalArgumentException When the path does not start with this path
	 */
	public IVirtualPath getRelativePath(IVirtualPath path);
	
}
