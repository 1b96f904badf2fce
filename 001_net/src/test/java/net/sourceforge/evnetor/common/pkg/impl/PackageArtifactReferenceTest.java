/*
 * Checks that an artifact reference's identifier is "namespace.name", that a versioned reference
 * prints its version in brackets, and that references sort by namespace, then name, then version.
 */
package net.sourceforge.evnetor.common.pkg.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.sourceforge.evnetor.common.version.IVersion;

public class PackageArtifactReferenceTest {

	/** A version handed in by the library's caller: a plain number. */
	private static IVersion version(int number) {
		return new IVersion() {
			@Override
			public int compareTo(IVersion o) {
				return Integer.compare(number, Integer.parseInt(o.toString()));
			}

			@Override
			public String toString() {
				return Integer.toString(number);
			}
		};
	}

	@Test
	public void identifiesAndSortsByNamespaceNameAndVersion() {
		assertEquals("org.lib", new PackageArtifactReference("org", "lib").getUniqueIdentifier());
		assertEquals("org.lib[2]", new PackageArtifactVersionedReference("org", "lib", version(2)).toString());

		List<PackageArtifactReference> references = new ArrayList<>(List.of(
				new PackageArtifactVersionedReference("org", "lib", version(10)),
				new PackageArtifactReference("org", "app"),
				new PackageArtifactVersionedReference("org", "lib", version(2)),
				new PackageArtifactReference("com", "zed")));
		// org.lib[2] comes before org.lib[10] because versions compare as numbers; compared as
		// text, "10" would sort first.
		Collections.sort(references);
		assertEquals("[com.zed, org.app, org.lib[2], org.lib[10]]", references.toString());
	}
}
