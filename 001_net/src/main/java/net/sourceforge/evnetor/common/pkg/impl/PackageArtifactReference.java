/*
 * Identifies an artifact by namespace and name, giving it the unique id "namespace.name", for
 * example "core" and "util" give "core.util". Ordering is by namespace first and then by name,
 * both compared lexically.
 */
package net.sourceforge.evnetor.common.pkg.impl;

import net.sourceforge.evnetor.common.pkg.IPackageArtifactReference;

public class PackageArtifactReference implements IPackageArtifactReference<String>, Comparable<IPackageArtifactReference<String>> {

	protected final String namespace;

	protected final String name;

	public PackageArtifactReference(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	@Override
	public String getUniqueIdentifier() {
		return this.namespace + "." + this.name;
	}

	public String getNamespace() {
		return this.namespace;
	}

	public String getName() {
		return this.name;
	}

	@Override
	public int compareTo(IPackageArtifactReference o) {
		// Name breaks ties only when namespaces are equal.
		int cmp = this.namespace.compareTo(o.getNamespace());
		if (cmp != 0) return cmp;
		return this.name.compareTo(o.getName());
	}

	@Override
	public String toString() {
		return this.getUniqueIdentifier();
	}

}
