package net.sourceforge.evnetor.common.io;

/**
 * Thrown when a path leads to no artifact.
 */
@SuppressWarnings("rawtypes")
public class VirtualArtifactNotFoundException extends VirtualArtifactException
{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * @param artifact The artifact the search started from
	 */
	public VirtualArtifactNotFoundException(IVirtualArtifact artifact, String message)
	{
		super(artifact, message);
	}
	
}
