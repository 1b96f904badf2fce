/*
 * Leaves both stream wrappers abstract, so each concrete algorithm supplies the decoding side for
 * reading and the encoding side for writing.
 */
package net.sourceforge.evnetor.common.encode;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * The base of the encoding algorithms.
 */
public abstract class EncodingAlgorithmAbstract implements IEncodingAlgorithm {

	@Override
	public abstract InputStream getDecoderStream(InputStream source);

	@Override
	public abstract OutputStream getEncoderStream(OutputStream target);
}
