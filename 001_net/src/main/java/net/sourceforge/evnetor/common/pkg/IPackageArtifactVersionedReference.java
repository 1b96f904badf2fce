package net.sourceforge.evnetor.common.pkg;

/**
 * A reference to one version of an artifact.
 *
 * @param <T> The type of the unique identifier
 */
public interface IPackageArtifactVersionedReference<T> extends IPackageArtifactReference<T>, IPackageVersionedReference {
}
