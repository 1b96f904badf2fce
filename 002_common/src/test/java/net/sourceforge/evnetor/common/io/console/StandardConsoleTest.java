/*
 * Swaps System.in and System.out for in-memory streams to check that StandardConsole reads a
 * password line, leaves the next line to its reader, and prints to standard output. The original
 * streams are put back in finally.
 */
package net.sourceforge.evnetor.common.io.console;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

public class StandardConsoleTest {

	@Test
	public void readsPasswordLineFromStandardInputAndPrints() throws IOException {
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		try {
			System.setIn(new ByteArrayInputStream("s3cret\nnext\n".getBytes()));
			System.setOut(new PrintStream(printed, true));
			StandardConsole console = new StandardConsole();
			// The first line becomes the password without its line break, and the reader continues
			// at the second line.
			assertArrayEquals("s3cret".toCharArray(), console.getPassword());
			assertEquals("next", new BufferedReader(console.getReader()).readLine());
			console.getPrintStream().print("hello");
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		assertEquals("hello", printed.toString());
	}
}
