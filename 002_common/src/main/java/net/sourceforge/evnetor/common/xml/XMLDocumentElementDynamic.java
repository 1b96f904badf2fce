/*
 * Wraps a complex element whose concrete class is chosen at runtime. When reading, it takes the
 * "className" attribute and resolves it through registryLookup. It checks the class against the
 * definition's property type, instantiates it and sets it on the parent's property. It then hands
 * all later parse events to a delegate complex element. When writing, it emits className before
 * the delegate's own attributes. While no delegate exists, parse events are dropped or reported on
 * standard error, and writing produces nothing.
 */
package net.sourceforge.evnetor.common.xml;

import net.sourceforge.evnetor.common.reflection.cache.ClassCache;
import net.sourceforge.evnetor.common.xml.annotation.XmlTag;

import org.xml.sax.Attributes;

/**
 * Detects a delegate type and loads it at runtime until it is complete
 *
 */
public class XMLDocumentElementDynamic extends XMLDocumentElementBase {

	protected XMLDocumentElementComplexType delegate;
	
	public XMLDocumentElementDynamic(XMLDocumentElement parent, XMLDocumentElementDefinition definition, Object instance) {
		super(parent, definition);
		
		// With a null instance the delegate stays unset until applyAttributes finds the class
		// name.
		if(instance != null) {
			createDelegate(instance);
		}
	}

	@Override
	public void appendContents(char[] contents, int offset, int length, boolean cdata, boolean ignorable) {
		if(delegate == null) {
			System.err.println("Could not detect delegate");
		} else {
			delegate.appendContents(contents, offset, length, cdata, ignorable);
		}
	}

	@Override
	public void applyAttributes(Attributes attributes) {
		// The attribute must have an empty namespace URI and the local name "className"; without
		// it the element cannot be read at all.
		String value = attributes.getValue("", "className");
		
		if(value == null) {
			throw new IllegalArgumentException("Cannot detect delegate class name");
		}
		
		try {
			Class<?> type = registryLookup(value);
			Class<?> expected = definition.getPropertyType();
			
			// A null property type accepts any class.
			if(expected != null && !expected.isAssignableFrom(type)) {
				System.err.println("Cannot load dynamic element, element class " + type.getName() + " is not assignable to " + expected.getName());
				return;
			}
			
			createDelegate(ClassCache.getFor(type).newInstance());
		} catch (Exception e) {
			// Lookup, instantiation or delegate creation may fail. The error is only printed, and
			// the delegate may be left unset, so later events for this element are then ignored.
			System.err.println("Cannot load dynamic element, element class not available from thread context class loader: " + e.getMessage());
			return;
		}
		
		// The new object is linked to the parent before its attributes are applied.
		parent.setProperty(definition.getName(), delegate.instance.getInstance());
		
		delegate.applyAttributes(attributes);
	}

	@SuppressWarnings({ "rawtypes" })
	@Override
	public void endElement(XMLDocumentElement element) {
		if(delegate == null) return;
		
		delegate.endElement(element);
	}
	
	@Override
	public XMLDocumentElement startElement(String namespace, String prefix, String name) {
		if(delegate == null) return null;
		
		return delegate.startElement(namespace, prefix, name);
	}

	@Override
	public void write(XMLWriter writer) {
		writeStart(writer);
		writeAttributes(writer);
		writeContents(writer);
		writeEnd(writer);
	}

	public void writeStart(XMLWriter writer) {
		if (delegate == null) {
			return;
		}
		
		delegate.writeStart(writer);
	}

	public void writeAttributes(XMLWriter writer) {
		if (delegate == null) {
			return;
		}
		
		// className is written before the delegate's attributes so that applyAttributes can build
		// the right class when the document is read back.
		writer.writeAttribute(null, "className", this.registryLookup(delegate.getManager().getDescriptor().getDescribedClass()));
		delegate.writeAttributes(writer);
	}

	public void writeContents(XMLWriter writer) {
		if (delegate == null) {
			return;
		}
		
		delegate.writeContents(writer);
	}

	public void writeEnd(XMLWriter writer) {
		if (delegate == null) {
			return;
		}
		
		delegate.writeEnd(writer);
	}

	protected void createDelegate(Object instance) {
		// The copied definition keeps the tag and property names but describes the runtime class
		// as Complex. The delegate therefore reads and writes that class's properties rather than
		// those of the declared type.
		delegate = (XMLDocumentElementComplexType) create(new XMLDocumentElementDefinition(definition, XmlTag.ElementType.Complex, instance.getClass()), instance);
	}
	
}
