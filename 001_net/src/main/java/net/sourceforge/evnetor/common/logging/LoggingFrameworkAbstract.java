package net.sourceforge.evnetor.common.logging;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The base of a logging framework: one logger per name, and an optional router that entries are
 * handed on to.
 *
 * @param <C> The type of the configuration
 * @param <L> The type of the loggers
 */
public abstract class LoggingFrameworkAbstract<C, L extends ILogger> implements ILoggingFramework {

    private final Map<String, L> loggers = new ConcurrentHashMap<String, L>();
    /** Where entries are handed on to, or null */
    protected volatile LoggingFrameworkRouter router;

    /**
     * @return The logger of that name, created on first use
     */
    public L getLogger(String name) {
        return loggers.computeIfAbsent(name, this::createLogger);
    }

    /**
     * Hands this framework's entries on to the router of the given framework.
     */
    public void routeTo(ILoggingFramework framework) {
        router = framework.getRouter();
    }

    protected abstract L createLogger(String name);

    public abstract void initialize(C configuration);

    public abstract void reconfigure(C configuration);
}
