package net.sourceforge.evnetor.common;

/**
 * Helpers for strings.
 */
public class StringUtil {

	private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

	/**
	 * @param parts The parts to join
	 * @param separator The text put between two parts
	 * @return The parts' texts with the separator between them
	 */
	public static String join(Object[] parts, String separator) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < parts.length; i++) {
			if (i > 0) builder.append(separator);
			builder.append(parts[i]);
		}
		return builder.toString();
	}

	/**
	 * @param bytes The bytes to write
	 * @return Two upper case hexadecimal digits a byte, with no separator
	 */
	public static String hexify(byte[] bytes) {
		char[] hex = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			hex[2 * i] = HEX_DIGITS[(bytes[i] >> 4) & 0x0F];
			hex[2 * i + 1] = HEX_DIGITS[bytes[i] & 0x0F];
		}
		return new String(hex);
	}
}
