/*
 * Logger handed out by the writer framework. Every level check and log call is delegated to that
 * framework. The log methods stamp the current time, and the framework decides from its root level
 * whether to write the entry.
 */
package net.sourceforge.evnetor.common.logging.standard;

import java.util.Date;

import net.sourceforge.evnetor.common.logging.ILoggerLevel;
import net.sourceforge.evnetor.common.logging.LoggerAbstract;
import net.sourceforge.evnetor.common.logging.LoggerLevelStandard;

/**
 * This implementation of a logger uses the {@link LoggingFrameworkWriter} 
 * framework which writes to a standard Java {@link java.io.Writer} implementation.
 */
public class LoggerWriter extends LoggerAbstract<LoggingFrameworkWriter> {

    /**
     * Full logger name plus a short name. The writer framework's createLogger passes the part
     * after the last dot as the short name, so "a.b.Conn" gives "Conn", and that short name is
     * what appears in each written entry.
     */
    protected final String fullyQualifiedName;
    protected final String name;

    public LoggerWriter(LoggingFrameworkWriter framework, String fqn, String name) {
        super(framework);
        this.name = name;
        this.fullyQualifiedName = fqn;
    }
    
    @Override
    public String getFullyQualifiedName() {
        return fullyQualifiedName;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isDebug() {
        // True when DEBUG compares at or above the framework's root level. That level defaults to
        // FATAL unless a system property or setRootLevel changes it.
        return framework.isLogging(LoggerLevelStandard.DEBUG);
    }

    @Override
    public boolean isError() {
        return framework.isLogging(LoggerLevelStandard.ERROR);
    }

    @Override
    public boolean isFatal() {
        return framework.isLogging(LoggerLevelStandard.FATAL);
    }

    @Override
    public boolean isInfo() {
        return framework.isLogging(LoggerLevelStandard.INFO);
    }

    @Override
    public boolean isWarn() {
        return framework.isLogging(LoggerLevelStandard.WARN);
    }
    
    @Override
    public boolean isLogging() {
        // Depends only on whether the framework's root level is OFF.
        return framework.getRootLevel() != LoggerLevelStandard.OFF;
    }

    @Override
    public void log(ILoggerLevel level, String message, Throwable throwable) {
        framework.log(this, new Date(), level, message, throwable);
    }

    @Override
    public void log(ILoggerLevel level, String message) {
        framework.log(this, new Date(), level, message, null);
    }

}
