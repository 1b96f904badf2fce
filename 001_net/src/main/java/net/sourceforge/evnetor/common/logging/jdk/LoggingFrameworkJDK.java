/*
 * Bridges java.util.logging into the project's logging frameworks as a lazily created singleton.
 * It wraps each named JDK Logger in a LoggerJDK, loads LogManager configuration from a virtual
 * file and converts levels in both directions. Records from its loggers come back to log, which
 * writes them through the JDK logger. Once routeTo has set a router, log passes them to that other
 * framework instead. routeTo also installs a handler on the JDK root logger, and route lets this
 * framework receive entries itself.
 */
package net.sourceforge.evnetor.common.logging.jdk;

import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.sourceforge.evnetor.common.exception.ThrowableManagerRegistry;
import net.sourceforge.evnetor.common.io.IVirtualFile;
import net.sourceforge.evnetor.common.logging.ILoggerLevel;
import net.sourceforge.evnetor.common.logging.ILoggingFramework;
import net.sourceforge.evnetor.common.logging.LoggerLevelStandard;
import net.sourceforge.evnetor.common.logging.LoggingFrameworkAbstract;
import net.sourceforge.evnetor.common.logging.LoggingFrameworkRouter;

public class LoggingFrameworkJDK extends LoggingFrameworkAbstract<IVirtualFile, LoggerJDK> implements LoggingFrameworkRouter {

    private static LoggingFrameworkJDK instance;
    
    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized LoggingFrameworkJDK getInstance() {
        if (instance == null)
            instance = new LoggingFrameworkJDK();
        
        return instance;
    }
    
    private LoggingFrameworkJDK() { }

    @Override
    public void route(String loggerName, long millis, ILoggerLevel level, String message, Throwable throwable) {
        // Logs through the logger for this name, so the entry follows the same path as one made
        // directly by a LoggerJDK.
        getLogger(loggerName).log(level, message, throwable);
    }
    
    public LoggingFrameworkRouter getRouter() {
        return this;
    }
    
    @Override
    public synchronized void routeTo(ILoggingFramework framework) {
        super.routeTo(framework);
        // The handler of an earlier call is replaced, so each record is routed once, to the
        // current router.
        Logger root = Logger.getLogger("");
        for (Handler handler : root.getHandlers())
            if (handler instanceof LoggingFrameworkRouterHandler)
                root.removeHandler(handler);
        root.addHandler(new LoggingFrameworkRouterHandler(this, router));
    }
    
    /**
     * Initializes the configuration of JDK loggers.
     * 
     * @param configuration The file that contains the configuration information
     */
    @Override
    public void initialize(IVirtualFile configuration) {
        // The stream is closed by try-with-resources. readConfiguration replaces the whole
        // LogManager configuration, so reconfigure only reads the file again.
        try (InputStream in = configuration.getInputStream()) {
            LogManager.getLogManager().readConfiguration(in);
        } catch (SecurityException e) {
            throw ThrowableManagerRegistry.caught(e);
        } catch (IOException e) {
            throw ThrowableManagerRegistry.caught(e);
        }
    }

    @Override
    public void reconfigure(IVirtualFile configuration) {
        initialize(configuration);
    }
    
    @Override
    protected LoggerJDK createLogger(String name) {
        return new LoggerJDK(this, Logger.getLogger(name));
    }
    
    protected void log(LoggerJDK logger, LogRecord record) {
        // With no router, the record goes to the wrapped JDK logger and its handlers. Otherwise it
        // is converted back to a project level and forwarded with its time, message and thrown
        // value.
        if (router == null)
            logger.logger.log(record);
        else
            router.route(logger.getName(), record.getMillis(), getLevel(record.getLevel()), record.getMessage(), record.getThrown());
    }

    protected LoggerLevelStandard getLevel(Level level) {
        // Levels are compared by identity, so a custom Level or OFF ends up as OFF. As a round
        // trip, ERROR becomes SEVERE in the other getLevel, and SEVERE comes back here as FATAL.
        if (level == Level.ALL)
            return LoggerLevelStandard.ALL;
        else if (level == Level.CONFIG)
            return LoggerLevelStandard.INFO;
        else if (level == Level.FINE)
            return LoggerLevelStandard.DEBUG;
        else if (level == Level.FINER)
            return LoggerLevelStandard.DEBUG;
        else if (level == Level.FINEST)
            return LoggerLevelStandard.DEBUG;
        else if (level == Level.INFO)
            return LoggerLevelStandard.INFO;
        else if (level == Level.WARNING)
            return LoggerLevelStandard.WARN;
        else if (level == Level.SEVERE)
            return LoggerLevelStandard.FATAL;
        else
            return LoggerLevelStandard.OFF;
    }
    
    protected Level getLevel(ILoggerLevel level) {
        // DEBUG maps to FINE, the same level that isDebug in LoggerJDK tests, so debug records and
        // isDebug agree.
        switch (level.getBasicType()) {
            case ALL: return Level.ALL;
            case DEBUG: return Level.FINE;
            case INFO: return Level.INFO;
            case WARN: return Level.WARNING;
            case ERROR: return Level.SEVERE;
            case FATAL: return Level.SEVERE;
            case OFF: return Level.OFF;
            default: return Level.OFF;
        }
    }
}
