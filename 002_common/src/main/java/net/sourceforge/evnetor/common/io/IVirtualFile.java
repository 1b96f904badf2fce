package net.sourceforge.evnetor.common.io;

import java.io.IOException;

/**
 * A virtual artifact holding content.
 */
public interface IVirtualFile extends IVirtualArtifact<IVirtualFile>, IVirtualArtifactIO
{
	
	/**
	 * @return The length of the stored content in bytes
	 */
	public long getSize();
	
	/**
	 * @return The whole content as read through the IO handler, in the platform charset
	 * @throws IOException When the content cannot be read
	 */
	public String readAsText() throws IOException;
	
}
