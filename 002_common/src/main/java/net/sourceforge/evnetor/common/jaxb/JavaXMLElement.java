package net.sourceforge.evnetor.common.jaxb;

import javax.xml.bind.JAXBException;

import net.sourceforge.evnetor.common.jaxb.xml.IXMLCharacterData;
import net.sourceforge.evnetor.common.jaxb.xml.IXMLElement;

/**
 * One shared visitor for every element and depth. All state lives in the context's element stack.
 */
public class JavaXMLElement implements IXMLElement<JavaXMLUnmarshallerContext> {
    
    /** base static element for delegate usage */
    public static final JavaXMLElement ELEMENT = new JavaXMLElement();
    /** base static delegate to use based upon current handler */
    public static final JavaXMLCharacterData CDATA = new JavaXMLCharacterData();

    @Override
    public void visitAttribute(
            JavaXMLUnmarshallerContext ctx, 
            String prefix, 
            String name,
            String value
            ) throws JAXBException {
        // The prefix is resolved to a namespace before lookup. Unmapped attributes are ignored.
        IJavaXMLAttribute attr = ctx.getCurrentElement().getAttribute(ctx, ctx.getNamespace(prefix), name);
        
        if (attr != null) attr.setValue(ctx, value);
    }

    @Override
    public void visitXmlNSDeclaration(
            JavaXMLUnmarshallerContext ctx, 
            String prefix, 
            String namespace
            ) throws JAXBException {
        // Declarations update the context's prefix map for later lookups.
        ctx.map(prefix, namespace);
    }

    @Override
    public void visitComment(JavaXMLUnmarshallerContext ctx, char[] buffer,
            int offset, int length) throws JAXBException {
        // TODO comment may not have a handler which means it's in the content
        // so this puts the comment contents into the content
        IJavaXMLComment comment = ctx.getCurrentElement() == null ? null : ctx.getCurrentElement().getComment(ctx);
        
        if (comment != null) comment.appendComment(ctx, buffer, offset, length);
    }

    @Override
    public void visitWhitespace(JavaXMLUnmarshallerContext ctx, char[] buffer,
            int offset, int length) throws JAXBException {
        // TODO whitespace contents as a notifiable target
    }

    @Override
    public void visitContent(JavaXMLUnmarshallerContext ctx, char[] buffer,
            int offset, int length) throws JAXBException {
        IJavaXMLContent content = ctx.getCurrentElement().getContent(ctx);
        
        // Text for elements without a content handler is dropped.
        if (content != null) content.handleContent(ctx, false, buffer, offset, length);
    }

    @Override
    public IXMLCharacterData<JavaXMLUnmarshallerContext> visitCharacterData(
            JavaXMLUnmarshallerContext ctx
            ) throws JAXBException {
        // Returning null means no CDATA visitor, so CDATA is not delivered for elements without
        // content.
        return ctx.getCurrentElement().getContent(ctx) != null ? CDATA : null;
    }

    /**
     * @see net.sourceforge.evnetor.common.jaxb.xml.IXMLElement#visitElement(net.sourceforge.evnetor.common.jaxb.xml.XMLContext, java.lang.String, java.lang.String)
     */
    @Override
    public IXMLElement<JavaXMLUnmarshallerContext> visitElement(
            JavaXMLUnmarshallerContext ctx,
            String prefix, 
            String elementName) throws JAXBException {
        IJavaXMLElement next = ctx.getCurrentElement();
        // An empty stack means this is the document element, looked up in the registry. Unknown
        // names throw there.
        if (next == null) {
            // top level document element determined from root namespace
            next = ctx.javaXML.getInstance(ctx, ctx.getNamespace(prefix), elementName);
        } else {
            // find relative object for sub-element
            next = next.getElement(ctx, ctx.getNamespace(prefix), elementName);
        }
        
        // Each push is matched by the pop in visitEnd. A null result pushes nothing.
        if (next != null) {
            ctx.pushElement(next);
            
            IJavaXMLContent content = next.getContent(ctx);
            if (content != null) content.startContent(ctx);
            
            // return generic instance representing all elements to handle the xml parsing based on the instance
            return ELEMENT;
        }
        
        return null;
    }
    
    @Override
    public void visitEnd(JavaXMLUnmarshallerContext ctx) throws JAXBException {
        IJavaXMLContent content = ctx.getCurrentElement().getContent(ctx);
        if (content != null) content.endContent(ctx);
        
        // Pairs with the push in visitElement.
        ctx.popElement();
    }
    
}
