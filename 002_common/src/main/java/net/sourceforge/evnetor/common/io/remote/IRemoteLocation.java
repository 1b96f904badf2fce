package net.sourceforge.evnetor.common.io.remote;

/**
 * Where remote artifacts are kept, e.g. a server and the account to reach it with. Its contents
 * are up to each remote implementation.
 */
public interface IRemoteLocation
{
	
}
