package net.sourceforge.evnetor.common.jaxb;

import javax.xml.bind.JAXBException;

import net.sourceforge.evnetor.common.jaxb.xml.IXMLElement;
import net.sourceforge.evnetor.common.jaxb.xml.XMLContext;

/**
 * One mapped XML element. It writes itself when marshalling and resolves attributes, children,
 * text and comments when unmarshalling.
 */
public interface IJavaXMLElement {

    public <CTX extends XMLContext, E extends IXMLElement<CTX>> void accept(
            E element,
            CTX ctx,
            JavaXMLMarshallerContext xmlBeanContext
            ) throws JAXBException;
    
    public Object getInstance(JavaXMLMarshallerContext ctx);
    
    public Object getInstance(JavaXMLUnmarshallerContext ctx);
    
    /** Should be able to build the element on demand without first checking the 
     * parent instance for the member  */
    public Object getInstance(Object parentInstance);
    
    /**
     * @return This method is only called if getContent is not null to identify the member on the parent
     * that is dealing with the content of the child xml bean
     */
    public Object getParentContentInstance(JavaXMLUnmarshallerContext ctx);
    
    /**
     * Stores the child on the parent. Implementations that own their instance throw here instead.
     */
    public void setInstance(Object parentInstance, Object childInstance);
    
    public IJavaXMLAttribute getAttribute(JavaXMLUnmarshallerContext ctx, String namespace, String name) throws JAXBException;
    
    /**
     * Resolves a child by namespace and local name. A null result means the child is not mapped.
     */
    public IJavaXMLElement getElement(JavaXMLUnmarshallerContext ctx, String namespace, String name) throws JAXBException;
    
    public IJavaXMLContent getContent(JavaXMLUnmarshallerContext ctx) throws JAXBException;
    
    /**
     * @return Returns a comment reader if content should be handled by specialized cdata
     */
    public IJavaXMLComment getComment(JavaXMLUnmarshallerContext ctx) throws JAXBException;
    
}
