package net.sourceforge.evnetor.common.io;

/**
 * What a visitor is handed at each artifact of a walk over a directory.
 */
@SuppressWarnings("rawtypes")
public class VirtualDirectoryVisitorContext
{
	
	protected final IVirtualDirectory visitable;
	
	protected IVirtualArtifact visited;
	
	protected boolean skipped;
	
	public VirtualDirectoryVisitorContext(IVirtualDirectory visitable)
	{
		this.visitable = visitable;
	}
	
	/**
	 * @return The directory the walk started from
	 */
	public IVirtualDirectory getVisitable()
	{
		return visitable;
	}
	
	/**
	 * @return The artifact being visited
	 */
	public IVirtualArtifact getVisited()
	{
		return visited;
	}
	
	/**
	 * Moves the walk on to the next artifact, clearing any earlier skip.
	 */
	public void setVisited(IVirtualArtifact visited)
	{
		this.visited = visited;
		this.skipped = false;
	}
	
	/**
	 * Keeps the walk out of the visited directory.
	 */
	public void skip()
	{
		this.skipped = true;
	}
	
	public boolean isSkipped()
	{
		return skipped;
	}
	
}
