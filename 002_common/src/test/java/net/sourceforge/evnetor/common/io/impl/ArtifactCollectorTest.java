/*
 * Builds the same small tree in an in-memory directory and in a file-system directory, walks it
 * with ArtifactCollector set up in several ways, and compares the relative paths collected. check
 * writes two top-level files and two subdirectories, each holding one file.
 */
package net.sourceforge.evnetor.common.io.impl;

import static net.sourceforge.evnetor.common.io.impl.DirectoryTest.write;
import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.sourceforge.evnetor.common.io.IVirtualArtifact;
import net.sourceforge.evnetor.common.io.IVirtualDirectory;
import net.sourceforge.evnetor.common.io.VirtualDirectoryAbstract;

@SuppressWarnings({ "rawtypes", "unchecked" })
class ArtifactCollectorTest
{
	
	// Turns each artifact into a slash-joined relative path in a sorted set, so the order of the
	// walk doesn't matter.
	static Set<String> collect(VirtualDirectoryAbstract dir, ArtifactCollector collector)
	{
		dir.walk(collector);
		Set<String> paths = new TreeSet<String>();
		for (Object a : collector.getCollected()) paths.add(dir.getRelativePath((IVirtualArtifact) a).toString("/"));
		return paths;
	}
	
	static void check(VirtualDirectoryAbstract dir) throws IOException
	{
		for (String name : new String[] { "a.txt", "b.log" }) write(dir.createFile(name), name);
		for (String name : new String[] { "keep", "skip" })
		{
			IVirtualDirectory sub = dir.createDirectory(name);
			write(sub.createFile(name + ".txt"), name);
		}
		
		assertEquals(Set.of("a.txt", "b.log", "keep", "keep/keep.txt", "skip", "skip/skip.txt"), collect(dir, new ArtifactCollector()));
		
		// With the default set to false, only names matching the inclusion are collected; the
		// expected result also leaves out skip/skip.txt under the excluded skip.
		ArtifactCollector names = new ArtifactCollector().addExclusionPatternFilter(Pattern.compile("skip")).addInclusionPatternFilter(Pattern.compile(".*\\.txt"));
		names.setCollectionDefault(false);
		assertEquals(Set.of("a.txt", "keep/keep.txt"), collect(dir, names));
		
		// Path patterns are matched against relative paths. keep/keep.txt matches both patterns
		// but is left out, so the exclusion wins.
		ArtifactCollector paths = new ArtifactCollector().addExclusionPathPatternFilter(Pattern.compile("keep/.*")).addInclusionPathPatternFilter(Pattern.compile("(keep|skip).*"));
		paths.setCollectionDefault(false);
		assertEquals(Set.of("keep", "skip", "skip/skip.txt"), collect(dir, paths));
		
		assertEquals(Set.of("keep", "skip"), collect(dir, new ArtifactCollector().setIncludeFiles(false)));
		assertEquals(Set.of("a.txt", "b.log", "keep/keep.txt", "skip/skip.txt"), collect(dir, new ArtifactCollector().setIncludeDirectories(false)));
	}
	
	@Test
	void walkAndCollect(@TempDir Path tmp) throws IOException
	{
		check(new DirectoryRoot());
		check(new SystemDirectory(tmp.toFile()));
	}
	
}
