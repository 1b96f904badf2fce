/*
 * Checks SimplePath parsing, joining, parent and relative paths, ordering, equality and its
 * CharSequence view.
 */
package net.sourceforge.evnetor.common.io.impl;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import net.sourceforge.evnetor.common.io.IVirtualPath;

class SimplePathTest
{
	
	@Test
	void paths()
	{
		// Backslash and slash both separate parts, giving a, b and c.
		IVirtualPath path = new SimplePath("a\\b/c");
		assertEquals("a/b/c", path.toString("/"));
		assertEquals("a:b:c:d", path.append("d").toString(":"));
		assertEquals("z/a/b/c", path.prepend("z").toString("/"));
		assertEquals("a/b", path.getParent().toString("/"));
		assertEquals("c", new SimplePath("a/b").getRelativePath(path).toString("/"));
		// The first path must be a prefix of the second: x isn't a prefix of a/b/c, and a/b/c is
		// longer than a.
		assertThrows(IllegalArgumentException.class, () -> new SimplePath("x").getRelativePath(path));
		assertThrows(IllegalArgumentException.class, () -> path.getRelativePath(new SimplePath("a")));
		
		assertTrue(new SimplePath("a/b").compareTo(path) < 0);
		assertTrue(new SimplePath("a/c").compareTo(path) > 0);
		assertEquals(new SimplePath("a", "b", "c"), path);
		// The empty path prints as the bare separator when one is given, but as an empty string
		// with length 0 through toString.
		assertEquals("/", new SimplePath("").toString("/"));
	}
	
	@Test
	void charSequence()
	{
		IVirtualPath path = new SimplePath("ab/c/de");
		assertEquals(7, path.length());
		assertEquals('/', path.charAt(2));
		assertEquals("c/d", path.subSequence(3, 6).toString());
		assertEquals(0, new SimplePath("").length());
		assertEquals("ab/c/de", path.toString());
		assertEquals("", new SimplePath("").toString());
	}
	
}
