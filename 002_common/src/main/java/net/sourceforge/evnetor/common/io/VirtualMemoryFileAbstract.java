package net.sourceforge.evnetor.common.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;

/**
 * The base of files whose content is held in memory and stored whole when written.
 */
public abstract class VirtualMemoryFileAbstract extends VirtualFileAbstract
{
	
	public VirtualMemoryFileAbstract(String name, IVirtualDirectory owner)
	{
		super(name, owner);
	}
	
	/**
	 * Stores the whole content.
	 */
	protected abstract void createEntry(byte[] contents);
	
	/**
	 * Records the stored content with the owner.
	 */
	protected abstract void updateEntry();
	
	@Override
	public URL getURL()
	{
		return createURL();
	}
	
	/**
	 * Collects what is written and stores it as the file's content when closed.
	 */
	public class VirtualFileOutputStream extends ByteArrayOutputStream
	{
		
		@Override
		public void close() throws IOException
		{
			super.close();
			createEntry(toByteArray());
		}
		
	}
	
}
