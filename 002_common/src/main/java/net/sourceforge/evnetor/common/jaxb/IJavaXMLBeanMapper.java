package net.sourceforge.evnetor.common.jaxb;

import java.util.Map;

import javax.xml.bind.JAXBException;

import net.sourceforge.evnetor.common.reflection.cache.ClassDescriptor;

/**
 * Describes a class for XML mapping: its attributes, child elements, text content handler and
 * handler for unmatched children.
 */
public interface IJavaXMLBeanMapper {
    
    public JavaXMLBean createElement(Class<?> type) throws JAXBException;
    
    /** 
     * Map attributes for this bean 
     */
    public Map<String, IJavaXMLAttribute> getAttributes(ClassDescriptor<?> type, JavaXMLBeanInitializationContext context) throws JAXBException;
    
    /**
     * Map elements for this bean
     */
    public Map<String, IJavaXMLElement> getElements(ClassDescriptor<?> type, JavaXMLBeanInitializationContext context) throws JAXBException;
    
    /**
     * @return The content handler for this bean or null if no such handler
     */
    public IJavaXMLContent getContentHandler(ClassDescriptor<?> type, JavaXMLBeanInitializationContext context) throws JAXBException;
    
    /**
     * Handler for child elements that have no mapping of their own.
     */
    public IJavaXMLElement getAnyElementHandler(ClassDescriptor<?> type, JavaXMLBeanInitializationContext context) throws JAXBException; 
    
}
