/*
 * Maps the virtual directory contract onto a java.io.File directory on the local disk. Icon,
 * display name, type and drive status come from one lazily obtained Swing FileSystemView, which
 * SystemFile shares. Children are looked up or listed from disk on each call and wrapped as new
 * SystemFile or SystemDirectory objects. The owner is built from the parent File on first request
 * and cached; it becomes a SystemDrive when the file system view calls the parent a drive.
 */
package net.sourceforge.evnetor.common.io.impl;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.filechooser.FileSystemView;

import net.sourceforge.evnetor.common.FileUtil;
import net.sourceforge.evnetor.common.exception.ThrowableManagerRegistry;
import net.sourceforge.evnetor.common.io.IVirtualArtifact;
import net.sourceforge.evnetor.common.io.IVirtualDirectory;
import net.sourceforge.evnetor.common.io.IVirtualPath;
import net.sourceforge.evnetor.common.io.VirtualArtifactException;
import net.sourceforge.evnetor.common.io.VirtualArtifactNotFoundException;
import net.sourceforge.evnetor.common.io.VirtualDirectoryAbstract;
import net.sourceforge.evnetor.common.xml.annotation.XmlTag;

/**
 * The representation of a folder and all of its contents to be manipulated within the system as a grouped unit.
 * 
 */
@XmlTag(elementType=XmlTag.ElementType.Simple)
public class SystemDirectory extends VirtualDirectoryAbstract implements IVirtualDirectory, ISystemArtifact<IVirtualDirectory>
{
	
	private static FileSystemView FILE_SYSTEM;
	
	protected static FileSystemView getFileSystemView()
	{
		// Fetched on first use and then reused by every SystemDirectory, SystemDrive and
		// SystemFile.
		if (FILE_SYSTEM == null) synchronized (SystemDirectory.class)
		{
			if (FILE_SYSTEM == null) FILE_SYSTEM = FileSystemView.getFileSystemView();
		}
		return FILE_SYSTEM;
	}
	
	/**
	 * The directory represented by this object.
	 */
	protected File directory;
	
	protected SystemDirectory parent;
	
	public SystemDirectory(String directoryPath)
	{
		this(new File(directoryPath));
	}
	
	public SystemDirectory(File directory)
	{
		try
		{
			String name = directory.getName();
			
			// A root such as "/" has an empty getName, so its path is used as the name instead.
			// The File is stored in canonical form unless that name is still empty, in which case
			// the parent path or the File itself is kept. An IOException from canonicalization is
			// rethrown through ThrowableManagerRegistry.caught.
			if ("".equals(name)) name = directory.getPath();
			
			this.directory = "".equals(name) ? (directory.getParent() != null ? new File(directory.getParent()) : directory) : directory.getCanonicalFile();
		}
		catch (IOException e)
		{
			throw ThrowableManagerRegistry.caught(e);
		}
	}
	
	public SystemDirectory(SystemDirectory parent, File directory)
	{
		this(directory);
		
		// Set after the delegating constructor, so listed children keep the directory that listed
		// them as owner and getOwner does not rebuild it.
		this.parent = parent;
	}

	@Override
	public String getDisplayName()
	{
		// A directory that does not exist has no shell display name, so the plain file name is
		// used.
		return !directory.exists() ? directory.getName() : getFileSystemView().getSystemDisplayName(directory);
	}
	
	@Override
	public Icon getSystemIcon()
	{
		return getFileSystemView().getSystemIcon(directory);
	}

	@Override
	public String getTypeDescription()
	{
		return getFileSystemView().getSystemTypeDescription(directory);
	}
	
	@Override
	public boolean isDrive()
	{
		return getFileSystemView().isDrive(directory);
	}
	
	public SystemDrive getDrive()
	{
		// Walks up the owner chain and returns the first SystemDrive owner, or null when the chain
		// ends without one.
		if (getFileSystemView().isDrive(directory)) return new SystemDrive(directory);
		
		SystemDirectory dir = this;
		
		while (dir.getOwner() != null)
		{
			if (dir.getOwner() instanceof SystemDrive) return (SystemDrive) dir.getOwner();
			
			dir = dir.getOwner();
		}
		
		return null;
	}

	@Override
	public boolean isReadOnly()
	{
		return !directory.canWrite();
	}

	@Override
	public void rename(String newName)
	{
		final File newDirectory = new File(directory.getParentFile(), newName);
		
		// The stored File is replaced only after renameTo succeeds; on failure this object keeps
		// pointing at the old location and an exception is thrown.
		if (!directory.renameTo(newDirectory)) throw new VirtualArtifactException(this, "Could not rename to: " + newName);
		
		this.directory = newDirectory;
	}

	@Override
	public long getLength()
	{
		return directory.length();
	}

	@Override
	public URL getURL()
	{
		try
		{
			return directory.toURI().toURL();
		}
		catch (MalformedURLException e)
		{
			throw ThrowableManagerRegistry.caught(new VirtualArtifactException(this, e));
		}
	}

	@Override
	public long getLastModified()
	{
		return directory.lastModified();
	}
	
	@Override
	public ISystemArtifact getArtifact(IVirtualPath path)
	{
		// The path is joined with '/' under this directory. Unlike getArtifact(String), a missing
		// target throws VirtualArtifactNotFoundException rather than returning null.
		final File file = new File(this.directory, path.toString("/"));
		
		if (!file.exists()) throw new VirtualArtifactNotFoundException(this, path.toString("/") + " does not exist in " + this);
		
		return file.isDirectory() ? new SystemDirectory(file) : new SystemFile(file);
	}
	
	@Override
	public IVirtualArtifact getArtifact(String name)
	{
		final File artifact = new File(this.directory, name);
		
		// Returns null when nothing exists by that name; anything that is not a plain file is
		// treated as a directory.
		return artifact.exists() ? (artifact.isFile() ? new SystemFile(artifact) : new SystemDirectory(artifact)) : null;
	}

	@Override
    public File getRealArtifact()
    {
        return this.directory;
    }

	@Override
	public boolean isDirectory()
	{
		return true;
	}

	@Override
	public boolean isFile()
	{
		return false;
	}

	@Override
	public SystemDirectory createDirectory(String name)
	{
		final File newdir = new File(directory, name);
		
		// An existing directory is reused. Otherwise mkdirs also creates any missing intermediate
		// levels, so a name such as "a/b" works.
		if (!newdir.exists()) if (!newdir.mkdirs()) throw new VirtualArtifactException(this, "Could not create directory " + name + " in " + this);
		
		return new SystemDirectory(newdir);
	}

	@Override
	public SystemFile createFile(String name)
	{
		final File newFile = new File(directory, name);
		
		// Only the wrapper is made here and nothing is written to disk; the file appears once its
		// output stream is opened.
		if (newFile.exists()) throw new VirtualArtifactException(this, "A file by this name already exists: " + name);
		
		return new SystemFile(newFile);
	}

	@Override
	public boolean makeDirectories()
	{
		return directory.mkdirs();
	}
	
	@Override
	public boolean makeDirectory()
	{
		return directory.mkdir();
	}

	@Override
	public boolean remove(String name)
	{
		try
        {
            // Any exception from FileUtil.delete is reported as a false result.
            return FileUtil.delete(new File(directory, name));
        }
        catch (Exception e)
        {
            return false;
        }
	}
    
    /**
     * @return An iterator over the files and directories directly in this directory
     */
    public Iterator<IVirtualArtifact> getArtifacts()
    {
        final List<IVirtualArtifact> files = new ArrayList<IVirtualArtifact>();
        
        final File[] fileList = directory.listFiles();

        // File.listFiles returns null when this is not a directory or an I/O error occurs, which
        // yields an empty iterator. Each child gets this directory as its owner.
        if (fileList != null) for (File file : fileList)
        {
        	if (file.isFile()) files.add(new SystemFile(this, file));
        	else files.add(new SystemDirectory(this, file));
        }
        
        return files.iterator();
    }
    
    public String getName()
    {
        // A root has an empty File name, so its path with every slash and backslash removed is
        // used, e.g. "C:\" becomes "C:".
        return "".equals(directory.getName()) ? directory.getPath().replaceAll("[\\\\/]", "") : directory.getName();
    }
    
    public SystemDirectory getOwner()
    {
    	// Resolved on the first call and cached in parent. A root with no parent File keeps a null
    	// owner.
    	if (parent == null && directory.getParentFile() != null)
    	{
    		final File pfile = directory.getParentFile();

    		if (getFileSystemView().isDrive(pfile)) parent = new SystemDrive(pfile);
    		else parent = new SystemDirectory(pfile);
    	}
    	
    	return parent;
    }
    
    public boolean remove()
    {
    	// A missing directory reports false without calling FileUtil.delete.
    	if (directory.exists()) return FileUtil.delete(directory);
    	
    	return false;
    }

	@Override
	public boolean isExists()
	{
		return directory.exists();
	}

	@Override
	public String toString()
	{
		return "SystemDirectory[" + directory + "]";
	}
    
}
