/*
 * Checks the writer framework. It keeps one logger per name and filters entries by the root level.
 * Each entry is printed as "[date zone] [short name] [LEVEL] message", with a throwable's text on
 * the following lines. Entries stay whole under concurrent use, and the default root level can
 * come from a system property.
 */
package net.sourceforge.evnetor.common.logging.standard;

import static org.junit.jupiter.api.Assertions.*;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.sourceforge.evnetor.common.logging.LoggerLevelStandard;

class LoggingFrameworkWriterTest {

    /**
     * JUnit makes a new test instance per test, so each test writes to an empty buffer.
     */
    private final StringWriter out = new StringWriter();

    @Test
    void writesEntriesAtOrAboveRootLevel() {
        LoggingFrameworkWriter lfw = new LoggingFrameworkWriter(out);
        LoggerWriter logger = lfw.getLogger("a.b.Foo");
        assertSame(logger, lfw.getLogger("a.b.Foo"));
        // ERROR is hidden while FATAL is shown, so the default root level, with no property set,
        // is FATAL.
        logger.log(LoggerLevelStandard.ERROR, "hidden");
        logger.log(LoggerLevelStandard.FATAL, "shown");
        // After the level is lowered to WARN, INFO is still hidden and the WARN entry passes.
        lfw.setRootLevel(LoggerLevelStandard.WARN);
        logger.log(LoggerLevelStandard.INFO, "hidden");
        logger.log(LoggerLevelStandard.WARN, "failed", new IllegalStateException("cause"));

        String[] lines = out.toString().split("\n");
        // The date has two two-digit fields and a four-digit year, followed by the time and a
        // numeric zone offset such as +0100.
        assertTrue(lines[0].matches("\\[\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d:\\d\\d [+-]\\d{4}\\] \\[Foo\\] \\[FATAL\\] shown"), lines[0]);
        assertTrue(lines[1].endsWith("] [Foo] [WARN] failed"), lines[1]);
        // The throwable's first stack line is its toString, printed on the line after the message.
        assertEquals("java.lang.IllegalStateException: cause", lines[2].trim());
        assertFalse(out.toString().contains("hidden"));
    }

    @Test
    void entriesOfConcurrentThreadsStayWhole() throws InterruptedException {
        LoggingFrameworkWriter lfw = new LoggingFrameworkWriter(out);
        List<Thread> threads = new ArrayList<Thread>();
        for (int t = 0; t < 4; t++) {
            LoggerWriter logger = lfw.getLogger("T" + t);
            threads.add(new Thread(() -> { for (int i = 0; i < 2000; i++) logger.log(LoggerLevelStandard.FATAL, "entry " + i); }));
        }
        for (Thread thread : threads) thread.start();
        for (Thread thread : threads) thread.join();

        String[] lines = out.toString().split("\n");
        assertEquals(8000, lines.length);
        for (String line : lines)
            assertTrue(line.matches("\\[\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d:\\d\\d [+-]\\d{4}\\] \\[T\\d\\] \\[FATAL\\] entry \\d+"), line);
    }

    @Test
    void systemPropertySetsDefaultRootLevel() {
        // The value is matched regardless of case, so "debug" gives DEBUG. The finally block
        // clears the property because it is process-wide.
        System.setProperty(LoggingFrameworkWriter.DEFAULT_ROOT_LEVEL, "debug");
        try {
            assertEquals(LoggerLevelStandard.DEBUG, new LoggingFrameworkWriter(out).getRootLevel());
        } finally {
            System.clearProperty(LoggingFrameworkWriter.DEFAULT_ROOT_LEVEL);
        }
    }

    /**
     * The threshold only blocks everything at OFF, the one level that makes isLogging false.
     */
    @Test
    void isLoggingFalseOnlyWhenRootLevelOff() {
        LoggingFrameworkWriter lfw = new LoggingFrameworkWriter(out);
        LoggerWriter logger = lfw.getLogger("Foo");
        assertTrue(logger.isLogging());
        lfw.setRootLevel(LoggerLevelStandard.OFF);
        assertFalse(logger.isLogging());
    }
}
