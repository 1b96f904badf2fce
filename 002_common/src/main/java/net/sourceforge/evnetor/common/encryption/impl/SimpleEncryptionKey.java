/*
 * Builds a secret key of a fixed byte length chosen by Strength from arbitrary key material, and
 * exposes it through the Key interface by delegating each method to a SecretKeySpec.
 */
package net.sourceforge.evnetor.common.encryption.impl;

import java.security.Key;

import javax.crypto.spec.SecretKeySpec;

/**
 * This will create a simple encryption key from a given set of bytes.
 * <br>
 * It will convert the bytes into a properly size key for the given algorithm.
 * 
 *
 */
public class SimpleEncryptionKey implements Key {

    public enum Strength {
        STANDARD(8),
        STRONG(16),
        STRONGEST(32),
        ;
        private int bytes;
        
        private Strength(int bytes) {
            this.bytes = bytes;
        }
        
        public int getBytes() {
            return bytes;
        }
    }
    
    /**
     * Material shorter than the strength is repeated to fill the key and longer material is cut to
     * its first bytes; for STANDARD and the material ABC the loop writes ABC, ABC, then AB, giving
     * ABCABCAB.
     */
    public static SimpleEncryptionKey createUsing(Strength strength, String algorithm, byte[] originalKey) {
        byte[] key = new byte[strength.bytes];
        if(key.length >= originalKey.length) {
            System.arraycopy(originalKey, 0, key, 0, originalKey.length);
            int offset = originalKey.length;
            while(offset < key.length) {
                // When the next copy would reach or pass the end, only the bytes that still fit
                // are copied and filling stops.
                if(offset + originalKey.length >= key.length) {
                    System.arraycopy(originalKey, 0, key, offset, key.length - offset);
                    break;
                }
                System.arraycopy(originalKey, 0, key, offset, originalKey.length);
                offset += originalKey.length;
            }
        }
        else {
            System.arraycopy(originalKey, 0, key, 0, key.length);
        }
        return new SimpleEncryptionKey(strength, algorithm, key);
    }

    private final Key key;

    public SimpleEncryptionKey(Strength strength, String algorithm, byte[] key) {
        // Requires an exact length, so key material of any other size has to go through
        // createUsing first.
        if(key.length != strength.bytes) {
            throw new IllegalArgumentException("Key is not long enough for the strength");
        }
        this.key = createKeySpec(key, algorithm);
    }

    /* (non-Javadoc)
     * @see java.security.Key#getFormat()
     */
    @Override
    public String getFormat() {
        return key.getFormat();
    }

    /* (non-Javadoc)
     * @see java.security.Key#getEncoded()
     */
    @Override
    public byte[] getEncoded() {
        return key.getEncoded();
    }

    /* (non-Javadoc)
     * @see java.security.Key#getAlgorithm()
     */
    @Override
    public String getAlgorithm() {
        return key.getAlgorithm();
    }
    
    private SecretKeySpec createKeySpec(byte[] key, String algorithm) {
        return new SecretKeySpec(key, algorithm);
    }
}
