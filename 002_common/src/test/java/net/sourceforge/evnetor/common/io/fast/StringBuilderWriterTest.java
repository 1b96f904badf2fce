/*
 * Checks that StringBuilderWriter gathers every write and append form after its initial text, even
 * after close.
 */
package net.sourceforge.evnetor.common.io.fast;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.PrintWriter;

import org.junit.jupiter.api.Test;

public class StringBuilderWriterTest {

	@Test
	public void collectsWrittenAndAppended() throws Exception {
		StringBuilderWriter writer = new StringBuilderWriter("a");
		writer.write("bc");
		// The range 1 to 3 of xefx is ef.
		writer.append('d').append("xefx", 1, 3).append("g");
		new PrintWriter(writer).printf("%d", 1).flush();
		writer.close();
		writer.write(new char[] { 'h' });
		writer.write("xijx", 1, 2);
		assertEquals("abcdefg1hij", writer.getBuilder().toString());
	}
}
