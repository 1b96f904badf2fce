package net.sourceforge.evnetor.common;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Helpers for throwables.
 */
public class ThrowableUtil {

	/**
	 * @param throwable The throwable, or null
	 * @return Its stack trace as text, or "" for null
	 */
	public static String toString(Throwable throwable) {
		if (throwable == null) return "";
		StringWriter text = new StringWriter();
		throwable.printStackTrace(new PrintWriter(text, true));
		return text.toString();
	}
}
