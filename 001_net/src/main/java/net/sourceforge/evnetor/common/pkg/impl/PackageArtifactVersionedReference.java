/*
 * Adds a version to a namespace-and-name reference. The unique id appends the version's string
 * form in brackets, and ordering compares versions only when namespace and name are equal.
 */
package net.sourceforge.evnetor.common.pkg.impl;

import net.sourceforge.evnetor.common.pkg.IPackageArtifactReference;
import net.sourceforge.evnetor.common.pkg.IPackageArtifactVersionedReference;
import net.sourceforge.evnetor.common.pkg.IPackageVersionedReference;
import net.sourceforge.evnetor.common.version.IVersion;

public class PackageArtifactVersionedReference extends PackageArtifactReference implements IPackageArtifactVersionedReference<String> {

	protected final IVersion version;

	public PackageArtifactVersionedReference(String namespace, String name, IVersion version) {
		super(namespace, name);

		this.version = version;
	}

	@Override
	public IVersion getVersion() {
		return this.version;
	}

	@Override
	public int compareTo(IPackageArtifactReference o) {
		int cmp = super.compareTo(o);
		if (cmp != 0) return cmp;

		// Only references of IPackageVersionedReference type have a version to compare against.
		if (o instanceof IPackageVersionedReference) {
			return this.version.compareTo(((IPackageVersionedReference) o).getVersion());
		}

		// by default, it's newer
		return 1;
	}

	@Override
	public String getUniqueIdentifier() {
		// If the version prints as 1.0, "core.util" becomes "core.util[1.0]".
		return super.getUniqueIdentifier() + "[" +this.version + "]";
	}

}
