package net.sourceforge.evnetor.common.logging.standard;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.sourceforge.evnetor.common.ThrowableUtil;
import net.sourceforge.evnetor.common.exception.ThrowableManagerRegistry;
import net.sourceforge.evnetor.common.logging.ILogger;
import net.sourceforge.evnetor.common.logging.ILoggerLevel;
import net.sourceforge.evnetor.common.logging.LoggerLevelStandard;
import net.sourceforge.evnetor.common.logging.LoggingContext;
import net.sourceforge.evnetor.common.logging.LoggingFrameworkAbstract;
import net.sourceforge.evnetor.common.logging.LoggingFrameworkRouter;
import net.sourceforge.evnetor.common.logging.jdk.LoggingFrameworkJDK;

public class LoggingFrameworkWriter extends LoggingFrameworkAbstract<String, LoggerWriter> implements LoggingFrameworkRouter {
    
    /**
     * Read once, in the constructor. The value is upper-cased and passed to valueOf, so "debug"
     * becomes DEBUG, and an unknown name throws IllegalArgumentException.
     */
    public static final String DEFAULT_ROOT_LEVEL = "net.sf.logging.writer.level.default";
    
    /**
     * Creates an instance and configures it to be the global logger as well
     * as routing all JDK loggers through it.
     * 
     * @param stream The output stream to write to
     * @param level The root logging level
     * @return The logging framework instance
     */
    public static LoggingFrameworkWriter standardSetup(OutputStream stream, LoggerLevelStandard level) {
        // Auto-flush is on, and log() also flushes after each entry.
        final LoggingFrameworkWriter lfw = new LoggingFrameworkWriter(new PrintWriter(stream, true));
        
        // Set after construction, so it overrides any level given by the system property.
        lfw.setRootLevel(level);
        
        new LoggingContext(lfw).setGlobal();
        
        // JDK loggers are routed here, so their entries pass through this framework's root level.
        LoggingFrameworkJDK.getInstance().routeTo(lfw);
        
        return lfw;
    }

    /** Writes log entries to */
    protected final Writer writer;
    /** The minimum level a log entry needs in order to be written */
    protected LoggerLevelStandard rootLevel = LoggerLevelStandard.FATAL;
    /** The standard date formatter to use for logging */
    protected SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss ZZZ");
 
    public LoggingFrameworkWriter(Writer writer) {
        this.writer = writer;
        
        final String defaultLevel = System.getProperty(DEFAULT_ROOT_LEVEL);
        // Without the property the root level stays FATAL.
        if (defaultLevel != null)
            rootLevel = LoggerLevelStandard.valueOf(defaultLevel.toUpperCase());
    }

    /** @return The current logging level for this logger */
    public LoggerLevelStandard getRootLevel() {
        return rootLevel;
    }

    /** 
     * Provide the logging level for this instance to use. For any log level that
     * is greater than or equal to this level, the log will be output.
     * 
     * @param rootLevel The logging level
     */
    public void setRootLevel(LoggerLevelStandard rootLevel) {
        this.rootLevel = rootLevel;
    }

    /**
     * This allows the use of a custom formatter for output.
     * 
     * @return The format for output date timestamps
     */
    public SimpleDateFormat getDateFormat() {
        return dateFormat;
    }
    
    /**
     * Provide a custom date format to use for this logger instance to format
     * date/time information in the log.
     * 
     * @param dateFormat The format for date/time information
     */
    public void setDateFormat(SimpleDateFormat dateFormat) {
        this.dateFormat = dateFormat;
    }
    
    public LoggingFrameworkRouter getRouter() {
        return this;
    }
    
    @Override
    public void route(String loggerName, long millis, ILoggerLevel level, String message, Throwable throwable) {
        log(getLogger(loggerName), new Date(millis), level, message, throwable);
    }
    
    @Override
    protected LoggerWriter createLogger(String name) {
        // "a.b.Foo" gets the short name "Foo". A name without a dot is used whole.
        return new LoggerWriter(this, name, name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : name );
    }
    
    @Override
    public void initialize(String configuration) {
        // no configuration here, the standard paradigm doesn't exist
    }
    
    @Override
    public void reconfigure(String configuration) {
        // no configuration here, the standard paradigm doesn't exist
    }

    public boolean isLogging(ILoggerLevel level) {
        // An entry is written when its basic type is at or after the root level's basic type in
        // enum order.
        if (level.getBasicType().compareTo(rootLevel.getBasicType()) >= 0)
            return true;

        return false;
    }

    public synchronized void log(ILogger logger, Date date, ILoggerLevel level, String message, Throwable throwable) {
        if (!isLogging(level))
            return;
        
        // Entries look like "[date] [name] [LEVEL] message" followed by a newline, then any
        // throwable text. One entry is written at a time, so entries of several threads don't
        // interleave and the date format is not used by two at once.
        try {
            writer.write("[");
            writer.write(dateFormat.format(date));
            writer.write("] [");
            writer.write(logger.getName());
            writer.write("] [");
            writer.write(level.getName());
            writer.write("] ");
            writer.write(message);
            writer.write("\n");
            
            if (throwable != null)
                writer.write(ThrowableUtil.toString(throwable));
            
            // Flushed per entry so that output appears immediately.
            writer.flush();
        } catch (IOException e) {
            // Write failures surface as an unchecked exception from the registry.
            throw ThrowableManagerRegistry.caught(e);
        }
    }
}
