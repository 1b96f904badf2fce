/*
 * Shared behaviour of elements backed by a bean template. When writing, accept takes the instance
 * and pushes it on the marshaller context so nested lookups read from it. It then opens the
 * element under its namespace prefix, writes attributes, then text, then child elements, and
 * finally closes the element and pops the instance. When reading, getElement resolves a child
 * through the template and wraps its bean in a JavaXMLBeanInstance. Content and comment handlers
 * come straight from the template.
 */
package net.sourceforge.evnetor.common.jaxb;

import javax.xml.bind.JAXBException;

import net.sourceforge.evnetor.common.ReflectionUtil;
import net.sourceforge.evnetor.common.jaxb.xml.IXMLElement;
import net.sourceforge.evnetor.common.jaxb.xml.XMLContext;

public abstract class JavaXMLComplexElementAbstract implements IJavaXMLElement {

    protected final JavaXMLBean template;
    
    /** namespace and name the element is written under */
    protected final String namespace, name;

    /**
     * Uses the template's own namespace and name as the written element name.
     */
    public JavaXMLComplexElementAbstract(JavaXMLBean template) {
        this(template, template.namespace, template.name);
    }
    
    public JavaXMLComplexElementAbstract(JavaXMLBean template, String namespace, String name) {
        this.template = template;
        this.namespace = namespace;
        this.name = name;
    }
    
    @Override
    public <CTX extends XMLContext, E extends IXMLElement<CTX>> void accept(
            E visitor, 
            CTX context,
            JavaXMLMarshallerContext xmlBeanContext
            ) throws JAXBException {
        Object instance = getInstance(xmlBeanContext);
        
        // A null instance writes nothing at all, not even an empty element.
        if (instance == null) return;
        
        // Pushed before the child visits so that getInstance on attributes, text and children
        // resolves against this instance; it is popped at the end even when no element was opened.
        xmlBeanContext.pushInstance(instance);
        
        IXMLElement<CTX> next = visitor.visitElement(
                context, 
                xmlBeanContext.getPrefix(namespace), 
                name
                );
        
        if (next != null) {
            // The document element declares every namespace in use, so each prefix is bound
            // wherever it is written.
            if (xmlBeanContext.instanceStack.size() == 1) {
                // The stack holds only this instance for the outermost element.
                for (String uri : xmlBeanContext.javaXML.namespaces) next.visitXmlNSDeclaration(context, xmlBeanContext.getPrefix(uri), uri);
            }
            acceptContent(next, visitor, context, xmlBeanContext);
            
            next.visitEnd(context);
        }
        
        xmlBeanContext.popInstance();
    }
    
    protected <CTX extends XMLContext, E extends IXMLElement<CTX>> void acceptContent(
            IXMLElement<CTX> next,
            E visitor,
            CTX context,
            JavaXMLMarshallerContext xmlBeanContext
            ) throws JAXBException {
        // Attributes are written before the text and child elements, in map key order, a
        // namespaced one under its namespace's prefix. Null values are omitted.
        for (String name : template.attributes.keySet()) {
            IJavaXMLAttribute attribute = template.attributes.get(name);
            
            String value = attribute.getValue(xmlBeanContext);
            int colon = name.lastIndexOf(':');
            
            // For key "ns:id" the colon is at 2, giving the prefix for "ns" and local name "id";
            // for "id" the colon is -1, so there is no prefix and substring(0) keeps the whole
            // name.
            if (value != null) next.visitAttribute(context, colon < 0 ? null : xmlBeanContext.getPrefix(name.substring(0, colon)), name.substring(colon + 1), value);
        }
        
        // The XmlValue member is written as the element's text.
        Object text = template.content instanceof JavaXMLContent ? ((JavaXMLContent)template.content).member.getValue(xmlBeanContext.getInstance()) : null;
        
        if (text != null) {
            // Non-string values are coerced to their string form before writing.
            char[] serialized = ReflectionUtil.coerce(String.class, text).toCharArray();
            next.visitContent(context, serialized, 0, serialized.length);
        }
    
        // Each child element writes itself from the instance now on top of the stack.
        for (String name : template.elements.keySet()) {
            IJavaXMLElement element = template.elements.get(name);
            
            element.accept(
                    visitor, 
                    context,
                    xmlBeanContext);
        }
    }
    
    @Override
    public IJavaXMLAttribute getAttribute(JavaXMLUnmarshallerContext ctx, String namespace, String name) throws JAXBException {
        // TODO Take namespace into account
        return template.attributes.get(namespace == null ? name : namespace + ":" + name);
    }

    @Override
    public IJavaXMLElement getElement(JavaXMLUnmarshallerContext ctx, String namespace, String name) throws JAXBException {
        // The template decides which handler serves the child name.
        IJavaXMLElement tpl = template.createElement(namespace, name);
        
        // TODO improve implementation precision using parameter variability
        if (tpl instanceof JavaXMLComplexElementAbstract
                && !(tpl instanceof JavaXMLWrappedCollection)) {
            JavaXMLComplexElementAbstract complexEle = (JavaXMLComplexElementAbstract)tpl;
            
            // For a member element this reads or lazily creates the member's bean; for a
            // cumulative collection it appends a new item.
            Object instance = complexEle.getInstance(ctx);
            
            if (instance == null) {
                // Stores a new bean on the current instance when none came back.
                complexEle.setInstance(
                        ctx.getCurrentInstance(),
                        instance = complexEle.template.newInstance(ctx));
            }
            
            // Records the local name the element was read under onto the bean.
            if (complexEle.template.xmlElementName != null) {
                complexEle.template.xmlElementName.setValue(instance, name);
            }
            
            // override instance with what was returned from getElement so that it may be reused in other contexts
            tpl = new JavaXMLBeanInstance(instance, 
                    complexEle.template, 
                    complexEle instanceof JavaXMLCummulativeCollection);
        }
        
        // Wrapped collections and non-bean handlers are returned unwrapped.
        return tpl;
    }

    @Override
    public IJavaXMLContent getContent(JavaXMLUnmarshallerContext ctx) throws JAXBException {
        return template.content;
    }

    @Override
    public IJavaXMLComment getComment(JavaXMLUnmarshallerContext ctx) throws JAXBException {
        return template.comment;
    }
    
}
