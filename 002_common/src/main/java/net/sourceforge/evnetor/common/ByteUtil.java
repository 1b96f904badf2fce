package net.sourceforge.evnetor.common;

/**
 * Helpers for byte arrays: slices, copies and the reverse of {@link StringUtil#hexify(byte[])}.
 */
public class ByteUtil {

	/**
	 * @param source The array to slice
	 * @param offset The first index of the slice
	 * @param length The number of bytes in the slice, 0 for an empty one
	 * @return A new array holding source[offset, offset + length)
	 */
	public static byte[] getSlice(byte[] source, int offset, int length) {
		byte[] slice = new byte[length];
		System.arraycopy(source, offset, slice, 0, length);
		return slice;
	}

	/**
	 * Copies all of the source into the target at the offset.
	 * 
	 * @param source The bytes to put
	 * @param target The array to put them into
	 * @param offset The index in the target of the first byte
	 * @return The number of bytes put, the length of the source
	 */
	public static int putSlice(byte[] source, byte[] target, int offset) {
		System.arraycopy(source, 0, target, offset, source.length);
		return source.length;
	}

	/**
	 * @param bytes The bytes to copy
	 * @return A new array with the same content
	 */
	public static byte[] copy(byte[] bytes) {
		return bytes.clone();
	}

	/**
	 * @param hex Two hexadecimal digits a byte, in either case
	 * @return The bytes the text gives
	 * @throws IllegalArgumentException When the text is not of that form
	 */
	public static byte[] dehexify(String hex) {
		if (hex.length() % 2 != 0) throw new IllegalArgumentException("Odd number of hexadecimal digits: " + hex);
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			int high = Character.digit(hex.charAt(2 * i), 16);
			int low = Character.digit(hex.charAt(2 * i + 1), 16);
			if (high < 0 || low < 0) throw new IllegalArgumentException("Not a hexadecimal text: " + hex);
			bytes[i] = (byte)((high << 4) | low);
		}
		return bytes;
	}
}
