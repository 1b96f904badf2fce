package net.sourceforge.evnetor.common.password;

/**
 * A password held encrypted; getPassword gives it decrypted.
 */
public interface EncryptedPassword extends IPassword {
}
