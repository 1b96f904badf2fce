package net.sourceforge.evnetor.common.jaxb;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;

import javax.xml.bind.JAXBException;

import net.sourceforge.evnetor.common.ReflectionUtil;
import net.sourceforge.evnetor.common.reflection.cache.IClassMemberWritableValue;

/**
 * Writes element text or comments into one member. The member's type decides how the text is
 * stored.
 */
public class JavaXMLContent implements IJavaXMLComment, IJavaXMLContent {

    protected final IClassMemberWritableValue member;
    
    /**
     * String members join the chunks of one element's text; other plain members take each chunk
     * as their whole value.
     */
    protected boolean cumulative;
    
    public JavaXMLContent(IClassMemberWritableValue member) {
        this.member = member;
        this.cumulative = member.getBaseType() == String.class;
    }
    
    @Override
    public void appendComment(JavaXMLUnmarshallerContext ctx, char[] buffer,
            int offset, int length) throws JAXBException {
        // Comment text is treated like ordinary, non-CDATA content.
        this.handleContent(ctx, false, buffer, offset, length);
    }

    @Override
    public void startContent(JavaXMLUnmarshallerContext ctx) {
        // The element's text replaces the value a String member held before the element began.
        if (cumulative) member.setValue(ctx.getCurrentElement().getParentContentInstance(ctx), "");
    }

    @Override
    public void handleContent(JavaXMLUnmarshallerContext ctx, boolean cdata, char[] buffer,
            int offset, int length) throws JAXBException {
        this.handleContentInternal(ctx, cdata, buffer, offset, length);
    }

    @Override
    public void endContent(JavaXMLUnmarshallerContext ctx) {
        
    }
    
    @SuppressWarnings("unchecked")
    protected void handleContentInternal(
            JavaXMLUnmarshallerContext ctx, 
            boolean cdata, 
            char[] buffer,
            int offset, 
            int length
            ) throws JAXBException {
        // if the content is going to a member field, than the xml element that owns the field
        // will receive the content and put the property on its parent
        // if the content is going to the instance, then the xml element expects its parent to 
        // provide the instance, and then the xml bean will set the content on its instance. 
        
        Object instance = ctx.getCurrentElement().getParentContentInstance(ctx);
        
        Object value = member.getValue(instance);
        
        // Collections get one item per chunk, coerced to the element type. A null member first
        // gets a new ArrayList.
        if (Collection.class.isAssignableFrom(member.getBaseType())) {
            if (value == null) member.setValue(instance, value = new ArrayList());
            
            Class<?> real = ReflectionUtil.getConcreteGeneric(member.getGenericType(), 0);
            
            Object item = new String(buffer, offset, length);
            // coerce from string
            if (real != null && real != Object.class) item = ReflectionUtil.coerce(real, item);
            
            ((Collection)value).add(item);
        } else if (value instanceof Appendable) {
            // Appendable values get the chunk appended in place.
            try {
                ((Appendable)value).append(new String(buffer, offset, length));
            } catch (IOException e) {
                throw new JAXBException(e);
            }
        } else if (Writer.class.isAssignableFrom(member.getBaseType())) {
            // Reached only for a null member, which first gets a new writer.
            member.setValue(instance, value = new StringWriter());
            try {
                ((Writer)value).write(buffer, offset, length);
            } catch (IOException e) {
                throw new JAXBException(e);
            }
        } else {
            String str = new String(buffer, offset, length);
            // The chunks of one element concatenate: "ab" read before the chunk "cd" becomes
            // "abcd".
            if (this.cumulative && value != null) {
                str = ReflectionUtil.coerce(String.class, value) + str;
            }
            member.setValue(instance, ReflectionUtil.coerce(member.getBaseType(), str));
        }
    }

}
