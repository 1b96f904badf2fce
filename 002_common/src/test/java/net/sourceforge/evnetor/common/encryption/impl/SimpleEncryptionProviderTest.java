/*
 * Tests SimpleEncryptionProvider with a strong AES key made from a password. It covers byte-array
 * encryption, the encrypting stream against the array form, decrypting streams read in chunks and
 * byte by byte, reads that must not wait for more input, empty content, and failure under another
 * key.
 */
package net.sourceforge.evnetor.common.encryption.impl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

import net.sourceforge.evnetor.common.encryption.impl.SimpleEncryptionKey.Strength;

public class SimpleEncryptionProviderTest {

	/**
	 * The same text gives a provider that decrypts what another provider with that text encrypted.
	 */
	private static SimpleEncryptionProvider provider(String key) throws Exception {
		return new SimpleEncryptionProvider(SimpleEncryptionKey.createUsing(Strength.STRONG, SimpleEncryptionProvider.ALGORITHM_AES, key.getBytes()));
	}

	/**
	 * Byte i is i*31 cut to a byte; for example, index 9 gives 279, stored as 23.
	 */
	private static byte[] content(int length) {
		byte[] content = new byte[length];
		for (int i = 0; i < length; i++) content[i] = (byte)(i * 31);
		return content;
	}

	/**
	 * Writes 5 bytes, then byte 5 alone, then the rest (5, 1 and 94 for 100 bytes). The guards let
	 * short or empty input through, and the try's close ends the output.
	 */
	private static byte[] encrypt(SimpleEncryptionProvider provider, byte[] plain) throws IOException {
		ByteArrayOutputStream encrypted = new ByteArrayOutputStream();
		try (OutputStream out = provider.getEncryptingOutputStream(encrypted)) {
			// in uneven pieces, so the stream has to buffer across blocks
			out.write(plain, 0, Math.min(5, plain.length));
			if (plain.length > 5) out.write(plain[5]);
			if (plain.length > 6) out.write(Arrays.copyOfRange(plain, 6, plain.length));
		}
		return encrypted.toByteArray();
	}

	@Test
	public void encryptsAndDecryptsBytes() throws Exception {
		SimpleEncryptionProvider provider = provider("secret");
		byte[] plain = "the quick brown fox".getBytes();
		byte[] encrypted = provider.encrypt(plain);
		assertFalse(Arrays.equals(plain, encrypted));
		assertArrayEquals(plain, provider.decrypt(encrypted));
	}

	@Test
	public void streamsRoundTripWholeInChunksAndByteByByte() throws Exception {
		SimpleEncryptionProvider provider = provider("secret");
		byte[] plain = content(100);
		byte[] encrypted = encrypt(provider, plain);
		// The streamed output must equal the array form byte for byte.
		assertArrayEquals(provider.encrypt(plain), encrypted);

		// closed twice, as by a Writer over it and then by the try
		ByteArrayOutputStream twice = new ByteArrayOutputStream();
		try (OutputStream out = provider.getEncryptingOutputStream(twice)) {
			out.write(plain);
			// Closing again in the try must not add a second ending; the output must match a
			// single close.
			out.close();
		}
		assertArrayEquals(encrypted, twice.toByteArray());

		assertArrayEquals(plain, provider.getDecryptingInputStream(new ByteArrayInputStream(encrypted)).readAllBytes());

		// Reads in chunks of 7, a size that doesn't divide a block.
		InputStream chunks = provider.getDecoderStream(new ByteArrayInputStream(encrypted));
		ByteArrayOutputStream read = new ByteArrayOutputStream();
		byte[] chunk = new byte[7];
		for (int count; (count = chunks.read(chunk, 0, chunk.length)) != -1;) read.write(chunk, 0, count);
		assertArrayEquals(plain, read.toByteArray());

		InputStream bytes = provider.getDecryptingInputStream(new ByteArrayInputStream(encrypted));
		read.reset();
		for (int b; (b = bytes.read()) != -1;) read.write(b);
		assertArrayEquals(plain, read.toByteArray());
	}

	@Test
	public void readReturnsWhatIsDecryptedWithoutWaitingForTheWholeLength() throws Exception {
		SimpleEncryptionProvider provider = provider("secret");
		byte[] plain = content(100);
		// a peer that sent its bytes and now waits for a reply: reading on would block
		InputStream peer = new ByteArrayInputStream(encrypt(provider, plain)) {
			@Override
			public synchronized int read(byte[] b, int off, int len) {
				if (available() == 0) throw new IllegalStateException("would block");
				return super.read(b, off, len);
			}
		};
		byte[] buffer = new byte[1024];
		int count = provider.getDecryptingInputStream(peer).read(buffer);
		// Only part of the 100 bytes may come back from this first read, and it must match the
		// start of the content.
		assertTrue(count > 0 && count < plain.length, "read " + count);
		assertArrayEquals(Arrays.copyOf(plain, count), Arrays.copyOf(buffer, count));
	}

	@Test
	public void emptyStreamRoundTrips() throws Exception {
		SimpleEncryptionProvider provider = provider("secret");
		byte[] encrypted = encrypt(provider, new byte[0]);
		assertArrayEquals(new byte[0], provider.getDecryptingInputStream(new ByteArrayInputStream(encrypted)).readAllBytes());
	}

	@Test
	public void anotherKeyFailsToDecrypt() throws Exception {
		byte[] encrypted = provider("secret").encrypt(content(40));
		SimpleEncryptionProvider other = provider("other key");
		// Another key must fail with a RuntimeException, both for the array and when the stream is
		// read.
		assertThrows(RuntimeException.class, () -> other.decrypt(encrypted));
		assertThrows(RuntimeException.class, () -> other.getDecryptingInputStream(new ByteArrayInputStream(encrypted)).readAllBytes());
	}
}
