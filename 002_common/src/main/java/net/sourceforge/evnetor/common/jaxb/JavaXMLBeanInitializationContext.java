package net.sourceforge.evnetor.common.jaxb;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import javax.xml.bind.JAXBException;

import net.sourceforge.evnetor.common.reflection.cache.ClassCache;
import net.sourceforge.evnetor.common.reflection.cache.ClassDescriptor;
import net.sourceforge.evnetor.common.reflection.cache.IClassMemberWritableValue;

/**
 * Builds the template of each class once through the mapper, the classes its members use included.
 */
public class JavaXMLBeanInitializationContext {

    protected final IJavaXMLBeanMapper mapper;
    
    /** every class resolved, in the order resolved */
    final Map<Class<?>, JavaXMLBean> types = new LinkedHashMap<Class<?>, JavaXMLBean>();
    
    public JavaXMLBeanInitializationContext(IJavaXMLBeanMapper mapper) {
        this.mapper = mapper;
    }
    
    public JavaXMLBean resolve(Class<?> type) throws JAXBException {
        JavaXMLBean bean = types.get(type);
        
        if (bean != null) return bean;
        
        // Registered before its members are mapped, so a member of the same class finds it.
        types.put(type, bean = mapper.createElement(type));
        
        ClassDescriptor<?> descriptor = ClassCache.getFor(type);
        
        bean.attributes = mapper.getAttributes(descriptor, this);
        bean.elements = mapper.getElements(descriptor, this);
        // The mapper gives null for members it can't map, such as arrays.
        bean.elements.values().removeIf(Objects::isNull);
        bean.content = mapper.getContentHandler(descriptor, this);
        // A text handler takes the comments as well, as a simple element does.
        bean.comment = bean.content instanceof IJavaXMLComment ? (IJavaXMLComment)bean.content : null;
        bean.any = mapper.getAnyElementHandler(descriptor, this);
        
        IClassMemberWritableValue[] named = descriptor.getFields(XmlElementName.class);
        if (named.length == 0) named = descriptor.getProperties(XmlElementName.class);
        bean.xmlElementName = named.length > 0 ? named[0] : null;
        
        return bean;
    }
    
}
