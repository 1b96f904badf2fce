package net.sourceforge.evnetor.common.logging;

/**
 * A named logger of a logging framework.
 */
public interface ILogger {

    /**
     * @return The full name the logger was asked for by
     */
    String getFullyQualifiedName();

    /**
     * @return The name printed in its entries
     */
    String getName();

    /**
     * @return False only when the logger logs nothing at all
     */
    boolean isLogging();

    boolean isDebug();

    boolean isInfo();

    boolean isWarn();

    boolean isError();

    boolean isFatal();

    void log(ILoggerLevel level, String message);

    /**
     * @param throwable Its stack text follows the message
     */
    void log(ILoggerLevel level, String message, Throwable throwable);
}
