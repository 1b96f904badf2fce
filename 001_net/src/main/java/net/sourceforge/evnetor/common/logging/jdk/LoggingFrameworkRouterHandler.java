package net.sourceforge.evnetor.common.logging.jdk;

import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

import net.sourceforge.evnetor.common.logging.LoggingFrameworkRouter;

/**
 * Hands the records of JDK loggers to a router, with their levels mapped to standard levels.
 */
public class LoggingFrameworkRouterHandler extends Handler {

    protected final LoggingFrameworkJDK jdk;
    protected final LoggingFrameworkRouter router;

    public LoggingFrameworkRouterHandler(LoggingFrameworkJDK jdk, LoggingFrameworkRouter router) {
        this.jdk = jdk;
        this.router = router;
        // Only its formatMessage is used, to fill in a record's parameters.
        setFormatter(new SimpleFormatter());
    }

    @Override
    public void publish(LogRecord record) {
        // An anonymous logger has no name.
        if (isLoggable(record))
            router.route(record.getLoggerName() == null ? "" : record.getLoggerName(), record.getMillis(), jdk.getLevel(record.getLevel()), getFormatter().formatMessage(record), record.getThrown());
    }

    @Override
    public void flush() { }

    @Override
    public void close() { }
}
