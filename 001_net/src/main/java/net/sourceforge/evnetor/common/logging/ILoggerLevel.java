package net.sourceforge.evnetor.common.logging;

/**
 * A logging level. Every level is treated as one of the standard levels.
 */
public interface ILoggerLevel {

    /**
     * @return The standard level this level is compared and mapped as, never null
     */
    LoggerLevelStandard getBasicType();

    /**
     * @return The name printed for this level
     */
    String getName();
}
