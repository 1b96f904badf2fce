/*
 * A SystemDirectory for a file system root that never has an owner, is its own drive, and reports
 * total, usable and free space straight from its File. Its display name falls back to the plain
 * name when the root can be neither read nor written, as with an empty removable drive.
 */
package net.sourceforge.evnetor.common.io.impl;

import java.io.File;

public class SystemDrive extends SystemDirectory
{

	public SystemDrive(String directoryPath)
	{
		this(new File(directoryPath));
	}
	
	public SystemDrive(File directory)
	{
		super(directory);
	}
	
	@Override
	public String getDisplayName()
	{
		return isAvailable() ? super.getDisplayName() : getName();
	}
	
	public long getTotalSpace()
	{
		return directory.getTotalSpace();
	}
	
	public long getUsableSpace()
	{
		return directory.getUsableSpace();
	}
	
	public long getFreeSpace()
	{
		return directory.getFreeSpace();
	}
	
	public boolean isFloppyDrive()
	{
		return getFileSystemView().isFloppyDrive(directory);
	}
	
	public boolean isAvailable()
	{
		// The drive counts as available when it is readable or writable.
		if (!directory.canWrite() && !directory.canRead()) return false;
		
		return true;
	}
	
	@Override
	public SystemDrive getDrive()
	{
		return this;
	}

	@Override
	public SystemDirectory getOwner()
	{
		return null;
	}
	
	@Override
	public boolean isDrive()
	{
		return true;
	}
	
}
