package net.sourceforge.evnetor.common.pkg;

/**
 * A reference to an artifact by its namespace and name.
 *
 * @param <T> The type of the unique identifier
 */
public interface IPackageArtifactReference<T> {

	/**
	 * @return The identifier that tells this artifact from all others
	 */
	T getUniqueIdentifier();

	String getNamespace();

	String getName();
}
