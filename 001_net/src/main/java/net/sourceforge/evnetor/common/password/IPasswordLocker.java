package net.sourceforge.evnetor.common.password;

import java.util.List;

/**
 * Keeps passwords under identifiers.
 */
public interface IPasswordLocker {

	/**
	 * @param id The identifier of the password
	 * @return The password, or null when the id is unknown
	 */
	IPassword getPassword(String id) throws PasswordLockerException;

	/**
	 * Keeps the password under the id, replacing any password already kept under it.
	 */
	void setPassword(String id, IPassword password) throws PasswordLockerException;

	/**
	 * @return The identifiers of all the passwords kept
	 */
	List<String> getPasswordIdList();

	void removePassword(String id);
}
