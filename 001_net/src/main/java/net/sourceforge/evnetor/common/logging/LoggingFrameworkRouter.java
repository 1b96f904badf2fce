package net.sourceforge.evnetor.common.logging;

/**
 * Takes log entries from other frameworks and logs them as its own.
 */
public interface LoggingFrameworkRouter {

    /**
     * @param loggerName The full name of the logger the entry came from
     * @param millis The time of the entry
     * @param throwable The throwable of the entry, or null
     */
    void route(String loggerName, long millis, ILoggerLevel level, String message, Throwable throwable);
}
