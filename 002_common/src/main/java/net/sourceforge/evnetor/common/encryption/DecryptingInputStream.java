package net.sourceforge.evnetor.common.encryption;

import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

import net.sourceforge.evnetor.common.ByteUtil;
import net.sourceforge.evnetor.common.exception.ThrowableManagerRegistry;

/**
 * The {@link IEncryptionProvider} doesn't usually have decoder streams.
 * This simple input stream wrapper will encapsulation {@link Cipher#doFinal()} properly
 * to say it's compatible with the encryption of the {@link EncryptingOutputStream}
 * 
 *
 */
public class DecryptingInputStream extends FilterInputStream {

    private final Cipher decryptor;
    private final int blockSize;
    private byte[] buffer;
    
    private ByteArrayOutputStream decrypted = new ByteArrayOutputStream();
    
    private boolean eof = false;
    
    public DecryptingInputStream(IEncryptionProvider provider, InputStream in) {
        super(in);
        this.decryptor = provider.createDecryptingCipher();
        this.blockSize = this.decryptor.getBlockSize();
        if(blockSize > 0) {
            this.buffer = new byte[blockSize];
        }
        // When block size is 0, the encryption is passed through
        else {
            this.buffer = new byte[256];
        }
    }
    
    /* (non-Javadoc)
     * @see java.io.FilterInputStream#read()
     */
    @Override
    public int read() throws IOException {
        return readEncrypted(null, -1, 1);
    }

    /* (non-Javadoc)
     * @see java.io.FilterInputStream#read(byte[], int, int)
     */
    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        return readEncrypted(b, off, len);
    }

    /* (non-Javadoc)
     * @see java.io.FilterInputStream#read(byte[])
     */
    @Override
    public int read(byte[] b) throws IOException {
        return readEncrypted(b, 0, b.length);
    }
    
    /* (non-Javadoc)
     * @see java.io.FilterInputStream#skip(long)
     */
    @Override
    public long skip(long n) throws IOException {
        // Skipped bytes are read and dropped, so the cipher sees every encrypted byte.
        int skipped = read(new byte[(int) Math.max(0, Math.min(n, buffer.length))]);
        return Math.max(skipped, 0);
    }
    
    /* (non-Javadoc)
     * @see java.io.FilterInputStream#available()
     */
    @Override
    public int available() throws IOException {
        return decrypted.size();
    }
    
    /**
     * This will read from the inner stream the encrypted bytes and manager the buffering if the output buffer
     * requested is larger that the decrypted output buffer. Once some bytes are decrypted they are returned,
     * without waiting for the whole length.
     * 
     * @param target The target to read to, or null to return a single byte
     * @param offset The offset in the target to start putting the bytes into
     * @param length The length requested to read
     * @return The number of bytes written to the target, or the byte read when the target is null
     * @throws IOException When an IO error is encountered
     */
    private int readEncrypted(byte[] target, int offset, int length) throws IOException {
        while(true) {
            byte[] nextBytes = getNextBytes(length);
            if(nextBytes != null) {
                if(target == null) {
                    return nextBytes[0] & 0xFF;
                }
                else {
                    return ByteUtil.putSlice(nextBytes, target, offset);
                }
            }
            else if(eof) {
                return -1;
            }
            else {
                int bytesRead = in.read(buffer);
                if(bytesRead == -1) {
                    eof = true;
                    decrypted.write(doFinal());
                }
                else {
                    appendDecrypted(ByteUtil.getSlice(buffer, 0, bytesRead));
                }
            }
        }
    }
    
    private void appendDecrypted(byte[] original) throws IOException {
        byte[] decrypted = decryptor.update(original);
        // A block cipher may give null while it holds back a short chunk
        if(decrypted != null) {
            this.decrypted.write(decrypted);
        }
    }
    
    private byte[] getNextBytes(int length) throws IOException {
        if(decrypted.size() == 0 && length > 0 && !eof) {
            return null;
        }
        else {
            byte[] contents = decrypted.toByteArray();
            decrypted.reset();
            // If we didn't read all the bytes then store what isn't written
            if(contents.length > length) {
                decrypted.write(ByteUtil.getSlice(contents, length, contents.length - length));
            }
            // When we have no number then we've already written out all the bytes
            if(eof && contents.length == 0) {
                return null;
            }
            else if(length >= contents.length) {
                // return the entire content because there's less decrypted than requested
                return contents;
            }
            else {
                return ByteUtil.getSlice(contents, 0, length);    
            }
        }
    }
    
    private byte[] doFinal() throws IOException {
        try {
            return decryptor.doFinal();
        }
        catch(IllegalBlockSizeException e) {
            throw ThrowableManagerRegistry.caught(e);
        }
        catch(BadPaddingException e) {
            throw ThrowableManagerRegistry.caught(e);
        }
    }
}
