/*
 * Adapts a java.util.logging Logger. Level checks ask it whether a mapped JDK level is loggable.
 * Log calls build a LogRecord, using the framework's level conversion, and hand it to the
 * framework, which either logs it or routes it.
 */
package net.sourceforge.evnetor.common.logging.jdk;

import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.sourceforge.evnetor.common.ThrowableUtil;
import net.sourceforge.evnetor.common.logging.ILoggerLevel;
import net.sourceforge.evnetor.common.logging.LoggerAbstract;

public class LoggerJDK extends LoggerAbstract<LoggingFrameworkJDK> {

    protected final Logger logger;
    
    public LoggerJDK(LoggingFrameworkJDK jdkFramework, Logger logger) {
        super(jdkFramework);
        this.logger = logger;
    }

    @Override
    public String getFullyQualifiedName() {
        return logger.getName();
    }
    
    @Override
    public String getName() {
        return logger.getName();
    }

    @Override
    public boolean isLogging() {
        // Level.OFF is the highest JDK level, so this is true unless the logger's effective level
        // is OFF.
        return logger.isLoggable(Level.OFF);
    }
    
    @Override
    public boolean isDebug() {
        return logger.isLoggable(Level.FINE);
    }

    @Override
    public boolean isError() {
        return logger.isLoggable(Level.SEVERE);
    }

    @Override
    public boolean isFatal() {
        return logger.isLoggable(Level.SEVERE);
    }

    @Override
    public boolean isInfo() {
        return logger.isLoggable(Level.INFO);
    }

    @Override
    public boolean isWarn() {
        return logger.isLoggable(Level.WARNING);
    }

    @Override
    public void log(ILoggerLevel level, String message) {
        log(new LogRecord(framework.getLevel(level), message));
    }

    @Override
    public void log(ILoggerLevel level, String message, Throwable throwable) {
        // The throwable is folded into the message text and not set on the record, so a router
        // receives it as part of the message.
        log(new LogRecord(framework.getLevel(level), message + ThrowableUtil.toString(throwable)));
    }
    
    private void log(LogRecord record) {
        // Records built above have no logger name until it is set here.
        record.setLoggerName(logger.getName());
        framework.log(this, record);
    }

}
