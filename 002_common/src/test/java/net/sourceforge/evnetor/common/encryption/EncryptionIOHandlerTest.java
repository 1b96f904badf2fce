/*
 * Checks that a file given an EncryptionIOHandler with an AES key stores bytes that don't contain
 * the plain text, yet reads back the same text.
 */
package net.sourceforge.evnetor.common.encryption;

import static org.junit.jupiter.api.Assertions.*;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.sourceforge.evnetor.common.encryption.impl.SimpleEncryptionKey;
import net.sourceforge.evnetor.common.encryption.impl.SimpleEncryptionProvider;
import net.sourceforge.evnetor.common.io.IVirtualFile;
import net.sourceforge.evnetor.common.io.impl.SystemDirectory;

class EncryptionIOHandlerTest
{
	
	@Test
	void encryptedFile(@TempDir Path tmp) throws Exception
	{
		// Longer than one 16-byte AES block, so the stream must carry bytes across a block
		// boundary.
		String plain = "a secret longer than one cipher block";
		IVirtualFile file = new SystemDirectory(tmp.toFile()).createFile("secret.bin");
		file.setIOHandler(new EncryptionIOHandler(new SimpleEncryptionProvider(SimpleEncryptionKey.createUsing(SimpleEncryptionKey.Strength.STRONG, SimpleEncryptionProvider.ALGORITHM_AES, "key".getBytes()))));
		
		try (OutputStream out = file.getOutputStream())
		{
			out.write(plain.getBytes());
		}
		
		// Reads the raw bytes on disk; ISO-8859-1 maps each byte to one char, so the contains
		// check sees every byte.
		String stored = new String(Files.readAllBytes(tmp.resolve("secret.bin")), "ISO-8859-1");
		assertFalse(stored.contains("secret"));
		assertEquals(plain, file.readAsText());
	}
	
}
