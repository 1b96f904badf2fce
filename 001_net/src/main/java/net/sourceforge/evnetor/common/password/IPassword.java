package net.sourceforge.evnetor.common.password;

/**
 * A password, handed out as bytes.
 */
public interface IPassword {

	/**
	 * @return The bytes of the password
	 */
	byte[] getPassword();
}
