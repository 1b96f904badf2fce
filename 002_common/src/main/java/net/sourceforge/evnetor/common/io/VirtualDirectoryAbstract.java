package net.sourceforge.evnetor.common.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Iterator;

import net.sourceforge.evnetor.common.io.impl.SimplePath;
import net.sourceforge.evnetor.common.visitor.IVisitorSimple;

/**
 * The base of directories. It holds no state: the name and owner come from getName and getOwner.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public abstract class VirtualDirectoryAbstract implements IVirtualDirectory
{
	
	@Override
	public IVirtualPath getPath()
	{
		// A root is one part even when its name is empty, so its children's paths start with "/".
		return getOwner() == null ? new SimplePath(new String[] { getName() }) : getOwner().getPath().append(getName());
	}
	
	@Override
	public <T extends IVirtualArtifact> T getArtifact(Class<T> type, IVirtualPath path)
	{
		try
		{
			IVirtualArtifact artifact = path == null ? this : getArtifact(path);
			
			if (artifact instanceof VirtualArtifactWrapped && !type.isInstance(artifact)) artifact = ((VirtualArtifactWrapped) artifact).unwrap(type);
			
			return type.isInstance(artifact) ? (T) artifact : null;
		}
		catch (VirtualArtifactNotFoundException e)
		{
			return null;
		}
	}
	
	@Override
	public IVirtualFile createFile(String name, URL url)
	{
		final IVirtualFile file = createFile(name);
		
		// The URL's content is copied in at once.
		try (InputStream in = url.openStream(); OutputStream out = file.getOutputStream())
		{
			in.transferTo(out);
		}
		catch (IOException e)
		{
			throw new VirtualArtifactException(file, e);
		}
		
		return file;
	}
	
	@Override
	public IVirtualDirectory getDirectory(String name)
	{
		return getDirectory(name, false);
	}
	
	@Override
	public IVirtualDirectory getDirectory(String name, boolean create)
	{
		final IVirtualArtifact artifact = getArtifact(name);
		
		if (artifact instanceof IVirtualDirectory) return (IVirtualDirectory) artifact;
		
		return artifact == null && create ? createDirectory(name) : null;
	}
	
	@Override
	public IVirtualPath getRelativePath(IVirtualArtifact artifact)
	{
		return getPath().getRelativePath(artifact.getPath());
	}
	
	/**
	 * Visits every artifact below this directory, depth first, each directory before its
	 * contents. A directory whose visit called {@link VirtualDirectoryVisitorContext#skip()} is
	 * not entered.
	 * 
	 * @param visitor The visitor, handed a context with this directory as the visitable
	 */
	public void walk(IVisitorSimple<VirtualDirectoryVisitorContext> visitor)
	{
		walk(this, new VirtualDirectoryVisitorContext(this), visitor);
	}
	
	private static void walk(IVirtualDirectory directory, VirtualDirectoryVisitorContext context, IVisitorSimple<VirtualDirectoryVisitorContext> visitor)
	{
		for (Iterator<IVirtualArtifact> artifacts = directory.getArtifacts(); artifacts.hasNext();)
		{
			final IVirtualArtifact artifact = artifacts.next();
			
			context.setVisited(artifact);
			visitor.visit(context);
			
			if (artifact instanceof IVirtualDirectory && !context.isSkipped()) walk((IVirtualDirectory) artifact, context, visitor);
		}
	}
	
	/**
	 * Called after a rename. The path is worked out on each call, so this base has nothing cached
	 * to clear.
	 */
	protected void clearCache()
	{
	}
	
	/**
	 * @return A URL for a directory with no location of its own
	 */
	protected URL createURL()
	{
		return VirtualArtifactURLStreamHandler.createURL(this);
	}
	
	@Override
	public String toString()
	{
		return getClass().getSimpleName() + "[" + getPath().toString("/") + "]";
	}
	
}
