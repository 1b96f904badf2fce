package net.sourceforge.evnetor.common;

/**
 * Helpers for threads.
 */
public class ThreadUtil {

	/**
	 * Sleeps the current thread; an interruption ends the sleep and leaves the thread's interrupt flag set.
	 * 
	 * @param millis The time to sleep, in milliseconds
	 */
	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
