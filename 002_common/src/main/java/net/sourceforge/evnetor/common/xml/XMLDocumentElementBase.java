package net.sourceforge.evnetor.common.xml;

import net.sourceforge.evnetor.common.ReflectionUtil;
import net.sourceforge.evnetor.common.reflection.ObjectManager;
import net.sourceforge.evnetor.common.xml.annotation.XmlClassRegistry;
import net.sourceforge.evnetor.common.xml.annotation.XmlTag;

import org.xml.sax.Attributes;

/**
 * Does nothing with the events it is given, and makes the elements of child definitions.
 */
public abstract class XMLDocumentElementBase implements XMLDocumentElement {
	
	protected XMLDocumentElement parent;
	
	protected XMLDocumentElementDefinition definition;
	
	public XMLDocumentElementBase(XMLDocumentElement parent, XMLDocumentElementDefinition definition) {
		this.parent = parent;
		this.definition = definition;
	}
	
	@Override
	public XMLDocumentElement startElement(String namespace, String prefix, String name) {
		return null;
	}
	
	@Override
	public void endElement(XMLDocumentElement element) {
	}
	
	@Override
	public void applyAttributes(Attributes attributes) {
	}
	
	@Override
	public void appendContents(char[] contents, int offset, int length, boolean cdata, boolean ignorable) {
	}
	
	@Override
	public void write(XMLWriter writer) {
	}
	
	@Override
	public String getName() {
		return definition == null ? null : definition.getTagName();
	}
	
	@Override
	public XMLDocumentElement getParent() {
		return parent;
	}
	
	/**
	 * @return The parent's manager: an element without an object of its own works on its parent's
	 */
	@Override
	public ObjectManager getManager() {
		return parent == null ? null : parent.getManager();
	}
	
	@Override
	public void setProperty(String name, Object value) {
		getManager().setProperty(name, value);
	}
	
	/**
	 * Makes the element that reads a definition. A complex object is made and set on this element
	 * at once; a simple or dynamic value is set when it is known.
	 * 
	 * @param definition The definition read
	 * @return The element, or null for an attribute
	 */
	protected XMLDocumentElement create(XMLDocumentElementDefinition definition) {
		if(definition.getCollectionType() == null && definition.getElementType() == XmlTag.ElementType.Complex) {
			Object instance = definition.newInstance();
			XMLDocumentElement element = create(definition, instance);
			setProperty(definition.getName(), instance);
			return element;
		}
		
		return create(definition, null);
	}
	
	/**
	 * Makes the element that writes an instance of a definition, or reads it when the instance is null
	 * 
	 * @param definition The definition
	 * @param instance The value
	 * @return The element, or null for an attribute
	 */
	protected XMLDocumentElement create(XMLDocumentElementDefinition definition, Object instance) {
		if(definition.getCollectionType() != null) {
			return new XMLDocumentElementCollection(this, definition, instance);
		}
		
		switch(definition.getElementType()) {
			case Simple:
				return new XMLDocumentElementSimpleType(this, definition, instance);
			case Complex:
				return new XMLDocumentElementComplexType<Object>(this, definition, instance);
			case Dynamic:
				return new XMLDocumentElementDynamic(this, definition, instance);
			default:
				return null;
		}
	}
	
	/**
	 * Finds a class by the name it is written with, in the registry of this definition or of an
	 * enclosing one, else by its full name through the thread context class loader
	 * 
	 * @param name The name written
	 * @return The class
	 */
	protected Class<?> registryLookup(String name) {
		for(XMLDocumentElementDefinition def = definition; def != null; def = def.parent) {
			XmlClassRegistry registry = def.getClassRegistry();
			
			for(int i = 0; registry != null && i < registry.value().length; i++) {
				if(name.equals(getRegistryName(registry, i))) {
					return registry.value()[i];
				}
			}
		}
		
		return ReflectionUtil.getClass(name, Thread.currentThread().getContextClassLoader());
	}
	
	/**
	 * @param type A class
	 * @return The name the class is written with: see {@link #registryLookup(String)}
	 */
	protected String registryLookup(Class<?> type) {
		for(XMLDocumentElementDefinition def = definition; def != null; def = def.parent) {
			XmlClassRegistry registry = def.getClassRegistry();
			
			for(int i = 0; registry != null && i < registry.value().length; i++) {
				if(registry.value()[i] == type) {
					return getRegistryName(registry, i);
				}
			}
		}
		
		return type.getName();
	}
	
	private static String getRegistryName(XmlClassRegistry registry, int index) {
		return index < registry.names().length ? registry.names()[index] : registry.value()[index].getSimpleName();
	}
	
}
