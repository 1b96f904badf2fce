package net.sourceforge.evnetor.common.io;

/**
 * A failure of an operation on a virtual artifact.
 */
@SuppressWarnings("rawtypes")
public class VirtualArtifactException extends RuntimeException
{
	
	private static final long serialVersionUID = 1L;
	
	protected final transient IVirtualArtifact artifact;
	
	public VirtualArtifactException(IVirtualArtifact artifact, String message)
	{
		super(message);
		this.artifact = artifact;
	}
	
	public VirtualArtifactException(IVirtualArtifact artifact, Throwable cause)
	{
		super(cause);
		this.artifact = artifact;
	}
	
	/**
	 * @return The artifact the operation failed on
	 */
	public IVirtualArtifact getArtifact()
	{
		return artifact;
	}
	
}
