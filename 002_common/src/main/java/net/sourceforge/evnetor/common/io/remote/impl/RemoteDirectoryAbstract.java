/*
 * Base for a directory reached through a remote location. It keeps the location, owning directory
 * and name given to its constructor and returns them through the accessors. It always reports
 * itself writable, and each getURL call asks createURL for a new URL.
 */
package net.sourceforge.evnetor.common.io.remote.impl;

import java.net.URL;

import net.sourceforge.evnetor.common.io.IVirtualDirectory;
import net.sourceforge.evnetor.common.io.VirtualDirectoryAbstract;
import net.sourceforge.evnetor.common.io.remote.IRemoteDirectory;
import net.sourceforge.evnetor.common.io.remote.IRemoteLocation;

public abstract class RemoteDirectoryAbstract extends VirtualDirectoryAbstract implements IRemoteDirectory {

	protected final IRemoteLocation location;
	
	protected final IRemoteDirectory owner;
	
	/**
	 * Not final, unlike the location and owner.
	 */
	protected String name;
	
	public RemoteDirectoryAbstract(IRemoteLocation location, IRemoteDirectory owner, String name) {
		this.location = location;
		this.owner = owner;
		this.name = name;
	}
	
	@Override
	public boolean isReadOnly() {
		return false;
	}
	
	@Override
	public String getName() {
		return name;
	}
	
	@Override
	public IVirtualDirectory getOwner() {
		return this.owner;
	}

	@Override
	public IRemoteLocation getRemoteLocation() {
		return this.location;
	}
	
	@Override
	public URL getURL() {
		return this.createURL();
	}
}
