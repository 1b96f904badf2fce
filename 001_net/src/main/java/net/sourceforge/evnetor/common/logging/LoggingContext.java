package net.sourceforge.evnetor.common.logging;

/**
 * Binds a logging framework; one context may be set as the process-wide one.
 */
public class LoggingContext {

    protected static volatile LoggingContext global;

    protected final ILoggingFramework framework;

    public LoggingContext(ILoggingFramework framework) {
        this.framework = framework;
    }

    /**
     * Makes this context the process-wide one.
     */
    public void setGlobal() {
        global = this;
    }
}
