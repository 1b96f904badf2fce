package net.sourceforge.evnetor.common.jaxb.xml;

/**
 * The state of one XML read or write. Visitors keep no state of their own, so one visitor serves
 * every document and depth.
 */
public abstract class XMLContext {

}
