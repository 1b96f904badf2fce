/*
 * Keeps a map from plain-text identifiers to encrypted password bytes, all encrypted with one AES
 * key made by running the supplied locker password through the given provider. The constructor
 * builds that key first and then loads any entries from the optional store. setPassword encrypts
 * at once, while getPassword hands back a handle that decrypts from the map only when asked for
 * its bytes. save writes each entry as the hex of the encrypted id, ";", then the hex of the
 * encrypted password, with ":" between entries, and load parses that same format; map changes stay
 * in memory until save runs.
 */
package net.sourceforge.evnetor.common.password.impl;

import java.io.IOException;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.evnetor.common.ByteUtil;
import net.sourceforge.evnetor.common.StringUtil;
import net.sourceforge.evnetor.common.encryption.IEncryptionProvider;
import net.sourceforge.evnetor.common.encryption.impl.SimpleEncryptionKey;
import net.sourceforge.evnetor.common.encryption.impl.SimpleEncryptionProvider;
import net.sourceforge.evnetor.common.exception.ThrowableManagerRegistry;
import net.sourceforge.evnetor.common.io.IVirtualFile;
import net.sourceforge.evnetor.common.password.EncryptedPassword;
import net.sourceforge.evnetor.common.password.IPassword;
import net.sourceforge.evnetor.common.password.IPasswordLocker;
import net.sourceforge.evnetor.common.password.PasswordLockerException;

public class StandardPasswordLocker implements IPasswordLocker {

	private final String name;

	private final IEncryptionProvider provider;

	/** Used to encrypt all the passwords **/
	private final IEncryptionProvider passwordProvider;

	private final IVirtualFile store;

	/**
	 * Values are always ciphertext from passwordProvider; keys stay plain text in memory and are
	 * encrypted only when written by save.
	 */
	private final Map<String, byte[]> passwords = new HashMap<String, byte[]>();

	/**
	 * @param name Is how this store is identified
	 * @param provider Is the encryption provider to manage encryption access
	 *
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 */
	public StandardPasswordLocker(String name, IEncryptionProvider provider, byte[] password) throws NoSuchAlgorithmException, InvalidKeyException {
		// A null store makes load and save return at once, so entries live only in memory.
		this(name, provider, null, password);
	}

	public StandardPasswordLocker(String name, IEncryptionProvider provider, IVirtualFile store, byte[] password) throws NoSuchAlgorithmException, InvalidKeyException {
		this.name = name;
		this.store = store;
		this.provider = provider;

		// re-encrypt password as key for encrypting each password entry
		byte[] lockerPassword = provider.encrypt(password);
		// The provider's output, not the raw password, becomes the AES key material, so the same
		// password given to a different provider yields different key bytes.
		this.passwordProvider = new SimpleEncryptionProvider(SimpleEncryptionKey.createUsing(SimpleEncryptionKey.Strength.STRONG, SimpleEncryptionProvider.ALGORITHM_AES, lockerPassword));

		// load needs passwordProvider to decrypt stored ids, so it must run after the key is
		// built.
		this.load();
	}

	@Override
	public IPassword getPassword(String id) throws PasswordLockerException {
		// Unknown ids give null; a known id gives a handle that decrypts only when its bytes are
		// read.
		return this.passwords.containsKey(id) ? new StandardPassword(id) : null;
	}

	@Override
	public void setPassword(String id, IPassword password) throws PasswordLockerException {
		// Only the encrypted bytes are kept, not the IPassword object.
		this.passwords.put(id, this.passwordProvider.encrypt(password.getPassword()));
	}

	@Override
	public List<String> getPasswordIdList() {
		// A new list each call, so changes the caller makes to it do not touch the map.
		return new ArrayList<String>(this.passwords.keySet());
	}

	@Override
	public void removePassword(String id) {
		this.passwords.remove(id);
	}

	public String getName() {
		return this.name;
	}

	public void load() {
		// nothing to load
		if (this.store == null) return;

		// A store file that does not exist yet leaves the map empty.
		if (! this.store.isExists()) return;

		try {
			String contents = this.store.readAsText();

			// Example: "a1;b2:c3;d4" splits into "a1;b2" and "c3;d4", where part 0 is the
			// encrypted id in hex and part 1 the encrypted password in hex, kept encrypted.
			String[] entries = contents.split(":");
			for (String entry : entries) {
				String[] parts = entry.split(";");

				// decrypt identifier
				String id = new String(this.passwordProvider.decrypt(ByteUtil.dehexify(parts[0])));

				// get encrypted password
				byte[] pw = ByteUtil.dehexify(parts[1]);

				// save password to map
				this.passwords.put(id, pw);
			}
		} catch (Exception e) {
			// Failures are reported, not rethrown, so entries parsed before the failure stay in
			// the map.
			ThrowableManagerRegistry.caught(e);
		}
	}

	public void save() {
		// nothing to save to
		if (this.store == null) return;

		OutputStream out = null;
		try {
			out = this.store.getOutputStream();

			// start stays false until the first entry is written, so ":" goes only between
			// entries.
			boolean start = false;
			for (String id : this.passwords.keySet()) {
				// encrypt the id
				byte[] encryptedId = this.passwordProvider.encrypt(id.getBytes());

				// get the encrypted password
				byte[] encryptedPassword = this.passwords.get(id);

				if (start) out.write(":".getBytes());

				// write encrypted hexcode identifier and hexode of password
				out.write(StringUtil.hexify(encryptedId).getBytes());
				out.write(";".getBytes());
				out.write(StringUtil.hexify(encryptedPassword).getBytes());

				start = true;
			}
		} catch (IOException e) {
			// The finally block still closes the stream after this throw.
			throw ThrowableManagerRegistry.caught(e);
		} finally {
			if (out != null) try {
				out.close();
			} catch (IOException e) {
				ThrowableManagerRegistry.caught(e);
			}
		}
	}

	@Override
	public String toString() {
		return this.name;
	}

	/**
	 * Decrypts the stored password when it is requested
	 *
	 */
	private class StandardPassword implements EncryptedPassword {

		protected String id;

		public StandardPassword(String id) {
			this.id = id;
		}

		public byte[] getPassword() {
			// Reads the map on every call, so a later setPassword for the same id changes what
			// this handle returns.
			return StandardPasswordLocker.this.passwordProvider.decrypt(StandardPasswordLocker.this.passwords.get(this.id));
		}

	}

}
