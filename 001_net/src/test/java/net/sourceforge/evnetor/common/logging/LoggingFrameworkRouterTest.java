/*
 * Sets up the writer framework with a WARN threshold and checks that entries reach its output,
 * filtered and formatted, from two sources: plain JDK loggers and loggers of the JDK framework.
 */
package net.sourceforge.evnetor.common.logging;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.sourceforge.evnetor.common.logging.jdk.LoggingFrameworkJDK;
import net.sourceforge.evnetor.common.logging.jdk.LoggingFrameworkRouterHandler;
import net.sourceforge.evnetor.common.logging.standard.LoggingFrameworkWriter;

class LoggingFrameworkRouterTest {

    /**
     * Undoes the routing by clearing the JDK framework's router and removing every router handler
     * from the root JDK logger. Both live for the whole process and would otherwise reach other
     * tests.
     */
    @AfterEach
    void unroute() {
        LoggingFrameworkJDK.getInstance().router = null;
        Logger root = Logger.getLogger("");
        for (Handler handler : root.getHandlers())
            if (handler instanceof LoggingFrameworkRouterHandler)
                root.removeHandler(handler);
    }

    @Test
    void standardSetupRoutesJdkLoggersToWriter() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        LoggingFrameworkWriter.standardSetup(out, LoggerLevelStandard.WARN);

        // The handler's formatter fills in {0}, giving "plain warning". The INFO entry is below
        // WARN and must not appear.
        Logger.getLogger("r.s").log(Level.WARNING, "plain {0}", "warning");
        Logger.getLogger("r.s").info("hidden");
        ILogger logger = LoggingFrameworkJDK.getInstance().getLogger("p.Q");
        logger.log(LoggerLevelStandard.ERROR, "routed");
        logger.log(LoggerLevelStandard.INFO, "hidden");

        String text = out.toString();
        // Only the part after the last dot is printed, so r.s shows as s and p.Q as Q. ERROR comes
        // out as FATAL because it travels as a JDK SEVERE record, which maps back to FATAL.
        assertTrue(text.matches("\\[[^]]+\\] \\[s\\] \\[WARN\\] plain warning\n\\[[^]]+\\] \\[Q\\] \\[FATAL\\] routed\n"), text);
    }
}
