/*
 * Base for a file reached through a remote location: the name and parent go to
 * VirtualFileAbstract, the location is kept here, and each getURL call asks createURL for a new
 * URL.
 */
package net.sourceforge.evnetor.common.io.remote.impl;

import java.net.URL;

import net.sourceforge.evnetor.common.io.VirtualFileAbstract;
import net.sourceforge.evnetor.common.io.remote.IRemoteDirectory;
import net.sourceforge.evnetor.common.io.remote.IRemoteFile;
import net.sourceforge.evnetor.common.io.remote.IRemoteLocation;

public abstract class RemoteFileAbstract extends VirtualFileAbstract implements IRemoteFile {

	protected final IRemoteLocation location;
	
	public RemoteFileAbstract(IRemoteLocation location, IRemoteDirectory parent, String name) {
		super(name, parent);
		this.location = location;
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
