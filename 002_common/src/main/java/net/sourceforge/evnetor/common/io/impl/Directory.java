package net.sourceforge.evnetor.common.io.impl;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sourceforge.evnetor.common.io.IVirtualArtifact;
import net.sourceforge.evnetor.common.io.IVirtualDirectory;
import net.sourceforge.evnetor.common.io.IVirtualFile;
import net.sourceforge.evnetor.common.io.IVirtualPath;
import net.sourceforge.evnetor.common.io.VirtualArtifactException;
import net.sourceforge.evnetor.common.io.VirtualArtifactNotFoundException;
import net.sourceforge.evnetor.common.io.VirtualArtifactWrapped;
import net.sourceforge.evnetor.common.io.VirtualDirectoryAbstract;

/**
 * The directory's own entries take precedence, and misses fall through to the linked roots in the
 * order they were linked.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public abstract class Directory<O extends IVirtualDirectory> extends VirtualDirectoryAbstract
{
    
    protected String name;
    protected final O owner;
    protected long modified;
    
    /**
     * This is used to resolve this directories real underlying paths.
     */
    protected final List<LinkedDirectory> roots = new ArrayList<LinkedDirectory>();
    
    /**
     * This is used to keep track of the map of the files for this directory.
     */
    protected final Map<String, IVirtualArtifact> artifacts = new LinkedHashMap<String, IVirtualArtifact>();
    
    public Directory() {
        this("");
    }
    
    public Directory(String name) {
        this(name, null);
    }
    
    public Directory(String name, O owner) {
        this.modified = System.currentTimeMillis();
        this.name = name;
        this.owner = owner;
    }
    
    @Override
    public boolean isReadOnly()
    {
        return false;
    }
    
    /**
     * If the resulting artifact is an instance of {@link VirtualArtifactWrapped} then
     * it will be unwrapped by the type.
     * 
     * @param <T> The type of artifact to retrieve
     * @param type The type of artifact to retrieve
     * @param path The path relative to this directory to search
     * @return The artifact generically specified or null if not found
     */
    @Override
    public <T extends IVirtualArtifact> T getArtifact(Class<T> type, IVirtualPath path)
    {
        try {
            // A null path means this directory itself.
            IVirtualArtifact artifact = path == null ? this : getArtifact(path);
            // Tried in order: a direct type match, then unwrapping, then resolution through the
            // linked roots for Directory instances.
            if (type.isAssignableFrom(artifact.getClass()))
                return (T) artifact;
            if (artifact instanceof VirtualArtifactWrapped)
                return (T) ((VirtualArtifactWrapped) artifact).unwrap(type);
            if (artifact instanceof Directory)
                return resolve(type, (Directory) artifact);
            return null;
        } catch (VirtualArtifactNotFoundException ex) {
            // A missing artifact is reported as null rather than thrown.
            return null;
        }
    }
    
    /**
     * Linked files are followed to their delegates until a non linked file is
     * found, which is then checked against the type.
     * 
     * @param <T> The type to look for
     * @param type The type to look for
     * @param file The file to resolve
     * @return The artifact or null if not found
     */
    protected <T extends IVirtualArtifact> T resolve(Class<T> type, IVirtualFile file) {
        // Links must not form a cycle, or this loop never ends.
        while (true) {
            if (file instanceof LinkedFile) {
                file = ((LinkedFile) file).getDelegate();
            } else if (file instanceof DirectoryFileLinked) {
                file = ((DirectoryFileLinked) file).getDelegate();
            }
            else return type.isAssignableFrom(file.getClass()) ? (T) file : null;
        }
    }
    
    /**
     * If the resolution type is a linked artifact then the first linked root is returned.
     * For system artifact types the linked roots are followed to find a matching artifact.
     * 
     * @param <T> The type of system artifact to resolve
     * @param type The type of system artifact to resolve
     * @param directory The directory to search
     * @return The resolved artifact or null if not found
     */
    protected <T extends IVirtualArtifact> T resolve(Class<T> type, Directory directory) {
        // This local shadows the roots field and holds the given directory's roots.
        List<LinkedDirectory> roots = directory.getLinkedRoots();
        
        // Only the first linked root is returned
        if (type == ILinkedArtifact.class && roots.size() > 0)
            return (T) roots.get(0);
        
        if (ISystemArtifact.class.isAssignableFrom(type) && roots.size() > 0) {
            IVirtualDirectory search = null;
            for (LinkedDirectory root : roots) {
                search = root.getDelegate();
                // Follows LinkedDirectory delegates until it reaches a Directory, a match of the
                // type, or an unrelated directory.
                while (!(search instanceof Directory)) {
                    if (search instanceof LinkedDirectory) search = ((LinkedDirectory) search).getDelegate();
                    else if (type.isAssignableFrom(search.getClass())) return (T) search;
                    else break;
                }
                // A nested Directory ends the search with its own result, even when that is null,
                // so later roots are not tried.
                if (search instanceof Directory)
                    return resolve(type, (Directory) search);
            }
            return null;
        }
        
        return null;
    }
    
    @Override
    public void rename(String newName)
    {
        if (owner != null) {
            owner.remove(this.name);
        }
        
        this.name = newName;
        
        // The owner holds this directory again, under its new name.
        if (owner instanceof Directory)
            ((Directory) owner).artifacts.put(newName, this);
        
        this.clearCache();
    }
    
    /**
     * Provides access to the the linked roots.
     * 
     * @return The root linked directory
     */
    protected List<LinkedDirectory> getLinkedRoots() {
        return this.roots;
    }
    
    @Override
    public long getLength() {
        // Counts only this directory's own entries; artifacts reachable only through linked roots
        // are not counted.
        return artifacts.size();
    }
    
    @Override
    public URL getURL()
    {
        // Prefers the URL of the first system directory found through the linked roots, searched
        // depth first.
        SystemDirectory system = getFirst(this);
        
        if (system != null) {
            return system.getURL();
        } else {
            return createURL();
        }
    }
    
    protected SystemDirectory getFirst(Directory<?> directory) {
        for (LinkedDirectory root : directory.getLinkedRoots()) {
            IVirtualDirectory dir = root.unwrap(SystemDirectory.class);
            if (dir instanceof SystemDirectory) return (SystemDirectory) dir;
            if (dir instanceof Directory) {
                SystemDirectory sys = getFirst((Directory<?>) dir);
                if (sys != null) return sys;
            }
        }
        
        return null;
    }
    
    @Override
    public long getLastModified() {
        return modified;
    }
    
    public List<LinkedDirectory> getLinkedDirectories() {
        // Returns a copy, so callers cannot change the linked roots through it.
        return new ArrayList<LinkedDirectory>(getLinkedRoots());
    }
    
    @Override 
    public IVirtualArtifact getArtifact(IVirtualPath path) {
        IVirtualArtifact artifact = this;
        
        int idx = 0;
        // Walks one part at a time and skips empty parts, such as those from doubled separators.
        // It stops early when a part is missing or names a file.
        while (path.getPartCount() > idx && artifact instanceof IVirtualDirectory) {
            if ("".equals(path.getPart(idx)))
                ++idx;
            else
                artifact = ((IVirtualDirectory) artifact).getArtifact(path.getPart(idx++));
        }
        
        // If the walk stopped before the last part, the whole path is retried against each linked
        // root, and the first one that finds it wins.
        if (idx != path.getPartCount()) {
            for (LinkedDirectory linked : getLinkedRoots()) {
                try {
                    return linked.getArtifact(path);
                } catch (VirtualArtifactNotFoundException e) {
                    continue;
                }
            }
        }
        
        // getArtifact(String) returns null for a missing name, and that, like parts left over
        // past a file, is turned into an exception here.
        if (artifact == null || idx != path.getPartCount()) {
            throw new VirtualArtifactNotFoundException(this, getPath().append(path.getParts()).toString("/") + " does not exist.");
        }
        
        return artifact;
    }
    
    /**
     * The linked root will be used as the resolution for this directories artifacts.
     * 
     * @param root The root to link to
     */
    public void link(IVirtualDirectory root) {
        // Roots linked later are searched after earlier ones.
        roots.add(new LinkedDirectory(this, root, ""));
    }
    
    /**
     * Unlinks artifacts based on path.
     * 
     * @param path The path
     */
    public boolean unlink(IVirtualPath path) {
        for (LinkedDirectory linked : getLinkedRoots()) {
            // Matches on the delegate's path, and only the first matching link is removed.
            // Returning right after removal keeps the for-each from continuing over the modified
            // list.
            if (linked.getDelegate().getPath().compareTo(path) == 0) {
                this.roots.remove(linked);
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Removes all links
     */
    public void removeLinks() {
        this.roots.clear();
    }
    
    /**
     * The name used is the file's name.
     * 
     * @param file The file to link
     * @return The linked file
     */
    public DirectoryFileLinked link(IVirtualFile file) {
        return link(file, file.getName());
    }
    
    /**
     * A linked file allows inclusion of a file from another virtual file system into this one.
     * When retrieving files, first the files of this directory are checked.  Then the linked
     * roots in their linked order.
     * 
     * @param file The file to link to
     * @return The linked artifact
     */
    public DirectoryFileLinked link(IVirtualFile file, String name) {
        DirectoryFileLinked linked = new DirectoryFileLinked(this, file, name);
        // Replaces any existing entry of the same name, including a directory.
        artifacts.put(name, linked);
        return linked;
    }
    
    @Override
    public IVirtualArtifact getArtifact(String name) {
        IVirtualArtifact artifact = null;
        
        // Own entries shadow the linked roots, and the roots are asked in link order.
        if ((artifact = artifacts.get(name)) == null) {
            for (LinkedDirectory linked : getLinkedRoots()) { 
                artifact = linked.getArtifact(name);
                
                if (artifact != null) break;
            }
        }
        
        // Linked directories are replaced by a directory of this one so they can be manipulated
        return artifact instanceof LinkedDirectory ? createDirectory(name) : artifact;
    }
    
    @Override
    public Directory createDirectory(String name) {
        Directory dir = null;
        
        IVirtualArtifact artifact = artifacts.get(name);
        
        // A file of the same name blocks creation, and an existing directory entry is returned as
        // it is.
        if (artifact instanceof IVirtualFile)
            throw new VirtualArtifactException(this, "A file already exists by this name: " + name);
        
        if (artifact != null)
            return (Directory) artifact;
        
        SystemDirectory system = getFirst(this);
        
        // The system directory is created only as a side effect; the entry stored here is always
        // an in-memory DirectoryInternal.
        if (system != null && isCreateLinkedArtifacts())
            system.createDirectory(name);
        
        artifacts.put(name, dir = new DirectoryInternal(name, this));
        
        return dir;
    }
    
    /**
     * When calling create methods such as directory and file if true this will create a linked system artifact if possible.
     * This means that it will attempt to achieve a parity between the virtual system and the system artifact.
     * 
     * @return True to operate as a linked entry
     */
    public abstract boolean isCreateLinkedArtifacts();
    
    public IVirtualFile createFile(String name, boolean real) {
        SystemDirectory system = getFirst(this);
        // With a system directory and real set, the file is created there and linked under its own
        // name. Otherwise the DirectoryFile joins the entries only when its entry is created or
        // updated.
        return system != null && real ? link(system.createFile(name)) : new DirectoryFile(name, this);
    }
    
    @Override
    public IVirtualFile createFile(String name) {
        return createFile(name, isCreateLinkedArtifacts());
    }
    
    @Override
    public IVirtualFile createFile(String name, URL url) {
        // The file reads through the URL handler and is registered at once, replacing any entry of
        // the same name.
        IVirtualFile file = new DirectoryFile(name, this);
        file.setIOHandler(new URLIOHandler(url));
        
        artifacts.put(name, file);
        
        return file;
    }
    
    @Override
    public boolean makeDirectories() {
        // A root has nothing to create, while a child defers to its owner chain.
        return owner != null ? owner.makeDirectories() : true;
    }
    
    @Override
    public boolean makeDirectory() {
        return true;
    }
    
    @Override
    public boolean remove(String name) {
        // Reports true even when no entry had that name, and entries from linked roots are
        // unaffected.
        artifacts.remove(name);
        return true;
    }
    
    @Override
    public Iterator<IVirtualArtifact> getArtifacts() {
        // Own entries come first, then each linked root in link order, and equal duplicates are
        // kept once. Linked subdirectories are swapped for getDirectory(name, true), as
        // getArtifact(String) does.
        Set<IVirtualArtifact> artifacts = new LinkedHashSet<IVirtualArtifact>(this.artifacts.values());
        
        for (LinkedDirectory root : getLinkedRoots()) {
            for (Iterator<IVirtualArtifact> rootArtifacts = root.getArtifacts(); rootArtifacts.hasNext();) {
                IVirtualArtifact artifact = rootArtifacts.next();
                
                if (artifact instanceof LinkedDirectory)
                    artifacts.add(getDirectory(artifact.getName(), true));
                else
                    artifacts.add(artifact);
            }
        }
        
        return artifacts.iterator();
    }
    
    @Override
    public String getName() {
        return name;
    }
    
    @Override
    public IVirtualDirectory getOwner() {
        return owner;
    }
    
    @Override
    public boolean isExists() {
        return true;
    }
    
    @Override
    public boolean remove() {
        return owner != null ? owner.remove(name) : true;
    }
    
    @Override
    public String toString()
    {
        // Renders the owner chain: b inside a inside the root prints Root->[a]->[b].
        return (owner == null ? "Root" : owner) + ("".equals(name) ? "" : "->[" + name + "]");
    }
    
}
