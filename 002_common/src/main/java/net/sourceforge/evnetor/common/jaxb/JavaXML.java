package net.sourceforge.evnetor.common.jaxb;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.JAXBException;

import net.sourceforge.evnetor.common.io.IInputSource;
import net.sourceforge.evnetor.common.jaxb.xml.XMLReader;
import net.sourceforge.evnetor.common.jaxb.xml.writer.XMLWriter;
import net.sourceforge.evnetor.common.jaxb.xml.writer.XMLWriterContext;

public class JavaXML {
    
    /**
     * Resolves each given type with the standard mapper, then builds the registry from every type
     * the context collected.
     */
    static public JavaXML newInstance(Class<?>... types) throws JAXBException {
        JavaXMLBeanInitializationContext context = new JavaXMLBeanInitializationContext(new StandardJAXBMapper());
        
        for (Class<?> type : types) context.resolve(type);
        
        return new JavaXML(context.types);
    }
    
    /** reusable document provider */
    private static final JavaXMLDocument DOCUMENT = new JavaXMLDocument();
    
    /** element types by bean class */
    protected final Map<Class<?>, JavaXMLBean> elements;
    /** element bean names for instantiating on xml read */
    protected final Map<String, JavaXMLBean> nameMap = new HashMap<String, JavaXMLBean>();
    /** root elements for writing xml */
    protected final Map<String, JavaXMLBean> rootMap = new HashMap<String, JavaXMLBean>();
    /** namespaces the beans, their attributes and elements are written in, declared on the document element */
    protected final Set<String> namespaces = new LinkedHashSet<String>();

    /**
     * Keys are "namespace:name", or just the name when the namespace is empty; for example, "a"
     * and "b" give "a:b". Every bean goes into nameMap, so a bean with the same key replaces an
     * earlier one. Only root beans go into rootMap.
     */
    private JavaXML(Map<Class<?>, JavaXMLBean> elements) {
        this.elements = elements;
        
        for (JavaXMLBean bean : elements.values()) {
            String id = !"".equals(bean.getNamespace()) ? bean.getNamespace() + ":" + bean.getName() : bean.getName();
            if (bean.isRoot()) rootMap.put(id, bean);
            nameMap.put(id, bean);
            namespaces.add(bean.getNamespace());
            for (String key : bean.attributes.keySet()) namespaces.add(key.substring(0, Math.max(0, key.lastIndexOf(':'))));
            for (String key : bean.elements.keySet()) namespaces.add(key.substring(0, Math.max(0, key.lastIndexOf(':'))));
        }
        namespaces.remove("");
    }
    
    public JavaXMLBeanInstance getInstance(
            JavaXMLUnmarshallerContext context,
            String namespace,
            String name) {
        // This must build the key exactly as the constructor does, treating null and "" alike, or
        // lookups miss.
        String id = namespace != null && !"".equals(namespace) ? namespace + ":" + name : name;
        
        JavaXMLBean bean = nameMap.get(id);
        
        // Unknown names fail here instead of returning null.
        if (bean == null) throw new IllegalArgumentException("Unrecognized XML bean: " + id);
        
        return new JavaXMLBeanInstance(context, bean);
    }
    
    /**
     * @param instance The instance to find a template for
     * @return The template registered for the type of the instance
     */
    public JavaXMLBean getTemplate(Object instance) {
        // Matches the exact runtime class only, so a subclass of a registered type yields null.
        return elements.get(instance.getClass());
    }
    
    /**
     * @param <T> The result type
     * @param input The input source
     * @return The root document instance
     */
    public <T> T unmarshal(IInputSource input) throws JAXBException, IOException {
        // DOCUMENT has no fields, so one instance serves every parse. All per-parse state lives in
        // the new context.
        JavaXMLUnmarshallerContext context = XMLReader.parse(input, DOCUMENT, new JavaXMLUnmarshallerContext(this));
        
        // This is an unchecked cast; a wrong T fails at the caller's assignment.
        return (T)context.getResult();
    }
    
    /**
     * @param <O> The output stream type
     * @param instance The instance to print out the xml for
     * @param output An output stream to write the results to
     * @return The provided output stream reference
     */
    public <O extends OutputStream> O marshal(Object instance, O output) throws JAXBException {
        try {
            Writer writer = new OutputStreamWriter(output);
            new JavaXMLBeanInstance(
                    instance, 
                    getTemplate(instance))
                    .accept(
                            XMLWriter.DOCUMENT_WRITER, 
                            new XMLWriterContext(writer),
                            new JavaXMLMarshallerContext(this));
            // Flushing pushes buffered text into the output. The stream is left open for the
            // caller.
            writer.flush();
            
            return output;
        } catch (IOException e) {
            throw new JAXBException(e);
        }
    }
}
