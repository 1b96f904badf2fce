package net.sourceforge.evnetor.common.xml;

/**
 * Guides the translation of a class to and from XML; named by {@code XmlTag.Translation} on the
 * class and created through its no-argument constructor.
 */
public interface XMLTranslationGuide
{
	
}
