package net.sourceforge.evnetor.common.logging;

/**
 * The base of a logger, which hands its work to the framework that made it.
 *
 * @param <F> The type of that framework
 */
public abstract class LoggerAbstract<F extends ILoggingFramework> implements ILogger {

    protected final F framework;

    protected LoggerAbstract(F framework) {
        this.framework = framework;
    }
}
