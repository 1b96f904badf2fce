/*
 * Keeps passwords in a StandardPasswordLocker and saves it to a file. The file is then reopened
 * with the same provider and locker password, and again with a different locker password.
 */
package net.sourceforge.evnetor.common.password.impl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.sourceforge.evnetor.common.StringUtil;
import net.sourceforge.evnetor.common.encryption.impl.SimpleEncryptionKey;
import net.sourceforge.evnetor.common.encryption.impl.SimpleEncryptionProvider;
import net.sourceforge.evnetor.common.io.impl.SystemFile;

public class StandardPasswordLockerTest {

	@TempDir
	Path dir;

	/**
	 * Every locker opened here uses the same file, store, in the temporary directory, so a later
	 * locker reads what an earlier one saved.
	 */
	private StandardPasswordLocker open(SimpleEncryptionProvider provider, String lockerPassword) throws Exception {
		return new StandardPasswordLocker("locker", provider, new SystemFile(this.dir.resolve("store").toFile()), lockerPassword.getBytes());
	}

	@Test
	public void keepsSavesAndLoadsPasswords() throws Exception {
		// The same provider, built from fixed key bytes, is used both to save and to reopen.
		SimpleEncryptionProvider provider = new SimpleEncryptionProvider(
				SimpleEncryptionKey.createUsing(SimpleEncryptionKey.Strength.STRONG, SimpleEncryptionProvider.ALGORITHM_AES, "provider key".getBytes()));
		StandardPasswordLocker locker = this.open(provider, "locker password");
		for (String id : new String[] { "mail", "bank", "wifi", "old" }) {
			locker.setPassword(id, new UnencryptedPassword(id + " secret"));
		}
		// After "old" is removed, three ids remain, and getPassword returns null for "old" rather
		// than throwing.
		locker.removePassword("old");
		assertArrayEquals("bank secret".getBytes(), locker.getPassword("bank").getPassword());
		assertNull(locker.getPassword("old"));
		// The order of the id list is not relied on; a TreeSet sorts it before the comparison.
		assertEquals(List.of("bank", "mail", "wifi"), List.copyOf(new TreeSet<String>(locker.getPasswordIdList())));
		locker.save();

		String store = Files.readString(this.dir.resolve("store"));
		// The file holds exactly three entries separated by ":", one per kept password. Each entry
		// is two runs of uppercase hex separated by ";".
		assertTrue(store.matches("[0-9A-F]+;[0-9A-F]+(:[0-9A-F]+;[0-9A-F]+){2}"), store);
		// Neither an id nor a password appears in the file as plain hex.
		for (String plain : new String[] { "mail", "bank secret" }) {
			assertFalse(store.contains(StringUtil.hexify(plain.getBytes())));
		}

		// Reopening reads the saved file and must give back every id and password.
		StandardPasswordLocker reopened = this.open(provider, "locker password");
		assertEquals(3, reopened.getPasswordIdList().size());
		for (String id : new String[] { "mail", "bank", "wifi" }) {
			assertArrayEquals((id + " secret").getBytes(), reopened.getPassword(id).getPassword());
		}
		// A different locker password yields an empty locker rather than an exception.
		assertTrue(this.open(provider, "another password").getPasswordIdList().isEmpty());
	}
}
