package net.sourceforge.evnetor.common.xml;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.sourceforge.evnetor.common.ReflectionUtil;
import net.sourceforge.evnetor.common.reflection.ObjectManager;
import net.sourceforge.evnetor.common.reflection.cache.ClassProperty;
import net.sourceforge.evnetor.common.xml.annotation.XmlCollection;
import net.sourceforge.evnetor.common.xml.annotation.XmlParent;
import net.sourceforge.evnetor.common.xml.annotation.XmlTag;

import org.xml.sax.Attributes;

/**
 * Binds one element to an object through its ObjectManager. Attributes and child tags are read
 * into the object's properties, and those properties are written back out in the same form.
 */
public class XMLDocumentElementComplexType<T> extends XMLDocumentElementBase {
	
	protected final ObjectManager instance;
	
	protected XMLDocumentElementComplexType(XMLDocumentElementDefinition definition, T instance) {
		this(null, definition, instance);
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public XMLDocumentElementComplexType(XMLDocumentElement parent, XMLDocumentElementDefinition definition, T instance) {
		super(parent, definition);
		this.instance = ObjectManager.getManager(instance);
		
		// A property marked XmlParent receives the object of the nearest enclosing element whose
		// class is assignable to that property's type.
		ClassProperty parentProperty = this.instance.getDescriptor().getProperty(XmlParent.class);
		
		if(parentProperty != null) {
			XMLDocumentElement parentElement = getComplexParent(parent, parentProperty.getType());
			parentProperty.setValue(instance, parentElement.getManager().getInstance());
		}
	}
	
	/**
	 * Locates a lower level parent which is of the given type
	 * @param parent The current parent to start from which should be matched against the type
	 * @param type The type against which parents should be matched
	 * @return An element representing the parent matching the type
	 */
	@SuppressWarnings("rawtypes")
	public XMLDocumentElement getComplexParent(XMLDocumentElement parent, Class type) {
		// The search begins with the element passed in. If no ancestor matches, the topmost
		// element is returned.
		while(parent.getParent() != null) {

			if(type.isAssignableFrom(parent.getManager().getInstance().getClass())) {
				break;
			}
			
			parent = parent.getParent();
			
		}
		
		return parent;
	}
	
	@Override
	public void applyAttributes(Attributes attributes) {
		for(int i = 0; i < attributes.getLength(); i++) {
			
			// Attribute names are looked up by tag name. Unknown names, and properties that are
			// not of the Attribute type, are skipped without notice.
			XMLDocumentElementDefinition def = definition.getComplexProperty(attributes.getQName(i));
			
			if(def != null && def.getElementType() == XmlTag.ElementType.Attribute) {
				getManager().setProperty(def.getName(), ReflectionUtil.coerce(def.getClassType(), attributes.getValue(i)));
			}
			
		}
	}
	
	@Override
	public ObjectManager getManager() {
		return instance;
	}
	
	/**
	 * When a new element is detected, check to see if the name of the element exists as a property of this element
	 */
	@Override
	public XMLDocumentElement startElement(String namespace, String prefix, String name) {
		
		XMLDocumentElementDefinition def = definition.getComplexProperty(name);
		
		// Unknown tags and ignored properties yield null.
		XMLDocumentElement element = (def != null && def.isXml()) ? create(def) : null;
		
		// A cumulative collection has no wrapper tag, so the tag just opened is passed straight on
		// to the new collection element.
		if(element instanceof XMLDocumentElementCollection && def.getCollectionType() == XmlCollection.CollectionType.CUMMULATIVE) {
			return element.startElement(namespace, prefix, name);
		} else {
			return element;
		}
		
	}

	@Override
	public void appendContents(char[] contents, int offset, int length, boolean cdata, boolean ignorable) {
		// Complex types don't use text traditionally
	}

	/**
	 * Begin writing the complex type
	 * @param writer The writer to write to
	 */
	@Override
	public void write(XMLWriter writer) {
		// Attributes have to follow the start tag and come before any child content, so this order
		// is fixed.
		writeStart(writer);
		writeAttributes(writer);
		writeContents(writer);
		writeEnd(writer);
	}

	/**
	 * writes the start tag element
	 * @param writer the XMLWriter to write to
	 */
	public void writeStart(XMLWriter writer) {
		writer.startElement(getName());
	}

	/**
	 * writes this complex type's attributes
	 * @param writer the XMLWriter to write to
	 */
	public void writeAttributes(XMLWriter writer) {
		Map<String,ClassProperty> properties = instance.getDescriptor().getProperties();
		
		for(String propertyName : properties.keySet()) {
			// A fresh definition is built for every property on each write. Null values produce no
			// attribute.
			XMLDocumentElementDefinition def = new XMLDocumentElementDefinition(this.definition, properties.get(propertyName));
			
			if(def.isXml() && def.getElementType() == XmlTag.ElementType.Attribute) {
				
				Object value = this.instance.getProperty(propertyName);
				
				if(value != null) {
					writer.writeAttribute(null, def.getTagName(), ReflectionUtil.coerce(String.class, value));
				}
				
			}
		}
	}

	/**
	 * writes the contents of this complex type
	 * @param writer This is the XMLWriter to write to
	 */
	public void writeContents(XMLWriter writer) {
		Map<String,ClassProperty> properties = instance.getDescriptor().getProperties();
		
		List<XMLDocumentElementDefinition> children = new ArrayList<XMLDocumentElementDefinition>();
		
		for(String propertyName : properties.keySet()) {
			XMLDocumentElementDefinition def = new XMLDocumentElementDefinition(this.definition, properties.get(propertyName));
			
			// Only properties that are XML and not attributes become child elements.
			if(def.isXml() && def.getElementType() != XmlTag.ElementType.Attribute) {
				children.add(def);
			}
		}
		
		// Sort the elements by property name, then move each one that names a sibling in before or
		// after to directly before or after that sibling
		Collections.sort(children);
		
		for(XMLDocumentElementDefinition child : new ArrayList<XMLDocumentElementDefinition>(children)) {
			boolean after = child.before == null || "".equals(child.before);
			
			for(XMLDocumentElementDefinition sibling : children) {
				if(sibling.getName().equals(after ? child.after : child.before)) {
					children.remove(child);
					children.add(children.indexOf(sibling) + (after ? 1 : 0), child);
					break;
				}
			}
		}
		
		for(XMLDocumentElementDefinition child : children) {
			Object value = this.instance.getProperty(child.getName());
			
			// Null properties produce no child element.
			if(value != null) {
				XMLDocumentElement childElement = create(child, value);
				childElement.write(writer);
			}
		}
	}

	/**
	 * Writes the end tag element
	 * @param writer This is the XMLWriter to write to
	 */
	public void writeEnd(XMLWriter writer) {
		writer.endElement(getName());
	}
	
}
