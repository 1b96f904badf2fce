package net.sourceforge.evnetor.common.xml;

import java.util.LinkedHashMap;
import java.util.Map;

import net.sourceforge.evnetor.common.reflection.cache.ClassCache;
import net.sourceforge.evnetor.common.reflection.cache.ClassDescriptor;
import net.sourceforge.evnetor.common.reflection.cache.ClassProperty;
import net.sourceforge.evnetor.common.xml.annotation.XmlClassRegistry;
import net.sourceforge.evnetor.common.xml.annotation.XmlCollection;
import net.sourceforge.evnetor.common.xml.annotation.XmlMap;
import net.sourceforge.evnetor.common.xml.annotation.XmlParent;
import net.sourceforge.evnetor.common.xml.annotation.XmlTag;

/**
 * An XMLDocumentElementDefinition contains necessary information about how to read/write tags: e.g. name, namespace, etc. But does not
 * contain runtime information like an instance. This will be read off of an annotated class instead.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class XMLDocumentElementDefinition implements Comparable<XMLDocumentElementDefinition> {
	
	protected String propertyName;
	
	protected Class<?> propertyType;
	
	protected ClassProperty property;
	
	protected XMLDocumentElementDefinition parent;
	
	protected String tagName, tagNamespace;
	
	protected Class<?> tagType;
	
	protected ClassDescriptor<?> tagTypeDescriptor;
	
	// Child definitions are keyed by tag name, not property name. Insertion order is kept.
	protected Map<String, XMLDocumentElementDefinition> properties = new LinkedHashMap<String, XMLDocumentElementDefinition>();
	
	// Becomes true only after a full pass over tagType's properties. From then on, misses in
	// getComplexProperty return null without rescanning.
	protected boolean searchedAll = false;
	
	/**
	 * The annotation this definition is based off of (if applicable)
	 */
	protected XmlTag tagDef;
	
	/**
	 * The collection definition that exists in this property (if applicable)
	 */
	protected XmlCollection collection;
	
	/**
	 * The map definition that exists in this property (if applicable)
	 */
	protected XmlMap map;
	
	/**
	 * The class registry that exists in this property (if applicable)
	 */
	protected XmlClassRegistry classRegistry;
	
	/**
	 * Set if there is a collection definition
	 */
	protected XmlCollection.CollectionType collectionType;
	
	protected XmlTag.ElementType elementType = XmlTag.ElementType.Unspecified;
	
	/**
	 * For a map, entry values may be manifested as different tags depending on the configuration. This is used
	 * for MapType.KEY_TAG
	 */
	protected String actualTagName;
	
	// These name a sibling property that this one is written directly before or after.
	protected String before;
	
	protected String after;
	
	protected XMLTranslationGuide guide;
	
	/**
	 * If this definition represents XML or not
	 */
	protected boolean xml = true;
	
	/**
	 * Creates an xml definition for a class, reading/writing the default name using the class
	 * 
	 * @param clazz The class to start with
	 */
	public XMLDocumentElementDefinition(Class<?> clazz) {
		this(null, clazz, null);
	}
	
	/**
	 * Creates an xml definition for a map entry (special case)
	 * 
	 * @param clazz The class pure XMLDocumentMapEntry class type
	 * @param name The actual tag name
	 */
	public XMLDocumentElementDefinition(XMLDocumentElementDefinition parent, Class<?> clazz, String name) {
		this.parent = parent;
		
		/**
		 * Special case for making key and value tags for an entry
		 */
		if(clazz == XMLDocumentMapEntry.class && parent != null) {
			// A map entry copies the parent's naming and map. It then defines exactly two
			// children, key and value. The value child is keyed by the actual tag name when one is
			// given, otherwise by valueName.
			this.tagDef = parent.tagDef;
			this.propertyName = parent.propertyName;
			this.propertyType = parent.propertyType;
			this.tagName = parent.tagName;
			this.tagNamespace = parent.tagNamespace;
			this.tagType = clazz;
			this.tagTypeDescriptor = ClassCache.getFor(clazz);
			this.elementType = XmlTag.ElementType.Complex;
			this.map = parent.map;
			this.actualTagName = name;
			
			// Make new definitions from the entry. Note that the name of the property gets turned to "value" internally
			this.properties.put(this.map.keyName(), new XMLDocumentElementDefinition(this, tagTypeDescriptor.getProperty("key")));
			this.properties.put(name == null ? this.map.valueName() : name, new XMLDocumentElementDefinition(this, tagTypeDescriptor.getProperty("value")));
			
			this.properties.get(this.map.keyName()).before = this.map.valueName();
			
			// Both children are already defined, so the entry class is never scanned.
			searchedAll = true;
		} else {
			this.describe(parent, clazz);
		}
	}
	
	/**
	 * Creates an xml definition for a property, reading/writing the name specified by the catalog
	 * 
	 * @param property The property to read/write to/from
	 */
	public XMLDocumentElementDefinition(XMLDocumentElementDefinition parent, ClassProperty property) {
		this.property = property;
		
		// Inside a map entry, key and value are described from the map's declared classes.
		// propertyName is fixed to "key" or "value" so that it matches the XMLDocumentMapEntry
		// properties.
		if(parent.map != null) {
			if("key".equals(property.getName())) {
				this.describe(parent, parent.map.keyClass());
				this.tagName = parent.map.keyName();
				this.propertyName = "key";
			} else {
				this.describe(parent, parent.map.valueClass());
				this.tagName = parent.map.valueName();
				this.propertyName = "value";
			}
		} else {
			this.propertyName = property.getName();
			this.propertyType = property.getType();
			this.parent = parent;
			this.describe(property);
		}
	}
	
	// This copy keeps the names and starts from the original's children, in a map of its own that
	// it fills from the concrete class. Only the concrete class and element type change. Fields not
	// copied here keep their defaults.
	public XMLDocumentElementDefinition(XMLDocumentElementDefinition original, XmlTag.ElementType newType, Class concrete) {
		this.propertyName = original.propertyName;
		this.propertyType = original.propertyType;
		this.parent = original.parent;
		this.map = original.map;
		this.collection = original.collection;
		this.collectionType = original.collectionType;
		this.properties.putAll(original.properties);
		this.tagDef = original.tagDef;
		this.tagName = original.tagName;
		this.tagNamespace = original.tagNamespace;
		this.tagType = concrete;
		this.tagTypeDescriptor = ClassCache.getFor(concrete);
		this.elementType = newType;
	}
	
	public ClassProperty getProperty() {
		return property;
	}
	
	public String getPropertyName() {
		return propertyName;
	}
	
	public Class<?> getPropertyType() {
		return propertyType;
	}
	
	public Object newInstance() {
		return tagTypeDescriptor.newInstance();
	}
	
	// For a collection this is the declared property type, not the item type held in tagType.
	public Class getClassType() {
		return this.propertyType;
	}
	
	/**
	 * @return The name of the property or the name of the element
	 */
	public String getName() {
		return propertyName;
	}
	
	/**
	 * @return How this value is represented in the native xml source code 
	 */
	public XmlTag.ElementType getElementType() {
		return elementType;
	}

	/**
	 * @return The name of the tag
	 */
	public String getTagName() {
		return tagName;
	}
	
	/**
	 * @return The tag namespace
	 */
	public String getTagNamespace() {
		return tagNamespace;
	}
	
	/**
	 * The class type of this property/tag (e.g. if this is a collection, it is the tag type not collection type)
	 * @return the type this property/tag represents
	 */
	public Class getTagType() {
		return tagType;
	}
	
	/**
	 * @return The raw tag definition
	 */
	public XmlTag getTagDef() {
		return tagDef;
	}
	
	public boolean isXml() {
		// An XmlTag's ignore flag decides. Without an XmlTag, only XmlParent properties are
		// non-XML.
		return tagDef != null ? !tagDef.ignore() : xml;
	}
	
	/**
	 * @return The collection definition, if certainly one exists and tagDef is also set
	 */
	public XmlCollection getCollection() {
		return collection;
	}
	
	/**
	 * @return The Map definition, if certainly one exists and tagDef is also set
	 */
	public XmlMap getMap() {
		return map;
	}
	
	/**
	 * If this is a collection, this will return the type, can be different
	 * than the element collection type.
	 * @return The collection type, if any
	 */
	public XmlCollection.CollectionType getCollectionType() {
		return collectionType;
	}
	
	public String getActualTagName() {
		return actualTagName;
	}
	
	/**
	 * @return The registry to be used for finding sub tags
	 */
	public XmlClassRegistry getClassRegistry() {
		return classRegistry;
	}
	
	public XMLTranslationGuide getGuide() {
		return guide;
	}
	
	/**
	 * Loads a complex property for a class; this method will read given the name of the property as the tag name, rather than
	 * the name specified in the metadata
	 * 
	 * @param name The name to search for
	 * @return A definition if one exists
	 */
	public XMLDocumentElementDefinition getComplexProperty(String name) {
		
		// The lookup is lazy. Properties are described and cached under their tag names until the
		// name matches. Returning early leaves searchedAll false, so a later miss rescans from the
		// start and replaces the cached entries.
		if(!this.properties.containsKey(name) && !searchedAll) {
			Map<String, ClassProperty> properties = tagTypeDescriptor.getProperties();
			
			for(String propertyName : properties.keySet()) {
				
				ClassProperty property = tagTypeDescriptor.getProperty(propertyName);
				
				XMLDocumentElementDefinition xmlDef = new XMLDocumentElementDefinition(this, property);
				
				// A read-only property is written but not read, unless it is a collection or map
				// filled through its getter.
				if(xmlDef.isXml() && (property.isWritable() || xmlDef.getCollectionType() != null)) {
					this.properties.put(xmlDef.getTagName(), xmlDef);
					
					if(name.equals(xmlDef.getTagName())) {
						return xmlDef;
					}
				}
				
			}
			
			searchedAll = true;
		}
		
		return this.properties.get(name);
	}
	
	/**
	 * Calls the appropriate method of collection or map definition
	 * @param tagName The tag name used to specify a specific map entry (only matters if the collection is a map)
	 * @return The collected or mapped definition
	 */
	public XMLDocumentElementDefinition getCollectionDefinition(String tagName) {
		// Requires either a collection or a map on this definition. Collection items are described
		// from collection.value().
		return map == null ? new XMLDocumentElementDefinition(this, collection.value(), null) : getMapDefinition(tagName);
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public XMLDocumentElementDefinition getMapDefinition(String tagName) {
		// For CONTENT_KEY maps the value child keeps valueName. For other map types the value
		// child is registered under the entry's actual tag name.
		return map.mapType() == XmlMap.MapType.CONTENT_KEY ? new XMLDocumentElementDefinition(this, XMLDocumentMapEntry.class, null) : new XMLDocumentElementDefinition(this, XMLDocumentMapEntry.class, tagName);
	}

	/**
	 * Compares by propertyName; "before" and "after" are applied to the sorted children when written
	 */
	@Override
	public int compareTo(XMLDocumentElementDefinition o) {
		return o == null ? 1 : this.propertyName.compareTo(o.propertyName);
	}
	
	// propertyName comes from the parent when there is one, otherwise from the simple class name.
	// For example, a class Foo with no XmlTag and no parent gets tagName "Foo".
	protected void describe(XMLDocumentElementDefinition parent, Class<?> clazz) {
		this.tagDef = clazz.getAnnotation(XmlTag.class);
		this.propertyName = parent == null ? clazz.getSimpleName() : parent.propertyName;
		this.propertyType = clazz;
		this.classRegistry = tagDef != null && tagDef.classRegistry().length > 0 ? tagDef.classRegistry()[0] : null;
		
		// The superclass chain is searched only when this class gives no name. The first
		// superclass XmlTag with a non-empty name supplies the name. It also becomes tagDef if the
		// class had no XmlTag of its own.
		if(tagDef == null || "".equals(tagDef.name())) {
			XmlTag tag = null;
			Class<?> c = clazz.getSuperclass();
			
			while(c != null) {
				
				tag = c.getAnnotation(XmlTag.class);
				
				if(tag != null && !"".equals(tag.name())) {
					if(this.tagDef == null) {
						this.tagDef = tag;
					}
					
					this.tagName = tag.name();
					break;
				}
				
				c = c.getSuperclass();
			}
			
		}
		
		if(this.tagName == null) {
			this.tagName = tagDef == null || "".equals(tagDef.name()) ? (parent == null ? propertyName : parent.tagName) : tagDef.name();
		}
		this.tagNamespace = tagDef == null ? "" : tagDef.namespace();
		this.tagType = clazz;
		this.tagTypeDescriptor = ClassCache.getFor(clazz);
		
		if(tagDef != null) {
			this.elementType = tagDef.elementType();
			
			if(tagDef.translation().length > 0) {
				// Only the first translation entry is used, and it is instantiated anew for each
				// definition.
				guide = ClassCache.getFor(tagDef.translation()[0].value()).newInstance();
			}
		}
		
		// Without an explicit element type, decide by whether the class is a simple type
		if(this.elementType == XmlTag.ElementType.Unspecified) {
			this.elementType = XMLUtil.isSimpleType(clazz) ? XmlTag.ElementType.Simple : XmlTag.ElementType.Complex;
		}
	}
	
	// Annotations are looked up on the property first, then on the property's type.
	protected void describe(ClassProperty property) {
		XmlParent xmlParent = property.getAnnotation(XmlParent.class);
		
		if(xmlParent != null) {
			this.xml = false;
			// XmlParent properties return here with no tag name, type or descriptor. They are
			// filled from the enclosing element instead.
			return;
		}
		
		this.tagDef = property.getAnnotation(XmlTag.class);
		
		if(this.tagDef == null) {
			this.tagDef = property.getType().getAnnotation(XmlTag.class);
		}
		
		if(this.tagDef != null) {
			
			// A concreteType of Object means none was given.
			if(Object.class != tagDef.concreteType()) {
				this.tagType = tagDef.concreteType();
			} else {
				this.tagType = property.getType();
			}
			
			XmlTag typeDef = this.tagType.getAnnotation(XmlTag.class);
			
			// For a collection, tagType becomes the item class. Collections that are not wrapped
			// take their naming from the item class's XmlTag.
			if(tagDef.collection().length > 0) {
				this.collection = tagDef.collection()[0];
				this.collectionType = collection.type();
				this.tagType = collection.value();
				
				if(collectionType != XmlCollection.CollectionType.WRAPPED) {
					// Use the tag type if it exists, otherwise act as simple
					typeDef = collection.value().getAnnotation(XmlTag.class);
				}
			} else if(tagDef.map().length > 0) {
				this.map = tagDef.map()[0];
				this.collectionType = this.map.type();
				
				if(collectionType != XmlCollection.CollectionType.WRAPPED) {
					typeDef = map.valueClass().getAnnotation(XmlTag.class);
				} else {
					// A wrapped map without a concreteType is built as a LinkedHashMap.
					this.tagType = tagDef.concreteType() == Object.class ? LinkedHashMap.class : tagDef.concreteType();
				}
			} else if(this.elementType == XmlTag.ElementType.Unspecified) {
				this.elementType = (tagDef.elementType() == XmlTag.ElementType.Unspecified && typeDef != null) ? typeDef.elementType() : tagDef.elementType();
			}
			
			// Name precedence is the property's tag name, then the type's tag name, then the
			// property name. For example, an empty name on property "items" whose type has no
			// XmlTag gives "items".
			this.tagName = "".equals(tagDef.name()) && typeDef != null ? typeDef.name() : tagDef.name();
			
			if("".equals(tagName)) {
				tagName = property.getName();
			}
			
			this.tagNamespace = "".equals(tagDef.namespace()) && typeDef != null ? typeDef.namespace() : tagDef.namespace();
			// The registry comes from the property's annotation first, then from the type's
			// annotation.
			this.classRegistry = tagDef.classRegistry().length > 0 ? tagDef.classRegistry()[0] : (typeDef != null && typeDef.classRegistry().length > 0) ? typeDef.classRegistry()[0] : null;
			
			if(this.elementType == XmlTag.ElementType.Unspecified) {
				if(XMLUtil.isSimpleType(this.tagType)) {
					this.elementType = XmlTag.ElementType.Simple;
				} else {
					this.elementType = XmlTag.ElementType.Complex;
				}
			}
			
			this.before = tagDef.before();
			this.after = tagDef.after();

		} else {
			this.tagName = property.getName();
			this.tagNamespace = "";
			this.tagType = property.getType();
			
			if(XMLUtil.isSimpleType(this.tagType)) {
				this.elementType = XmlTag.ElementType.Simple;
			} else {
				this.elementType = XmlTag.ElementType.Complex;
			}
		}
		
		// The descriptor is taken from the cache that described the property.
		this.tagTypeDescriptor = property.getDescriptor().getCache().getDescriptor(tagType);
	}
	
}
