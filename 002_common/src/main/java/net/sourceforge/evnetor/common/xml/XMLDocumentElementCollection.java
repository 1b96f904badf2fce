package net.sourceforge.evnetor.common.xml;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.TreeSet;

import net.sourceforge.evnetor.common.ReflectionUtil;
import net.sourceforge.evnetor.common.reflection.cache.ClassCache;
import net.sourceforge.evnetor.common.xml.annotation.XmlCollection;
import net.sourceforge.evnetor.common.xml.annotation.XmlMap;

/**
 * Reads and writes the items of a collection or the entries of a map property. A wrapped collection
 * is one element for the wrapper tag; a cumulative one gets a new element for each item, whose
 * values go into the owner's collection at once.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class XMLDocumentElementCollection extends XMLDocumentElementBase {
	
	/**
	 * The classes made for a declared type that cannot be instantiated, first assignable first
	 */
	protected static final Class<?>[] DEFAULT_TYPES = { ArrayList.class, LinkedHashSet.class, TreeSet.class, LinkedHashMap.class };
	
	/**
	 * The Collection or Map
	 */
	protected Object instance;
	
	/**
	 * @param instance The collection or map to write, or null to read into the owner's
	 */
	public XMLDocumentElementCollection(XMLDocumentElement parent, XMLDocumentElementDefinition definition, Object instance) {
		super(parent, definition);
		
		// The owner's collection is kept if it has one, else a new one is set on it at once.
		if(instance == null) {
			instance = parent.getManager().getProperty(definition.getName());
			
			if(instance == null) {
				instance = newInstance();
				parent.setProperty(definition.getName(), instance);
			}
		}
		
		this.instance = instance;
	}
	
	/**
	 * Each child tag is an item, or a map entry whose value is read into the map
	 */
	@Override
	public XMLDocumentElement startElement(String namespace, String prefix, String name) {
		XMLDocumentElementDefinition def = definition.getCollectionDefinition(name);
		
		if(definition.getMap() == null) {
			return create(def);
		}
		
		XMLDocumentElementComplexType entry = new Entry(def);
		
		// A key tag is the key itself and the value's tag.
		if(definition.getMap().mapType() == XmlMap.MapType.CONTENT_KEY) {
			return entry;
		}
		
		entry.setProperty("key", ReflectionUtil.coerce(definition.getMap().keyClass(), name));
		return entry.startElement(namespace, prefix, name);
	}
	
	/**
	 * Adds an item read
	 */
	@Override
	public void setProperty(String name, Object value) {
		((Collection)instance).add(value);
	}
	
	@Override
	public void write(XMLWriter writer) {
		if(definition.getCollectionType() == XmlCollection.CollectionType.WRAPPED) {
			writer.startElement(getName());
		}
		
		if(definition.getMap() == null) {
			XMLDocumentElementDefinition def = definition.getCollectionDefinition(null);
			
			// Cumulative items stand in place of the property, so they are written under its tag, the
			// tag they are read by
			if(definition.getCollectionType() == XmlCollection.CollectionType.CUMMULATIVE) {
				def.tagName = definition.getTagName();
			}
			
			for(Object item : (Collection)instance) {
				create(def, item).write(writer);
			}
		} else {
			for(Map.Entry entry : ((Map<?, ?>)instance).entrySet()) {
				if(definition.getMap().mapType() == XmlMap.MapType.CONTENT_KEY) {
					create(definition.getMapDefinition(null), new XMLDocumentMapEntry(entry.getKey(), entry.getValue())).write(writer);
				} else {
					String key = ReflectionUtil.coerce(String.class, entry.getKey());
					XMLDocumentElementDefinition def = definition.getMapDefinition(key).getComplexProperty(key);
					
					// The value is written under its key's tag instead of the value name
					def.tagName = key;
					create(def, entry.getValue()).write(writer);
				}
			}
		}
		
		if(definition.getCollectionType() == XmlCollection.CollectionType.WRAPPED) {
			writer.endElement(getName());
		}
	}
	
	/**
	 * @return A new collection or map of the concrete type, the declared type, or a default for it
	 */
	protected Object newInstance() {
		Class<?> type = definition.getTagDef().concreteType() != Object.class ? definition.getTagDef().concreteType() : definition.getClassType();
		
		if(type.isInterface() || Modifier.isAbstract(type.getModifiers())) {
			for(Class<?> defaultType : DEFAULT_TYPES) {
				if(type.isAssignableFrom(defaultType)) {
					type = defaultType;
					break;
				}
			}
		}
		
		return ClassCache.getFor(type).newInstance();
	}
	
	/**
	 * A map entry being read: the entry is put into the map whenever its key or value is set
	 */
	private class Entry extends XMLDocumentElementComplexType<XMLDocumentMapEntry> {
		
		private Entry(XMLDocumentElementDefinition definition) {
			super(XMLDocumentElementCollection.this, definition, new XMLDocumentMapEntry());
		}
		
		@Override
		public void setProperty(String name, Object value) {
			super.setProperty(name, value);
			XMLDocumentMapEntry entry = (XMLDocumentMapEntry)getManager().getInstance();
			
			if(entry.getKey() != null) {
				((Map)XMLDocumentElementCollection.this.instance).put(entry.getKey(), entry.getValue());
			}
		}
		
	}
	
}
