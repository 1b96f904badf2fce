/*
 * In-memory file of a Directory whose contents are a byte array held on the heap. It keeps itself
 * in its owner's artifact map by name: writing contents puts it there and stamps both the file's
 * and the owner's modification times, while remove and rename edit the map directly.
 */
package net.sourceforge.evnetor.common.io.impl;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.sourceforge.evnetor.common.io.VirtualMemoryFileAbstract;

/**
 * This implementation handles the simple memory based IVirtualFile appropriate
 * for use in the heap memory.
 */
public class DirectoryFile extends VirtualMemoryFileAbstract
{
    
    /**
     * Stays -1 until contents are first stored.
     */
    protected long modified = -1;
    protected byte[] contents;
    
    protected boolean readOnly = false;
    
    public DirectoryFile(String name, Directory owner) {
        super(name, owner);
    }
    
    public DirectoryFile(String name, Directory owner, byte[] contents) {
        super(name, owner);
        createEntry(contents);
    }
    
    /**
     * Returns true even when the name was not in the map.
     */
    @Override
    public boolean remove()
    {
        ((Directory<?>) owner).artifacts.remove(getName());
        return true;
    }
    
    /**
     * Removed under the old name before re-adding, since the map key is the name.
     */
    @Override
    public void rename(String newName)
    {
        ((Directory<?>) owner).artifacts.remove(getName());
        ((Directory<?>) owner).artifacts.put(newName, this);
        
        this.name = newName;
    }

    @Override
    public long getLastModified() {
        return modified;
    }
    
    @Override
    protected InputStream getRawInputStream() throws IOException 
    {
        // Unwritten contents read as an empty stream rather than failing.
        return new ByteArrayInputStream(contents == null ? new byte[0] : contents);
    }
    
    @Override
    protected OutputStream getRawOutputStream() throws IOException 
    {
        return new VirtualFileOutputStream();
    }

    @Override
    public long getSize() {
        return contents == null ? 0 : contents.length;
    }

    @Override
    public boolean isReadOnly() {
        return readOnly;
    }
    
    /**
     * Asks the owner by name, which can also find a same-named artifact through its linked roots.
     */
    @Override
    public boolean isExists() {
        if (owner.getArtifact(this.name) != null) return true;
        else return false;
    }
    
    /**
     * Reinserting by name means a file built with the two-argument constructor only appears in its
     * owner once this runs.
     */
    @Override
    protected void updateEntry()
    {
        modified = System.currentTimeMillis();
        
        ((Directory<?>) owner).artifacts.put(name, this);
        
        ((Directory<?>) owner).modified = System.currentTimeMillis();
    }
    
    @Override
    protected void createEntry(byte[] contents) {
        this.contents = contents;
        updateEntry();
    }
    
}
