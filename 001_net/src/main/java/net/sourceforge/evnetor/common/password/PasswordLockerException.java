package net.sourceforge.evnetor.common.password;

/**
 * Thrown when a password locker cannot give or keep a password.
 */
public class PasswordLockerException extends Exception {

	private static final long serialVersionUID = 1L;
}
