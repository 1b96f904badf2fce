/*
 * Plugs the provider's encryption into artifact IO: each stream read through this handler is
 * wrapped to decrypt and each stream written is wrapped to encrypt.
 */
package net.sourceforge.evnetor.common.encryption;

import java.io.InputStream;
import java.io.OutputStream;

import net.sourceforge.evnetor.common.io.IVirtualArtifactIO;
import net.sourceforge.evnetor.common.io.IVirtualArtifactIOHandler;

public class EncryptionIOHandler  implements IVirtualArtifactIOHandler<IVirtualArtifactIO> {

    protected IEncryptionProvider provider;
    
    public EncryptionIOHandler(IEncryptionProvider provider) {
        this.provider = provider;
    }
    
    /* (non-Javadoc)
     * @see net.sourceforge.evnetor.common.io.IVirtualArtifactIOHandler#getInputStream(net.sourceforge.evnetor.common.io.IVirtualArtifactIO, java.io.InputStream)
     */
    @Override
    public InputStream getInputStream(IVirtualArtifactIO artifact, InputStream original) {
        // The artifact argument is not used; the choice of wrapper is left wholly to the provider,
        // and the same holds for the output side.
        return provider.getDecryptingInputStream(original);
    }

    /* (non-Javadoc)
     * @see net.sourceforge.evnetor.common.io.IVirtualArtifactIOHandler#getOutputStream(net.sourceforge.evnetor.common.io.IVirtualArtifactIO, java.io.OutputStream)
     */
    @Override
    public OutputStream getOutputStream(IVirtualArtifactIO artifact, OutputStream original) {
        return provider.getEncryptingOutputStream(original);
    }

}
