/*
 * Maps one simple-valued bean member to a single XML element whose text is the member's value.
 * When writing, accept reads the member from the current instance and pushes that value onto the
 * marshaller context. It then opens a prefixed element, writes the value coerced to String as
 * character content, closes the element and pops the value. When reading, content and comment
 * handling resolve back to this object and operate on the parent instance, so no separate object
 * is ever created for the element.
 */
package net.sourceforge.evnetor.common.jaxb;

import javax.xml.bind.JAXBException;

import net.sourceforge.evnetor.common.ReflectionUtil;
import net.sourceforge.evnetor.common.jaxb.xml.IXMLElement;
import net.sourceforge.evnetor.common.jaxb.xml.XMLContext;
import net.sourceforge.evnetor.common.reflection.cache.IClassMemberWritableValue;

public class JavaXMLSimpleElement extends JavaXMLContent implements IJavaXMLElement {

	protected final String namespace;

	protected final String name;

	public JavaXMLSimpleElement(IClassMemberWritableValue member, String namespace, String name) {
		super(member);

		this.name = name;
		this.namespace = namespace;

		// The inherited cumulative flag is true only for String members and false for every other
		// base type.
		this.cumulative = member.getBaseType() == String.class;
	}

	@Override
	public <CTX extends XMLContext, E extends IXMLElement<CTX>> void accept(E visitor, CTX context, JavaXMLMarshallerContext xmlBeanContext) throws JAXBException {
		Object instance = getInstance(xmlBeanContext);
		if (instance == null) {
			return; // do not write null elements
		}
		// Pushing makes xmlBeanContext.getInstance() return the member value; the pop at the end
		// restores the parent, so the two calls must stay paired.
		xmlBeanContext.pushInstance(instance);
		IXMLElement<CTX> next = visitor.visitElement(
			context, xmlBeanContext.getPrefix(namespace), name);
		// A null visitor skips the content and end tag, but the value is still popped below.
		if (next != null) {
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
	
	/**
	 * Simple values are written through content handling into the parent's member, so no instance
	 * is ever handed in here.
	 */
	@Override
	public void setInstance(Object parent, Object instance) {
		throw new IllegalStateException("Simple values not created");
	}

	/**
	 * Text read for this element is stored on the parent bean, so the parent is the instance being
	 * filled.
	 */
	@Override
	public Object getInstance(JavaXMLUnmarshallerContext context) {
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
