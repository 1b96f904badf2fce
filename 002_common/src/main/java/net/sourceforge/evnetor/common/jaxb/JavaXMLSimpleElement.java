/*
 * Maps a member holding a simple value to an element whose text is that value coerced to a String.
 * When marshalling, accept reads the member from the current instance, pushes it, writes the
 * element with its prefix and text, and then pops it. When unmarshalling, it creates no instance
 * of its own. It resolves to the enclosing bean, acts as its own content and comment handler, and
 * reports no attributes or child elements.
 */
package net.sourceforge.evnetor.common.jaxb;

import javax.xml.bind.JAXBException;

import net.sourceforge.evnetor.common.ReflectionUtil;
import net.sourceforge.evnetor.common.jaxb.xml.IXMLElement;
import net.sourceforge.evnetor.common.jaxb.xml.XMLContext;
import net.sourceforge.evnetor.common.reflection.cache.IClassMemberWritableValue;

/**
 * Handles basic elements that are part of the content.
 * 
 * @see JavaXMLContent
 */
public class JavaXMLSimpleElement extends JavaXMLContent
implements IJavaXMLElement {

	/**
	 * The namespace of the element
	 */
	protected final String namespace;

	/**
	 * The name of the element
	 */
	protected final String name;

	public JavaXMLSimpleElement(IClassMemberWritableValue member, String namespace, String name) {
		super(member);
		this.name = name;
		this.namespace = namespace;
		
		// Only a member whose base type is String sets the inherited cumulative flag.
		cumulative = member.getBaseType() == String.class;
	}
	
	@Override
	public <CTX extends XMLContext, E extends IXMLElement<CTX>> void accept(E visitor, CTX context, JavaXMLMarshallerContext xmlBeanContext) throws JAXBException {
		Object elementInstance = getInstance(xmlBeanContext);
		
		// A null member value writes no element at all, not an empty one.
		if(elementInstance == null)
			return;
		
		// The value is pushed so that getInstance below reads it back from the stack, and the pop
		// at the end must stay paired with this push.
		xmlBeanContext.pushInstance(elementInstance);
		
		IXMLElement<CTX> next = visitor.visitElement(context, xmlBeanContext.getPrefix(namespace), name);
		
		// A null visitor result skips the text and the end call, but the pop below still runs.
		if(next != null) {
			char[] serialized = ReflectionUtil.coerce(String.class, xmlBeanContext.getInstance()).toCharArray();
			
			next.visitContent(context, serialized, 0, serialized.length);

			next.visitEnd(context);
		}
		
		xmlBeanContext.popInstance();
	}
	
	@Override
	public Object getParentContentInstance(JavaXMLUnmarshallerContext context) {
		return context.getParentInstance();
	}


	@Override
	public Object getInstance(JavaXMLMarshallerContext context) {
		return member.getValue(context.getInstance());
	}

	@Override
	public Object getInstance(Object parent) {
		return member.getValue(parent);
	}

	@Override
	public void setInstance(Object parent, Object instance) {
		// Simple values never get separate instances, so this always throws.
		throw new IllegalStateException("Simple values not created");
	}
	
	@Override
	public Object getInstance(JavaXMLUnmarshallerContext context) {
		// Resolves to the enclosing bean, the same object that getParentContentInstance returns.
		return context.getParentInstance();
	}
	
	@Override
	public IJavaXMLAttribute getAttribute(JavaXMLUnmarshallerContext context, String namespace, String name) throws JAXBException {
		return null;
	}
	
	@Override
	public IJavaXMLElement getElement(JavaXMLUnmarshallerContext context, String namespace, String name) throws JAXBException {
		return null;
	}
	
	@Override
	public IJavaXMLContent getContent(JavaXMLUnmarshallerContext context) throws JAXBException {
		return this;
	}
	
	@Override
	public IJavaXMLComment getComment(JavaXMLUnmarshallerContext context) throws JAXBException {
		return this;
	}

}
