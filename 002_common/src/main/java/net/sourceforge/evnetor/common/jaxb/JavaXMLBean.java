package net.sourceforge.evnetor.common.jaxb;

import java.util.Map;

import net.sourceforge.evnetor.common.reflection.cache.ClassCache;
import net.sourceforge.evnetor.common.reflection.cache.IClassMemberWritableValue;

/**
 * The XML template of one class: its element name, attributes, child elements and text handlers.
 * The handlers are filled in by {@link JavaXMLBeanInitializationContext} after construction, since
 * a class may refer to itself.
 */
public class JavaXMLBean {

    /** the described class */
    protected final Class<?> type;
    /** element name; a bean with no name takes its class name with a lowercase first letter, as JAXB does */
    protected final String name;
    /** element namespace, "" for none */
    protected final String namespace;
    /** whether the class is declared as a root element */
    protected final boolean root;
    
    /** attributes by "namespace:name", or the bare name without a namespace */
    Map<String, IJavaXMLAttribute> attributes;
    /** child elements keyed as the attributes */
    Map<String, IJavaXMLElement> elements;
    /** text handler, or null */
    IJavaXMLContent content;
    /** comment handler, or null */
    IJavaXMLComment comment;
    /** handler for child elements with no mapping of their own, or null */
    IJavaXMLElement any;
    /** member that receives the actual tag name, or null */
    IClassMemberWritableValue xmlElementName;
    
    public JavaXMLBean(Class<?> type, String name, String namespace, boolean root) {
        this.type = type;
        this.name = name == null || "##default".equals(name)
                ? Character.toLowerCase(type.getSimpleName().charAt(0)) + type.getSimpleName().substring(1)
                : name;
        this.namespace = namespace;
        this.root = root;
    }
    
    public String getName() {
        return name;
    }
    
    public String getNamespace() {
        return namespace;
    }
    
    public boolean isRoot() {
        return root;
    }
    
    /**
     * The context is not asked for its current instance: inside a wrapped collection that would
     * ask the collection, which asks the context again.
     */
    public Object newInstance(JavaXMLUnmarshallerContext ctx) {
        return ClassCache.getFor(type).newInstance();
    }
    
    public Object newInstance(Object parent) {
        return ClassCache.getFor(type).newInstance();
    }
    
    /**
     * @param namespace The namespace URI, or null or "" for none
     * @param name The local name
     * @return The mapped child, else the handler for unmapped children, else null
     */
    public IJavaXMLElement createElement(String namespace, String name) {
        IJavaXMLElement element = elements.get(namespace == null || "".equals(namespace) ? name : namespace + ":" + name);
        
        return element != null ? element : any;
    }
    
}
