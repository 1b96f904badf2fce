package net.sourceforge.evnetor.common;

import java.lang.reflect.Array;

/**
 * Helpers for arrays used as stacks; each gives a new array of the given array's component type.
 */
public class CollectionUtil {

	/**
	 * @param array The first items
	 * @param items The items to put after them
	 * @return A new array of the array's items followed by the given items
	 */
	@SafeVarargs
	public static <T> T[] push(T[] array, T... items) {
		T[] result = newArray(array, array.length + items.length);
		System.arraycopy(array, 0, result, 0, array.length);
		System.arraycopy(items, 0, result, array.length, items.length);
		return result;
	}

	/**
	 * @param array The last items
	 * @param items The items to put before them
	 * @return A new array of the given items followed by the array's items
	 */
	@SafeVarargs
	public static <T> T[] unshift(T[] array, T... items) {
		T[] result = newArray(array, array.length + items.length);
		System.arraycopy(items, 0, result, 0, items.length);
		System.arraycopy(array, 0, result, items.length, array.length);
		return result;
	}

	/**
	 * @param array A non-empty array
	 * @return A new array of all the array's items but its last
	 */
	public static <T> T[] pop(T[] array) {
		T[] result = newArray(array, array.length - 1);
		System.arraycopy(array, 0, result, 0, result.length);
		return result;
	}

	@SuppressWarnings("unchecked")
	private static <T> T[] newArray(T[] array, int length) {
		return (T[])Array.newInstance(array.getClass().getComponentType(), length);
	}
}
