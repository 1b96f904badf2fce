package net.sourceforge.evnetor.common.encryption;

import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.Cipher;

import net.sourceforge.evnetor.common.encode.IEncodingAlgorithm;

/**
 * This defines a set of methods for different encryption implementations
 * designed for ease of use.
 * <br>
 * This extends the encoder algorithm in that an encryption is an encoding.
 * 
 *
 */
public interface IEncryptionProvider extends IEncodingAlgorithm {

    /**
     * The actual encryption algorithm used
     * 
     * @return The algorithm used for the provider
     */
    String getAlgorithm();

    byte[] encrypt(byte[] original);

    byte[] decrypt(byte[] encrypted);

    /**
     * This gets a stream which encrypts the content written to it with the specified key given to the provider.
     * 
     * @param original The stream the encrypted content is written to
     * @return The encrypting stream
     */
    OutputStream getEncryptingOutputStream(OutputStream original);

    /**
     * This gets a stream which decrypts the content read from it with the specified key given to the provider.
     * 
     * @param encrypted The stream the encrypted content is read from
     * @return The decrypting stream
     */
    InputStream getDecryptingInputStream(InputStream encrypted);
    
    /**
     * This will create an encryption cipher for the provider.
     * The cipher is not the object used internal to this provider.
     * 
     * @return An encryption cipher for the provider
     */
    Cipher createEncryptingCipher();

    /**
     * This will create a decryption cipher for the provider.
     * The cipher is not the object used internal to this provider.
     * 
     * @return A decryption cipher for the provider
     */
    Cipher createDecryptingCipher();
    
}
