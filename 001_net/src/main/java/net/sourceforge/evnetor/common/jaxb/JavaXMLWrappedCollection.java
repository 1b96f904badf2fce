package net.sourceforge.evnetor.common.jaxb;

import java.util.Collection;

import javax.xml.bind.JAXBException;

import net.sourceforge.evnetor.common.jaxb.xml.IXMLElement;
import net.sourceforge.evnetor.common.jaxb.xml.XMLContext;
import net.sourceforge.evnetor.common.reflection.cache.IClassMemberWritableValue;

/**
 * Maps a collection member written inside a wrapper element. The template describes the collection
 * type, and elementTemplate describes each item.
 */
public class JavaXMLWrappedCollection extends JavaXMLComplexElementAbstract {

	protected final JavaXMLBean elementTemplate;

	protected final IClassMemberWritableValue member;

	public JavaXMLWrappedCollection(IClassMemberWritableValue member, JavaXMLBean template, JavaXMLBean elementTemplate) {
		super(template);
		this.elementTemplate = elementTemplate;
		this.member = member;
	}

	@Override
	public Object getParentContentInstance(JavaXMLUnmarshallerContext context) {
		return context.getParentInstance();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public Object getInstance(Object parent) {
		// Creates one new item per call and adds it to the collection the member already holds. No
		// collection is created here, so the member must hold one already.
		Object element = elementTemplate.newInstance(parent);
		((Collection) member.getValue(parent)).add(element);
		return element;
	}

	@Override
	public void setInstance(Object parent, Object instance) {
		// Items enter only by being added to the collection, never by being set.
		throw new IllegalStateException("Collection controls instances");
	}

	@Override
	public Object getInstance(JavaXMLMarshallerContext context) {
		// Marshalling gets no instance here, which matches accept writing nothing.
		return null;
	}

	@Override
	public Object getInstance(JavaXMLUnmarshallerContext context) {
		return member.getValue(context.getCurrentInstance());
	}

	@Override
	public <CTX extends XMLContext, E extends IXMLElement<CTX>> void accept(E element, CTX context, JavaXMLMarshallerContext xmlBeanContext) throws JAXBException {
		// writes nothing
	}

	@SuppressWarnings("unchecked")
	@Override
	public IJavaXMLElement getElement(JavaXMLUnmarshallerContext context, String namespace, String name) throws JAXBException {
		// Every child element, whatever its namespace or name, becomes a new item. The item is
		// appended to the parent's collection and a handler bound to it is returned.
		Object element = ((JavaXMLBean) elementTemplate).newInstance(context);
		((Collection<Object>) member.getValue(context.getParentInstance())).add(element);
		return new JavaXMLBeanInstance(element, (JavaXMLBean) elementTemplate);
	}

}
