/*
 * Builds an AES provider from a strong key made from a fixed passphrase, and encrypts the first
 * command-line argument through its output stream. It prints the ciphertext in hex, then decrypts
 * it through an input stream and prints the text. Both directions go through in-memory buffers.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import net.sourceforge.evnetor.common.StringUtil;
import net.sourceforge.evnetor.common.encryption.impl.SimpleEncryptionKey;
import net.sourceforge.evnetor.common.encryption.impl.SimpleEncryptionKey.Strength;
import net.sourceforge.evnetor.common.encryption.impl.SimpleEncryptionProvider;

/**
 * Encrypts the first argument through the provider's stream and reads it back decrypted.
 */
public class EncryptionExample {

	public static void main(String[] args) throws Exception {
		SimpleEncryptionProvider provider = new SimpleEncryptionProvider(
				SimpleEncryptionKey.createUsing(Strength.STRONG, SimpleEncryptionProvider.ALGORITHM_AES, "my key".getBytes()));

		ByteArrayOutputStream encrypted = new ByteArrayOutputStream();
		// The try block closes the encrypting stream before the buffer is read below.
		try (OutputStream out = provider.getEncryptingOutputStream(encrypted)) {
			// Uses the platform default charset; without an argument, args[0] throws
			// ArrayIndexOutOfBoundsException.
			out.write(args[0].getBytes());
		}
		System.out.println("encrypted: " + StringUtil.hexify(encrypted.toByteArray()));

		// Reads the decrypting stream to its end, wrapped around a copy of the encrypted bytes.
		byte[] decrypted = provider.getDecryptingInputStream(new ByteArrayInputStream(encrypted.toByteArray())).readAllBytes();
		// Decodes with the same default charset used when encrypting.
		System.out.println("decrypted: " + new String(decrypted));
	}
}
