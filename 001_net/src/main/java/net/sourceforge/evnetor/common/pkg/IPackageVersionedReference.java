package net.sourceforge.evnetor.common.pkg;

import net.sourceforge.evnetor.common.version.IVersion;

/**
 * A reference to one version of a package.
 */
public interface IPackageVersionedReference {

	IVersion getVersion();
}
