package net.sourceforge.evnetor.common.io.impl;

import java.io.File;

import javax.swing.Icon;

import net.sourceforge.evnetor.common.io.IVirtualArtifact;

/**
 * An artifact backed by a real java.io.File, exposing what the Swing FileSystemView reports about
 * it, such as icon, type description and display name.
 */
public interface ISystemArtifact<A extends IVirtualArtifact> extends IVirtualArtifact<A>
{
    
    /**
	 * @return A small system icon
	 * @see FileSystemView#getSystemIcon(File)
	 */
	public Icon getSystemIcon();
	
	/**
	 * @return The type description
	 * @see FileSystemView#getSystemTypeDescription(File)
	 */
	public String getTypeDescription();
	
	/**
	 * @return The name as displayed to the user
	 * @see FileSystemView#getSystemDisplayName(File)
	 */
	public String getDisplayName();
	
	/**
	 * @return True if this is a drive, therefore typically a directory
	 * @see FileSystemView#isDrive(File)
	 */
	public boolean isDrive();
    
    /**
     * @return True if this is a directory
     */
    public boolean isDirectory();
    
    /**
     * @return True if this is a file
     */
    public boolean isFile();
    
    /**
     * @return A direct reference to the underlying file
     */
    public File getRealArtifact();
    
}
