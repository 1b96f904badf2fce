/*
 * File entry in a Directory that forwards size, times, existence, read-only state, streams and URL
 * to another virtual file. Only its name and its place in the owner's artifact map belong to it,
 * so remove and rename change the link and leave the delegate alone. unwrap walks through nested
 * wrappers to reach a requested type.
 */
package net.sourceforge.evnetor.common.io.impl;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import net.sourceforge.evnetor.common.io.IVirtualFile;
import net.sourceforge.evnetor.common.io.VirtualArtifactWrapped;
import net.sourceforge.evnetor.common.io.VirtualFileAbstract;

/**
 * A file of a {@link Directory} that delegates its contents to another virtual file.
 */
@SuppressWarnings("rawtypes")
public class DirectoryFileLinked extends VirtualFileAbstract implements IVirtualFile, VirtualArtifactWrapped
{
    
    protected final IVirtualFile delegate;
    
    /**
     * The link's name defaults to the delegate's own name.
     */
    public DirectoryFileLinked(Directory owner, IVirtualFile delegate) {
        this(owner, delegate, delegate.getName());
    }
    
    public DirectoryFileLinked(Directory owner, IVirtualFile delegate, String name) {
        super(name, owner);
        this.delegate = delegate;
    }
    
    @Override
    public IVirtualFile getDelegate()
    {
        return delegate;
    }
    
    /**
     * Steps down the delegate chain until an artifact is assignable to the type or is no longer a
     * wrapper. That last artifact is returned even when it does not match, so callers must check
     * the type.
     */
    @Override
    public <T> IVirtualFile unwrap(Class<T> type)
    {
        IVirtualFile artifact = this;
        
        while (artifact instanceof VirtualArtifactWrapped) {
            if (type.isAssignableFrom(artifact.getClass()))
                break;
            
            artifact = (IVirtualFile) ((VirtualArtifactWrapped) artifact).getDelegate();
        }
        
        return artifact;
    }
    
    /**
     * Only the link is dropped from the owner's map; the delegate file is not deleted.
     */
    @Override
    public boolean remove() {
        ((Directory<?>) owner).artifacts.remove(name);
        return true;
    }
    
    /**
     * Renames the link alone, removing the old key before adding the new one.
     */
    @Override
    public void rename(String newName)
    {
        ((Directory<?>) owner).artifacts.remove(name);
        ((Directory<?>) owner).artifacts.put(newName, this);
        
        this.name = newName;
    }

    @Override
    public long getSize()
    {
        return delegate.getSize();
    }

    @Override
    public long getLastModified()
    {
        return delegate.getLastModified();
    }

    @Override
    public boolean isExists()
    {
        return delegate.isExists();
    }

    @Override
    public boolean isReadOnly()
    {
        return delegate.isReadOnly();
    }

    /**
     * Uses the delegate's public stream, so any handling the delegate adds to its raw stream
     * applies here too.
     */
    @Override
    protected InputStream getRawInputStream() throws IOException
    {
        return delegate.getInputStream();
    }

    @Override
    protected OutputStream getRawOutputStream() throws IOException
    {
        return delegate.getOutputStream();
    }
    
    @Override
    public URL getURL()
    {
        return delegate.getURL();
    }
    
}
