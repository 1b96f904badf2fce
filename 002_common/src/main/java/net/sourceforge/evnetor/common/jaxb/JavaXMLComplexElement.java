/*
 * Maps a child element to a member of the parent bean, which is read and written through that
 * member.
 */
package net.sourceforge.evnetor.common.jaxb;

import net.sourceforge.evnetor.common.reflection.cache.IClassMemberWritableValue;

public class JavaXMLComplexElement extends JavaXMLComplexElementAbstract {
    
    protected final IClassMemberWritableValue member;

    public JavaXMLComplexElement(
            IClassMemberWritableValue member,
            JavaXMLBean template,
            String namespace,
            String name
            ) {
        super(template, namespace, name);
        this.member = member;
    }
    
    @Override
    public Object getParentContentInstance(JavaXMLUnmarshallerContext ctx) {
        // Text of this element is stored on the enclosing parent instance.
        return ctx.getParentInstance();
    }
    
    /**
     * For a complex element, the value is from a member property on the parent object.
     */
    @Override
    public Object getInstance(Object parentInstance) {
        return member.getValue(parentInstance);
    }
    
    @Override
    public Object getInstance(JavaXMLMarshallerContext ctx) {
        // Reads the member from the instance on top of the marshaller stack.
        return member.getValue(ctx.getInstance());
    }
    
    @Override
    public void setInstance(Object parentInstance, Object childInstance) {
        member.setValue(parentInstance, childInstance);
    }
    
    @Override
    public Object getInstance(JavaXMLUnmarshallerContext ctx) {
        Object instance = null;
        
        // With a current instance, its member is reused or filled with a new bean; otherwise a
        // bean is made that nothing stores.
        if (ctx.getCurrentInstance() != null) {
            instance = member.getValue(ctx.getCurrentInstance());
            
            // The new bean is assigned to the member before it is returned, so the next read of
            // the member yields the same object.
            if (instance == null) member.setValue(
                    ctx.getCurrentInstance(), instance = template.newInstance(ctx)
                    );
        } else {
            instance = template.newInstance(null);
        }
        
        return instance;
    }

}
