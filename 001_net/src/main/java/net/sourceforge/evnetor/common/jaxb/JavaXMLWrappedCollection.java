/*
 * Maps a collection member to a wrapper element whose children are the collection's items, each
 * written as a bean under itemName. When writing, accept reads the collection, opens the wrapper
 * and hands each item to a JavaXMLBeanInstance before closing it. When reading, each child element
 * creates a new item from elementTemplate, appends it to the parent's collection and returns a
 * handler that fills that item. The collection object must already exist on the parent, since only
 * items are created here.
 */
package net.sourceforge.evnetor.common.jaxb;

import java.util.Collection;

import javax.xml.bind.JAXBException;

import net.sourceforge.evnetor.common.jaxb.xml.IXMLElement;
import net.sourceforge.evnetor.common.jaxb.xml.XMLContext;
import net.sourceforge.evnetor.common.reflection.cache.IClassMemberWritableValue;

public class JavaXMLWrappedCollection extends JavaXMLComplexElementAbstract {

	/**
	 * Bean template describing each item, used both to create items when reading and to write
	 * them.
	 */
	protected final JavaXMLBean elementTemplate;

	protected final IClassMemberWritableValue member;

	/** name each item is written under */
	protected final String itemName;

	/**
	 * @param name The name of the wrapper element
	 * @param itemName The name of each item's element
	 */
	public JavaXMLWrappedCollection(IClassMemberWritableValue member, JavaXMLBean template, JavaXMLBean elementTemplate, String namespace, String name, String itemName) {
		super(template, namespace, name);
		this.elementTemplate = elementTemplate;
		this.member = member;
		this.itemName = itemName;
	}

	@Override
	public Object getParentContentInstance(JavaXMLUnmarshallerContext context) {
		return context.getParentInstance();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public Object getInstance(Object parent) {
		// Each call builds a fresh item and appends it, so the collection grows by one per call.
		Object element = elementTemplate.newInstance(parent);
		((Collection) member.getValue(parent)).add(element);
		return element;
	}

	@Override
	public void setInstance(Object parent, Object instance) {
		// Items enter the collection only through getInstance or getElement, never by assignment.
		throw new IllegalStateException("Collection controls instances");
	}

	@Override
	public Object getInstance(JavaXMLMarshallerContext context) {
		return member.getValue(context.getInstance());
	}

	@Override
	public Object getInstance(JavaXMLUnmarshallerContext context) {
		return member.getValue(context.getCurrentInstance());
	}

	@Override
	public <CTX extends XMLContext, E extends IXMLElement<CTX>> void accept(E element, CTX context, JavaXMLMarshallerContext xmlBeanContext) throws JAXBException {
		Object collection = getInstance(xmlBeanContext);

		// A null collection writes no wrapper at all, while an empty one writes an empty wrapper.
		if (collection == null) {
			return;
		}

		// The wrapper element holds each item as a bean instance under the items' name.
		IXMLElement<CTX> next = element.visitElement(context, xmlBeanContext.getPrefix(namespace), name);

		if (next != null) {
			for (Object item : (Collection<?>) collection) {
				// Items are written in the wrapper's namespace.
				new JavaXMLBeanInstance(item, elementTemplate, namespace, itemName).accept(next, context, xmlBeanContext);
			}
			next.visitEnd(context);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public IJavaXMLElement getElement(JavaXMLUnmarshallerContext context, String namespace, String name) throws JAXBException {
		// The namespace and name arguments are not checked, so any child element of the wrapper
		// becomes a new item.
		Object element = elementTemplate.newInstance(context);
		((Collection<Object>) member.getValue(context.getParentInstance())).add(element);
		return new JavaXMLBeanInstance(element, elementTemplate);
	}

}
