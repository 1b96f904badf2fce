package net.sourceforge.evnetor.common.password.impl;

import net.sourceforge.evnetor.common.ByteUtil;
import net.sourceforge.evnetor.common.password.IPassword;

/**
 * Simply wraps a byte array
 *
 */
public class UnencryptedPassword implements IPassword {

	protected byte[] password;

	public UnencryptedPassword(String password) {
		this(password.getBytes());
	}

	public UnencryptedPassword(byte[] password) {
		// The caller's array is held as given, so later changes to it show through getPassword.
		this.password = password;
	}

	public byte[] getPassword() {
		// return a copy of the stored bytes
		return ByteUtil.copy(this.password);
	}

}
