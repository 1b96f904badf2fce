package net.sourceforge.evnetor.common.version;

/**
 * A version, ordered from older to newer; its toString gives the version's text.
 */
public interface IVersion extends Comparable<IVersion> {
}
