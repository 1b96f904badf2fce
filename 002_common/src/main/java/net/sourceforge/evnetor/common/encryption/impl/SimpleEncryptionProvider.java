/*
 * Implements the encryption provider over the JCE Cipher class, using the key's algorithm name as
 * the whole transformation, so mode and padding are the security provider's defaults for that
 * name. The constructor builds one encrypting and one decrypting cipher that serve the one-shot
 * encrypt and decrypt calls, while each stream obtained here gets new ciphers through
 * createEncryptingCipher and createDecryptingCipher, so stream state never mixes with those calls.
 * The encoding-algorithm stream methods delegate to the encrypting and decrypting streams.
 */
package net.sourceforge.evnetor.common.encryption.impl;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import net.sourceforge.evnetor.common.encode.EncodingAlgorithmAbstract;
import net.sourceforge.evnetor.common.encryption.DecryptingInputStream;
import net.sourceforge.evnetor.common.encryption.EncryptingOutputStream;
import net.sourceforge.evnetor.common.encryption.IEncryptionProvider;
import net.sourceforge.evnetor.common.exception.ThrowableManagerRegistry;

/**
 * This provider is encapsulation around simple encryption algorithms which the library provides by default.
 * 
 *
 */
public class SimpleEncryptionProvider extends EncodingAlgorithmAbstract implements IEncryptionProvider {

    /**
     * A default algorithm to use for encoding, e.g. combined with
     * {@link SimpleEncryptionKey.Strength#STRONG}.
     */
    public static final String ALGORITHM_AES = "AES";

    /**
     * Shared by every cipher this provider initializes, as the source of any randomness the cipher
     * needs at init.
     */
    private final SecureRandom random = new SecureRandom();

    private final Key key;

    private final Cipher encryptor;
    private final Cipher decryptor;

    /**
     * Creates the provider and its internal ciphers using the given key.
     * 
     * @param key
     *            The key to encrypt and decrypt with; its algorithm selects the cipher
     * @throws InvalidKeyException
     *             When the key is invalid
     */
    public SimpleEncryptionProvider(Key key) throws InvalidKeyException {
        this.key = key;

        // Both ciphers are built up front, so an unknown algorithm or unusable key fails here
        // instead of at the first encrypt or decrypt.
        this.encryptor = createEncryptingCipher();
        this.decryptor = createDecryptingCipher();
    }

    /*
     * (non-Javadoc)
     * @see net.sourceforge.evnetor.common.encryption.IEncryptionProvider#getAlgorithm()
     */
    @Override
    public String getAlgorithm() {
        // A Cipher's getAlgorithm gives the transformation passed to getInstance, which here is
        // the key's algorithm name.
        return encryptor.getAlgorithm();
    }

    /* (non-Javadoc)
     * @see net.sourceforge.evnetor.common.encryption.IEncryptionProvider#decrypt(byte[])
     */
    @Override
    public byte[] decrypt(byte[] encrypted) {
        try {
            // doFinal processes the whole input and then resets the cipher to its initialized
            // state, so the same instance can serve the next call.
            return decryptor.doFinal(encrypted);
        }
        catch(IllegalBlockSizeException e) {
            throw ThrowableManagerRegistry.caught(e);
        }
        catch(BadPaddingException e) {
            throw ThrowableManagerRegistry.caught(e);
        }
    }

    /* (non-Javadoc)
     * @see net.sourceforge.evnetor.common.encryption.IEncryptionProvider#encrypt(byte[])
     */
    @Override
    public byte[] encrypt(byte[] original) {
        try {
            return encryptor.doFinal(original);
        }
        catch(IllegalBlockSizeException e) {
            throw ThrowableManagerRegistry.caught(e);
        }
        catch(BadPaddingException e) {
            throw ThrowableManagerRegistry.caught(e);
        }
    }

    
    /*
     * (non-Javadoc)
     * @see net.sourceforge.evnetor.common.encode.EncodingAlgorithmAbstract#getDecoderStream(java.io.InputStream)
     */
    @Override
    public InputStream getDecoderStream(InputStream source) {
        return getDecryptingInputStream(source);
    }

    /*
     * (non-Javadoc)
     * @see net.sourceforge.evnetor.common.encode.EncodingAlgorithmAbstract#getEncoderStream(java.io.OutputStream)
     */
    @Override
    public OutputStream getEncoderStream(OutputStream target) {
        return getEncryptingOutputStream(target);
    }

    /*
     * (non-Javadoc)
     * @see net.sourceforge.evnetor.common.encryption.IEncryptionProvider#getDecryptingInputStream(java.io.InputStream)
     */
    @Override
    public InputStream getDecryptingInputStream(InputStream encrypted) {
        // The stream asks this provider for its own cipher in its constructor, so several streams
        // can be open at once without sharing cipher state.
        return new DecryptingInputStream(this, encrypted); 
    }

    /* (non-Javadoc)
     * @see net.sourceforge.evnetor.common.encryption.IEncryptionProvider#getEncryptingOutputStream(java.io.OutputStream)
     */
    @Override
    public OutputStream getEncryptingOutputStream(OutputStream original) {
        return new EncryptingOutputStream(this, original);
    }

    /*
     * (non-Javadoc)
     * @see net.sourceforge.evnetor.common.encryption.IEncryptionProvider#createDecryptingCipher()
     */
    @Override
    public Cipher createDecryptingCipher() {
        try {
            // Only the algorithm name is given, so the default mode and padding apply, and the
            // encrypting side resolves the same name, so both sides agree.
            Cipher decryptor = Cipher.getInstance(key.getAlgorithm());
            decryptor.init(Cipher.DECRYPT_MODE, key, random);
            return decryptor;
        }
        catch(NoSuchPaddingException e) {
            // Each checked lookup or key error is rethrown as whatever
            // ThrowableManagerRegistry.caught returns.
            throw ThrowableManagerRegistry.caught(e);
        }
        catch(InvalidKeyException e) {
            throw ThrowableManagerRegistry.caught(e);
        }
        catch(NoSuchAlgorithmException e) {
            throw ThrowableManagerRegistry.caught(e);
        }
    }

    /*
     * (non-Javadoc)
     * @see net.sourceforge.evnetor.common.encryption.IEncryptionProvider#createEncryptingCipher()
     */
    @Override
    public Cipher createEncryptingCipher() {
        try {
            Cipher encryptor = Cipher.getInstance(key.getAlgorithm());
            encryptor.init(Cipher.ENCRYPT_MODE, this.key, this.random);
            return encryptor;
        }
        catch(NoSuchPaddingException e) {
            throw ThrowableManagerRegistry.caught(e);
        }
        catch(InvalidKeyException e) {
            throw ThrowableManagerRegistry.caught(e);
        }
        catch(NoSuchAlgorithmException e) {
            throw ThrowableManagerRegistry.caught(e);
        }
    }
}
