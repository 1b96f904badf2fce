package net.sourceforge.evnetor.common.jaxb;

import javax.xml.bind.JAXBException;

import net.sourceforge.evnetor.common.ReflectionUtil;
import net.sourceforge.evnetor.common.reflection.cache.IClassMemberWritableValue;

/**
 * An attribute held in one member of the bean, coerced to and from its text.
 */
public class JavaXMLAttribute implements IJavaXMLAttribute {

    protected final IClassMemberWritableValue member;
    
    public JavaXMLAttribute(IClassMemberWritableValue member) {
        this.member = member;
    }
    
    @Override
    public void setValue(JavaXMLUnmarshallerContext ctx, String value) throws JAXBException {
        member.setValue(ctx.getCurrentInstance(), ReflectionUtil.coerce(member.getBaseType(), value));
    }

    /**
     * A null value gives null, so the attribute is left out.
     */
    @Override
    public String getValue(JavaXMLMarshallerContext ctx) throws JAXBException {
        return ReflectionUtil.coerce(String.class, member.getValue(ctx.getInstance()));
    }

}
