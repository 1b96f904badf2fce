package net.sourceforge.evnetor.common.io;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An artifact with content, whose streams pass through its IO handler when one is set.
 */
public interface IVirtualArtifactIO extends IInputSource
{
	
	/**
	 * @return A stream writing the whole content anew, to be closed by the caller
	 * @throws IOException When the content cannot be written
	 */
	public OutputStream getOutputStream() throws IOException;
	
	/**
	 * @param handler The handler for every stream opened after this call, or null for the raw streams
	 */
	public void setIOHandler(IVirtualArtifactIOHandler<? super IVirtualArtifactIO> handler);
	
}
