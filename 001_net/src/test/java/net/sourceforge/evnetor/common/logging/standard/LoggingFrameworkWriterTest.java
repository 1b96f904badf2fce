package net.sourceforge.evnetor.common.logging.standard;

import static org.junit.jupiter.api.Assertions.*;

import java.io.StringWriter;

import org.junit.jupiter.api.Test;

import net.sourceforge.evnetor.common.logging.LoggerLevelStandard;

class LoggingFrameworkWriterTest {

    private final StringWriter out = new StringWriter();

    @Test
    void writesEntriesAtOrAboveRootLevel() {
        LoggingFrameworkWriter lfw = new LoggingFrameworkWriter(out);
        LoggerWriter logger = lfw.getLogger("a.b.Foo");
        assertSame(logger, lfw.getLogger("a.b.Foo"));
        logger.log(LoggerLevelStandard.ERROR, "hidden");
        logger.log(LoggerLevelStandard.FATAL, "shown");
        lfw.setRootLevel(LoggerLevelStandard.WARN);
        logger.log(LoggerLevelStandard.INFO, "hidden");
        logger.log(LoggerLevelStandard.WARN, "failed", new IllegalStateException("cause"));

        String[] lines = out.toString().split("\n");
        assertTrue(lines[0].matches("\\[\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d:\\d\\d [+-]\\d{4}\\] \\[Foo\\] \\[FATAL\\] shown"), lines[0]);
        assertTrue(lines[1].endsWith("] [Foo] [WARN] failed"), lines[1]);
        assertEquals("java.lang.IllegalStateException: cause", lines[2].trim());
        assertFalse(out.toString().contains("hidden"));
    }

    @Test
    void systemPropertySetsDefaultRootLevel() {
        System.setProperty(LoggingFrameworkWriter.DEFAULT_ROOT_LEVEL, "debug");
        try {
            assertEquals(LoggerLevelStandard.DEBUG, new LoggingFrameworkWriter(out).getRootLevel());
        } finally {
            System.clearProperty(LoggingFrameworkWriter.DEFAULT_ROOT_LEVEL);
        }
    }

    @Test
    void isLoggingFalseOnlyWhenRootLevelOff() {
        LoggingFrameworkWriter lfw = new LoggingFrameworkWriter(out);
        LoggerWriter logger = lfw.getLogger("Foo");
        assertTrue(logger.isLogging());
        lfw.setRootLevel(LoggerLevelStandard.OFF);
        assertFalse(logger.isLogging());
    }
}
