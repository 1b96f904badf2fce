package net.sourceforge.evnetor.common.encode;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * An algorithm that encodes what is written through it and decodes what is read through it.
 */
public interface IEncodingAlgorithm {

	/**
	 * @param source The stream the encoded content is read from
	 * @return A stream giving the decoded content
	 */
	InputStream getDecoderStream(InputStream source);

	/**
	 * @param target The stream the encoded content is written to
	 * @return A stream taking the content to encode
	 */
	OutputStream getEncoderStream(OutputStream target);
}
