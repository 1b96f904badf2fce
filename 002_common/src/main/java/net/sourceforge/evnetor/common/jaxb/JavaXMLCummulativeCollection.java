package net.sourceforge.evnetor.common.jaxb;

import java.util.Collection;

import javax.xml.bind.JAXBException;

import net.sourceforge.evnetor.common.jaxb.xml.IXMLElement;
import net.sourceforge.evnetor.common.jaxb.xml.XMLContext;
import net.sourceforge.evnetor.common.reflection.cache.IClassMemberWritableValue;

/**
 * Unwrapped collection: each repeated child element adds a new item to a collection member of the
 * parent.
 */
public class JavaXMLCummulativeCollection extends JavaXMLComplexElementAbstract {

    protected final IClassMemberWritableValue member;

    public JavaXMLCummulativeCollection(
            IClassMemberWritableValue member,
            JavaXMLBean template,
            String namespace,
            String name
            ) {
        super(template, namespace, name);
        this.member = member;
    }
    
    /**
     * For a cummulative collection, it is an unwrapped collection as member.
     */
    @Override
    public <CTX extends XMLContext, E extends IXMLElement<CTX>> void accept(
            E element, 
            CTX ctx,
            JavaXMLMarshallerContext xmlBeanContext
            ) throws JAXBException {
        Object collection = getInstance(xmlBeanContext);
        
        if (collection == null) return;
        
        // Each item is written as a bean instance under the member's name.
        for (Object item : (Collection<?>)collection) new JavaXMLBeanInstance(item, template, namespace, name).accept(element, ctx, xmlBeanContext);
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public Object getInstance(Object parentInstance) {
        // Expects the member to hold a collection. Every call appends a new item, so two calls add
        // two items.
        Object collection = member.getValue(parentInstance);
        
        // Return "the instance" as a new member of the collection. This is 
        // context specific behavior that does not call into "setInstance"
        
        Object item = template.newInstance(parentInstance);
        
        ((Collection)collection).add(item);
        
        return item;
    }
    
    @Override
    public void setInstance(Object parentInstance, Object childInstance) {
        // Items are added by getInstance, so setting one directly is refused.
        throw new IllegalStateException("Collection controls instances");
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public Object getInstance(JavaXMLUnmarshallerContext ctx) {
        // Each call creates and adds a new item. The caller receives the item, not the collection.
        Object collection = member.getValue(ctx.getCurrentInstance());
        
        // Return "the instance" as a new member of the collection. This is 
        // context specific behavior that does not call into "setInstance"
        
        Object item = template.newInstance(ctx);
        
        ((Collection)collection).add(item);
        
        return item;
    }

    @Override
    public Object getInstance(JavaXMLMarshallerContext ctx) {
        // Marshalling reads the collection itself.
        return member.getValue(ctx.getInstance());
    }

    @Override
    public Object getParentContentInstance(JavaXMLUnmarshallerContext ctx) {
        // TODO this implementation should vary since it's set on a "bean" that is actually a collection rather than a bean
        return ctx.getCurrentInstance();
    }
    
    @Override
    public IJavaXMLAttribute getAttribute(JavaXMLUnmarshallerContext ctx, String namespace, String name) throws JAXBException {
        return super.getAttribute(ctx, namespace, name);
    }
    
    @Override
    public IJavaXMLElement getElement(JavaXMLUnmarshallerContext ctx, String namespace, String name) throws JAXBException {
        return super.getElement(ctx, namespace, name);
    }
    
    @Override
    public IJavaXMLContent getContent(JavaXMLUnmarshallerContext ctx) throws JAXBException {
        return super.getContent(ctx);
    }
    
    @Override
    public IJavaXMLComment getComment(JavaXMLUnmarshallerContext ctx) throws JAXBException {
        return super.getComment(ctx);
    }
    
}
