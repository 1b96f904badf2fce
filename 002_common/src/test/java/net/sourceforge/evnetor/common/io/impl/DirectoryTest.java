/*
 * Tests the virtual directory tree in memory and linked to a real temporary folder: lookups by
 * path, renaming, removal, a file made from a URL, and linking and unlinking. The static helpers
 * write, read and names are shared with other tests in the package.
 */
package net.sourceforge.evnetor.common.io.impl;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.sourceforge.evnetor.common.io.IVirtualArtifact;
import net.sourceforge.evnetor.common.io.IVirtualDirectory;
import net.sourceforge.evnetor.common.io.IVirtualFile;
import net.sourceforge.evnetor.common.io.VirtualArtifactNotFoundException;

@SuppressWarnings("rawtypes")
class DirectoryTest
{
	
	@TempDir
	Path tmp;
	
	/**
	 * The try's close ends the write; the file is returned so calls can be chained.
	 */
	static IVirtualFile write(IVirtualFile file, String text) throws IOException
	{
		try (OutputStream out = file.getOutputStream())
		{
			out.write(text.getBytes());
		}
		return file;
	}
	
	static String read(IVirtualDirectory dir, String path) throws IOException
	{
		return ((IVirtualFile) dir.getArtifact(new SimplePath(path))).readAsText();
	}
	
	static Set<String> names(Iterator<IVirtualArtifact> artifacts)
	{
		Set<String> names = new TreeSet<String>();
		artifacts.forEachRemaining(a -> names.add(a.getName()));
		return names;
	}
	
	@Test
	void inMemoryTree() throws IOException
	{
		DirectoryRoot root = new DirectoryRoot();
		IVirtualDirectory a = root.createDirectory("a");
		IVirtualFile c = write(a.createDirectory("b").createFile("c.txt"), "hello");
		
		assertEquals("hello", read(root, "a/b/c.txt"));
		// Going past a file throws when no type is given, while the typed lookup on the next line
		// returns null for the same path.
		assertThrows(VirtualArtifactNotFoundException.class, () -> root.getArtifact(new SimplePath("a/b/c.txt/more")));
		assertNull(root.getArtifact(IVirtualFile.class, new SimplePath("a/b/c.txt/more")));
		assertEquals("/a/b/c.txt", c.getPath().toString("/"));
		assertEquals(Set.of("b"), names(a.getArtifacts()));
		assertNull(a.getArtifact("missing"));
		
		// After renaming both the file and its parent, the content must be reachable under
		// x/b/d.txt.
		c.rename("d.txt");
		a.rename("x");
		assertEquals("hello", read(root, "x/b/d.txt"));
		assertEquals(Set.of("x"), names(root.getArtifacts()));
		
		assertTrue(c.remove());
		assertThrows(VirtualArtifactNotFoundException.class, () -> root.getArtifact(new SimplePath("x/b/d.txt")));
		
		Path source = Files.writeString(tmp.resolve("source.txt"), "from url");
		assertEquals("from url", root.createFile("u.txt", source.toUri().toURL()).readAsText());
		assertEquals("from url", read(root, "u.txt"));
	}
	
	@Test
	void linkedTree() throws IOException
	{
		Files.writeString(tmp.resolve("r.txt"), "real");
		Files.createDirectory(tmp.resolve("sub"));
		Files.writeString(tmp.resolve("sub/s.txt"), "deep");
		SystemDirectory system = new SystemDirectory(tmp.toFile());
		
		DirectoryRoot root = new DirectoryRoot();
		// Linking puts the system directory's contents at the root's top level, as r.txt and sub.
		root.link(system);
		assertEquals("deep", read(root, "sub/s.txt"));
		assertEquals(Set.of("r.txt", "sub"), names(root.getArtifacts()));
		assertEquals(new File(system.getRealArtifact(), "r.txt"), root.getArtifact(SystemFile.class, new SimplePath("r.txt")).getRealArtifact());
		assertNull(root.getArtifact(SystemFile.class, new SimplePath("none.txt")));
		
		// With linked creation on, new directories and files under the root are made in the linked
		// folder on disk.
		root.setCreateLinkedArtifacts(true);
		root.createDirectory("sub").createDirectory("made");
		assertTrue(Files.isDirectory(tmp.resolve("sub/made")));
		write(root.createFile("new.txt"), "on disk");
		assertEquals("on disk", Files.readString(tmp.resolve("new.txt")));
		
		// A single file from another in-memory root can be linked too, and the root returns that
		// same link object by name.
		DirectoryFileLinked linked = root.link(write(new DirectoryRoot().createFile("m.txt"), "memory"));
		assertSame(linked, root.getArtifact("m.txt"));
		assertEquals("memory", read(root, "m.txt"));
		
		// Unlinking by the system directory's path removes its entries from the root.
		assertTrue(root.unlink(system.getPath()));
		assertNull(root.getArtifact("r.txt"));
	}
	
}
