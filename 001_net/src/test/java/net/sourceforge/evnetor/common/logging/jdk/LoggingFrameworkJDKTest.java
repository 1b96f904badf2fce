/*
 * Checks that a LoggerJDK logs through the JDK logger of the same name at the JDK level its
 * standard level maps to, that isLogging follows the JDK logger's level, and that initialize reads
 * JDK level settings from a file.
 */
package net.sourceforge.evnetor.common.logging.jdk;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.sourceforge.evnetor.common.io.impl.SystemFile;
import net.sourceforge.evnetor.common.logging.LoggerLevelStandard;

class LoggingFrameworkJDKTest {

    @Test
    void logsThroughJdkAtMappedLevel() {
        List<Level> levels = new ArrayList<Level>();
        List<String> names = new ArrayList<String>();
        // Records each record's level and logger name instead of printing it.
        Handler handler = new Handler() {
            @Override public void publish(LogRecord record) { levels.add(record.getLevel()); names.add(record.getLoggerName()); }
            @Override public void flush() { }
            @Override public void close() { }
        };
        Logger jdk = Logger.getLogger("x");
        // Level.ALL lets every record through so each mapping can be seen. Turning off parent
        // handlers keeps the records off the console.
        jdk.setLevel(Level.ALL);
        jdk.addHandler(handler);
        jdk.setUseParentHandlers(false);
        // JDK loggers are shared by name across the process, so the finally block restores logger
        // "x" for other tests.
        try {
            LoggerJDK logger = LoggingFrameworkJDK.getInstance().getLogger("x");
            for (LoggerLevelStandard level : List.of(LoggerLevelStandard.DEBUG, LoggerLevelStandard.INFO, LoggerLevelStandard.WARN, LoggerLevelStandard.ERROR, LoggerLevelStandard.FATAL))
                logger.log(level, "m");
            // DEBUG maps to FINE, INFO to INFO and WARN to WARNING, while both ERROR and FATAL map
            // to SEVERE, so the two cannot be told apart in JDK records.
            assertEquals(List.of(Level.FINE, Level.INFO, Level.WARNING, Level.SEVERE, Level.SEVERE), levels);
            assertEquals(List.of("x", "x", "x", "x", "x"), names);
            assertTrue(logger.isLogging());
            // Setting the JDK level to OFF makes isLogging false.
            jdk.setLevel(Level.OFF);
            assertFalse(logger.isLogging());
        } finally {
            jdk.removeHandler(handler);
            jdk.setLevel(null);
            jdk.setUseParentHandlers(true);
        }
    }

    @Test
    void initializeReadsLevelsFromVirtualFile(@TempDir File dir) throws IOException {
        File file = new File(dir, "logging.properties");
        // The logger is taken before initialize, which shows that an existing logger sees the new
        // levels.
        LoggerJDK logger = LoggingFrameworkJDK.getInstance().getLogger("x");
        try {
            // In the JDK properties format, x.level=WARNING puts logger x at WARNING, so isWarn is
            // true and isInfo is false.
            Files.writeString(file.toPath(), "x.level=WARNING\n");
            LoggingFrameworkJDK.getInstance().initialize(new SystemFile(file));
            assertTrue(logger.isWarn());
            assertFalse(logger.isInfo());
        } finally {
            // readConfiguration with no argument reloads the JVM's default configuration, dropping
            // the file's levels.
            LogManager.getLogManager().readConfiguration();
        }
    }
}
