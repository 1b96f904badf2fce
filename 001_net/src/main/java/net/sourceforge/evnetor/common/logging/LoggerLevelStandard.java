package net.sourceforge.evnetor.common.logging;

/**
 * The standard levels, from the lowest to the highest. A level at or above a threshold passes it.
 */
public enum LoggerLevelStandard implements ILoggerLevel {
    ALL, DEBUG, INFO, WARN, ERROR, FATAL, OFF;

    @Override
    public LoggerLevelStandard getBasicType() {
        return this;
    }

    @Override
    public String getName() {
        return name();
    }
}
