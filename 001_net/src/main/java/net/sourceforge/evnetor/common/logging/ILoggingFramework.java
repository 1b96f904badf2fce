package net.sourceforge.evnetor.common.logging;

/**
 * A logging framework, which other frameworks may route their entries to.
 */
public interface ILoggingFramework {

    /**
     * @return The router that takes entries handed to this framework
     */
    LoggingFrameworkRouter getRouter();
}
