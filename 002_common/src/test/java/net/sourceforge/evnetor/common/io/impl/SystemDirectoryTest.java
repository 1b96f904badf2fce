/*
 * Runs SystemDirectory and SystemFile against a temporary folder: creating, writing and reading,
 * listing, paths and owners, copying from a URL, renaming and removal.
 */
package net.sourceforge.evnetor.common.io.impl;

import static net.sourceforge.evnetor.common.io.impl.DirectoryTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.sourceforge.evnetor.common.io.VirtualArtifactNotFoundException;

class SystemDirectoryTest
{
	
	@Test
	void realFiles(@TempDir Path tmp) throws IOException
	{
		SystemDirectory dir = new SystemDirectory(tmp.toFile());
		SystemDirectory sub = dir.createDirectory("sub");
		SystemFile file = sub.createFile("f.txt");
		// Creating the file object doesn't make the file on disk; it exists only after the write
		// below.
		assertFalse(file.isExists());
		
		write(file, "text");
		assertEquals("text", file.readAsText());
		assertEquals(Set.of("f.txt"), names(sub.getArtifacts()));
		assertEquals("text", read(dir, "sub/f.txt"));
		assertThrows(VirtualArtifactNotFoundException.class, () -> dir.getArtifact(new SimplePath("sub/none")));
		assertEquals(dir.getPath(), file.getOwner().getOwner().getPath());
		assertEquals(dir.getPath().append("sub", "f.txt"), file.getPath());
		assertEquals("text", dir.createFile("copy.txt", file.getURL()).readAsText());
		
		file.rename("g.txt");
		assertTrue(Files.exists(tmp.resolve("sub/g.txt")));
		// Removing sub also takes the renamed file inside it, since the folder is gone afterwards.
		assertTrue(sub.remove());
		assertFalse(Files.exists(tmp.resolve("sub")));
		
		// A file made from an absolute path string keeps its parts as its path.
		assertEquals("/usr/bin/env", new SystemFile("/usr/bin/env").getPath().toString("/"));
	}
	
}
