/*
 * Backs the virtual file contract with a java.io.File. It reads and writes through plain file
 * streams and takes the icon, display name and type from the FileSystemView held by
 * SystemDirectory. The name and owner fields inherited from VirtualFileAbstract must follow the
 * File, and rename keeps them in step. The owner is either supplied by the directory that listed
 * the file or built on first request from the parent path.
 */
package net.sourceforge.evnetor.common.io.impl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.Icon;

import net.sourceforge.evnetor.common.exception.ThrowableManagerRegistry;
import net.sourceforge.evnetor.common.io.IVirtualFile;
import net.sourceforge.evnetor.common.io.VirtualArtifactException;
import net.sourceforge.evnetor.common.io.VirtualFileAbstract;
import net.sourceforge.evnetor.common.xml.annotation.XmlTag;

@XmlTag(elementType=XmlTag.ElementType.Simple)
public class SystemFile extends VirtualFileAbstract implements IVirtualFile, ISystemArtifact<IVirtualFile>
{

	protected File file;

	public SystemFile(String path)
	{
		this(new File(path));
	}
	
	public SystemFile(File file)
	{
		// No owner is set yet; getOwner derives one on demand unless the two-argument constructor
		// supplies it.
		super(file.getName(), null);
		
		this.file = file;
	}
	
	public SystemFile(SystemDirectory parent, File file)
	{
		this(file);
		
		this.owner = parent;
	}
	
	@Override
	public void rename(String newName)
	{
		final File newFile = new File(file.getParent(), newName);
		
		if (!file.renameTo(newFile))
			throw new IllegalStateException("Could not rename " + name  + " to " + newName);
		
		this.file = newFile;
		this.name = newName;
		
		// Called only after a successful rename, once both file and name refer to the new
		// location.
		this.clearCache();
	}
	
	@Override
	public String getDisplayName()
	{
		// A file that does not exist has no shell display name, so the plain file name is used.
		return !file.exists() ? file.getName() : SystemDirectory.getFileSystemView().getSystemDisplayName(file);
	}
	
	@Override
	public Icon getSystemIcon()
	{
		return SystemDirectory.getFileSystemView().getSystemIcon(file);
	}
	
	@Override
	public String getTypeDescription()
	{
		return SystemDirectory.getFileSystemView().getSystemTypeDescription(file);
	}
	
	@Override
	public boolean isDrive()
	{
		return false;
	}

	@Override
	public long getSize()
	{
		return file.length();
	}

	@Override
	public URL getURL()
	{
		try
		{
			return file.toURI().toURL();
		}
		catch (MalformedURLException e)
		{
			throw ThrowableManagerRegistry.caught(new VirtualArtifactException(this, e));
		}
	}

	@Override
	public long getLastModified()
	{
		return file.lastModified();
	}

	@Override
    public File getRealArtifact()
    {
        return file;
    }

	@Override
	public boolean isDirectory()
	{
		return false;
	}

	@Override
	public boolean isFile()
	{
		return true;
	}

	@Override
	public InputStream getRawInputStream() throws IOException
	{
		return new FileInputStream(file);
	}

	@Override
	public OutputStream getRawOutputStream() throws IOException
	{
		// FileOutputStream creates the file if it is missing and truncates any existing content.
		return new FileOutputStream(file);
	}

	@Override
	public boolean isReadOnly()
	{
		return !file.canWrite();
	}

	@Override
	public SystemDirectory getOwner()
	{
		if (owner == null)
		{
			// A bare name with no parent part, such as new SystemFile("x.txt"), gets the directory
			// "." as its owner. The result is cached in owner.
			if (file.getParent() != null) owner = new SystemDirectory(file.getParentFile());
			else owner = new SystemDirectory(".");
		}
		
		return (SystemDirectory) owner;
	}

	@Override
	public boolean remove()
	{
		// Deletes this file with File.delete and returns false on failure instead of throwing.
		return file.delete();
	}

	@Override
	public boolean isExists()
	{
		return file.exists();
	}

}
