package net.sourceforge.evnetor.common.io;

/**
 * An artifact standing in for another one, its delegate.
 */
@SuppressWarnings("rawtypes")
public interface VirtualArtifactWrapped
{
	
	public IVirtualArtifact getDelegate();
	
	/**
	 * @param type The type wanted
	 * @return The first artifact of the type along the chain of delegates, else the innermost
	 *         artifact that is not a wrapper
	 */
	public <T> IVirtualArtifact unwrap(Class<T> type);
	
}
