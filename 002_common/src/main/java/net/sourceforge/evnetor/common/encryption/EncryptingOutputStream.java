/*
 * Encrypts everything written to it with a fresh cipher from the provider and writes the cipher's
 * output to the wrapped stream. For block ciphers, the write methods go through update, which
 * buffers plaintext and feeds the cipher only whole blocks while always holding back the last one
 * to block-size bytes; close then passes that remainder to doFinal so padding is applied exactly
 * once. With a zero block size, bytes go straight to the cipher. The output is complete only after
 * close has run.
 */
package net.sourceforge.evnetor.common.encryption;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

import net.sourceforge.evnetor.common.ByteUtil;
import net.sourceforge.evnetor.common.exception.ThrowableManagerRegistry;

/**
 * The {@link IEncryptionProvider} doesn't usually have encoder streams.
 * This simple output stream wrapper will encapsulation {@link Cipher#doFinal()} properly
 * to say it's compatible with the decryption of the {@link DecryptingInputStream}
 * 
 *
 */
public class EncryptingOutputStream extends FilterOutputStream {

    private final Cipher encryptor;
    private final int blockSize;
    /**
     * Used when there's a block size, otherwise this is null
     */
    private ByteArrayOutputStream bytes;
    /**
     * Guards close so the cipher is finalized and the wrapped stream closed only once; a second
     * close returns at once.
     */
    private boolean closed;
    
    public EncryptingOutputStream(IEncryptionProvider provider, OutputStream out) {
        super(out);
        this.encryptor = provider.createEncryptingCipher();
        this.blockSize = this.encryptor.getBlockSize();
        if(this.blockSize > 0) {
            this.bytes = new ByteArrayOutputStream();
        }
    }
    
    /* (non-Javadoc)
     * @see java.io.FilterOutputStream#close()
     */
    @Override
    public void close() throws IOException {
        if(closed) {
            return;
        }
        closed = true;
        // With no buffer, a no-argument doFinal emits whatever the cipher still holds; with a
        // block size, the held remainder, if there is one, becomes the final input.
        if(blockSize == 0) {
            doFinal(null);    
        }
        else if(this.bytes.size() > 0){
            doFinal(bytes.toByteArray());
        }
        else {
            doFinal(null);
        }
        super.close();
    }

    /* (non-Javadoc)
     * @see java.io.FilterOutputStream#flush()
     */
    @Override
    public void flush() throws IOException {
        // Plaintext held back in the buffer is not encrypted by flush; it reaches the wrapped
        // stream only through a later update or close.
        super.flush();
    }

    /* (non-Javadoc)
     * @see java.io.FilterOutputStream#write(byte[], int, int)
     */
    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        update(ByteUtil.getSlice(b, off, len));
    }

    /* (non-Javadoc)
     * @see java.io.FilterOutputStream#write(byte[])
     */
    @Override
    public void write(byte[] b) throws IOException {
        update(b);
    }

    /* (non-Javadoc)
     * @see java.io.FilterOutputStream#write(int)
     */
    @Override
    public void write(int b) throws IOException {
        update(new byte[] { (byte)b });
    }
    
    private void update(byte[] bytes) throws IOException {
        if(blockSize > 0) {
            if(bytes != null) {
                this.bytes.write(bytes);
            }
            if(this.bytes.size() > 0) {
                bytes = this.bytes.toByteArray();
                this.bytes.reset();
                int offset = 0;
                // Strictly greater keeps at least one byte back: with block size 16, 40 bytes send
                // two blocks and keep 8, while 32 bytes send one block and keep 16 for doFinal.
                while(bytes.length - offset > blockSize) {
                    writeEncrypted(ByteUtil.getSlice(bytes, offset, blockSize));
                    offset += blockSize;
                }
                // put the remainder in the array
                if(offset < bytes.length) {
                    this.bytes.write(ByteUtil.getSlice(bytes, offset, bytes.length - offset));
                }
            }    
        }
        else {
            writeEncrypted(bytes);
        }
    }
    
    private void writeEncrypted(byte[] bytes) throws IOException {
        // The cipher may return null when it has nothing to emit yet, so only real output is
        // written.
        byte[] encrypted = encryptor.update(bytes);
        if(encrypted != null) {
            out.write(encrypted);    
        }
    }
    
    /**
     * Checked cipher errors are rethrown as whatever ThrowableManagerRegistry.caught returns.
     */
    private void doFinal(byte[] bytes) throws IOException {
        try {
            if(bytes == null) {
                out.write(encryptor.doFinal());    
            }
            else {
                out.write(encryptor.doFinal(bytes));
            }
        }
        catch(IllegalBlockSizeException e) {
            throw ThrowableManagerRegistry.caught(e);
        }
        catch(BadPaddingException e) {
            throw ThrowableManagerRegistry.caught(e);
        }
    }
}
