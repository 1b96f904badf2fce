package net.sourceforge.evnetor.common.exception;

/**
 * The one place a caught throwable is handed to, to learn what the caller throws in its place.
 */
public class ThrowableManagerRegistry {

	/**
	 * Never throws itself, so a caller may also ignore the result.
	 * 
	 * @param throwable The caught throwable
	 * @return The unchecked throwable to throw: an unchecked one as it is, a checked one wrapped
	 */
	public static RuntimeException caught(Throwable throwable) {
		if (throwable instanceof RuntimeException) return (RuntimeException)throwable;
		return new RuntimeException(throwable);
	}
}
