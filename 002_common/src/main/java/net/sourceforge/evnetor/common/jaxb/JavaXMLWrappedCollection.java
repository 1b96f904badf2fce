package net.sourceforge.evnetor.common.jaxb;

import java.util.Collection;

import javax.xml.bind.JAXBException;

import net.sourceforge.evnetor.common.jaxb.xml.IXMLElement;
import net.sourceforge.evnetor.common.jaxb.xml.XMLContext;
import net.sourceforge.evnetor.common.reflection.cache.IClassMemberWritableValue;

/**
 * A collection that is wrapped between an element that contains it.
 * <p>
 * This is used for <code>XmlElementWrapper</code>.
 */
public class JavaXMLWrappedCollection
extends JavaXMLComplexElementAbstract {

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
	
	@Override
	public Object getInstance(Object parent) {
		// Every call creates a new item and appends it to the member's collection, so two calls
		// add two entries; the collection must already exist.
		Object element = elementTemplate.newInstance(parent);
		
		((Collection) member.getValue(parent)).add(element);
		
		return element;
	}

	@Override
	public void setInstance(Object parent, Object instance) {
		// Items are created only through getInstance and getElement, so setting one from outside
		// is rejected.
		throw new IllegalStateException("Collection controls instances");
	}
	
	@Override
	public Object getInstance(JavaXMLMarshallerContext context) {
		return member.getValue(context.getInstance());
	}
	
	@Override
	public Object getInstance(JavaXMLUnmarshallerContext context) {
		// The wrapper's own instance is the collection, read from the current bean.
		return member.getValue(context.getCurrentInstance());
	}
	
	@Override
	public <CTX extends XMLContext, E extends IXMLElement<CTX>> void accept(E element, CTX context, JavaXMLMarshallerContext xmlBeanContext) throws JAXBException {
		Object collection = getInstance(xmlBeanContext);
		
		if(collection == null)
			return;
		
		// The wrapper element holds each item as a bean instance under the items' name.
		IXMLElement<CTX> next = element.visitElement(context, xmlBeanContext.getPrefix(namespace), name);
		
		if(next != null) {
			for(Object item : (Collection<?>) collection)
				new JavaXMLBeanInstance(item, elementTemplate, namespace, itemName).accept(next, context, xmlBeanContext);
			
			next.visitEnd(context);
		}
	}
	
	@Override
	public IJavaXMLElement getElement(JavaXMLUnmarshallerContext context, String namespace, String name) throws JAXBException {
		// Each child read inside the wrapper becomes a new item added to the collection of the
		// bean above the wrapper, and the returned handler is bound to that item.
		Object element = elementTemplate.newInstance(context);
		
		((Collection) member.getValue(context.getParentInstance())).add(element);
		
		return new JavaXMLBeanInstance(element, elementTemplate);
	}

}
