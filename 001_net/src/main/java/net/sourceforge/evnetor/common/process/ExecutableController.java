package net.sourceforge.evnetor.common.process;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import net.sourceforge.evnetor.common.exception.ThrowableManagerRegistry;

/**
 * Follows a process started by {@link Executable}. From the start, daemon threads feed the process
 * its input and drain its output, which is copied to every registered stream.
 */
public class ExecutableController {

	/** The running process **/
	protected final Process process;

	/** Everything the process has written so far, replayed to each stream registered later **/
	protected final ByteArrayOutputStream history = new ByteArrayOutputStream();

	/** Streams the output is copied to; they are flushed but never closed **/
	protected final List<OutputStream> streams = new ArrayList<OutputStream>();

	/** Drains the output; alive until all of it has been delivered **/
	protected final Thread reader;

	/**
	 * @param process The started process
	 * @param input Fed to the process, which then sees its input closed; may be null. It is left
	 * open, as an executable hands the same stream to each run.
	 * @param command The program and its arguments
	 */
	public ExecutableController(Process process, InputStream input, String[] command) {
		this.process = process;

		this.reader = this.pump(command[0] + " output", process.getInputStream(), new OutputStream() {

			@Override
			public void write(int b) throws IOException {
				this.write(new byte[] { (byte) b }, 0, 1);
			}

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				deliver(b, off, len);
			}
		});

		// When not merged into the output, the error output is drained and dropped, so the
		// process never blocks on it.
		this.pump(command[0] + " error", process.getErrorStream(), OutputStream.nullOutputStream());
		this.pump(command[0] + " input", input != null ? input : InputStream.nullInputStream(), process.getOutputStream());
	}

	/**
	 * Copies all the output to the stream, including what came before this call.
	 */
	public synchronized void register(OutputStream stream) {
		try {
			this.history.writeTo(stream);
			stream.flush();
		} catch (IOException e) {
			throw ThrowableManagerRegistry.caught(e);
		}
		this.streams.add(stream);
	}

	/**
	 * @return True until the process has ended and all its output has been delivered
	 */
	public boolean isRunning() {
		return this.reader.isAlive() || this.process.isAlive();
	}

	protected synchronized void deliver(byte[] b, int off, int len) throws IOException {
		this.history.write(b, off, len);
		for (OutputStream stream : this.streams) {
			stream.write(b, off, len);
			stream.flush();
		}
	}

	/**
	 * Copies in to out on a daemon thread, then closes out (never in).
	 */
	protected Thread pump(String name, final InputStream in, final OutputStream out) {
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					in.transferTo(out);
				} catch (IOException e) {
					// Also when the process ends without reading all its input.
					ThrowableManagerRegistry.caught(e);
				} finally {
					try {
						out.close();
					} catch (IOException e) {
						ThrowableManagerRegistry.caught(e);
					}
				}
			}
		}, name);
		thread.setDaemon(true);
		thread.start();
		return thread;
	}
}
