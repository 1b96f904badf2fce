package net.sourceforge.evnetor.common.jaxb;

/**
 * Element bound to a fixed object: a root bean, or a child instance already resolved during
 * unmarshalling.
 */
public class JavaXMLBeanInstance extends JavaXMLComplexElementAbstract {

    /** bean instance */
    protected final Object instance;
    /** indicates if the content should be added as values to a collection on the existing element */
    protected final boolean cumulative;
    
    /**
     * Creates a new instance from the template, as done for the document element.
     */
    public JavaXMLBeanInstance(JavaXMLUnmarshallerContext context, JavaXMLBean template) {
        this(template.newInstance(context), template);
    }
    
    public JavaXMLBeanInstance(Object instance, JavaXMLBean template) {
        this(instance, template, false);
    }

    /**
     * cumulative is true when wrapping an item of a JavaXMLCummulativeCollection.
     */
    public JavaXMLBeanInstance(Object instance, JavaXMLBean template, boolean cumulative) {
        super(template);
        this.instance = instance;
        this.cumulative = cumulative;
    }
    
    /**
     * Writes the instance under the given name instead of its template's, as an item of a
     * collection member.
     */
    public JavaXMLBeanInstance(Object instance, JavaXMLBean template, String namespace, String name) {
        super(template, namespace, name);
        this.instance = instance;
        this.cumulative = false;
    }
    
    /**
     * The text goes to the XmlValue member of this bean itself.
     */
    @Override
    public Object getParentContentInstance(JavaXMLUnmarshallerContext ctx) {
        return instance;
    }
    
    /**
     * The instance of the bean is managed externally
     */
    @Override
    public Object getInstance(JavaXMLUnmarshallerContext ctx) {
        return instance;
    }

    @Override
    public Object getInstance(JavaXMLMarshallerContext ctx) {
        return instance;
    }
    
    public JavaXMLBean getTemplate() {
        return this.template;
    }
    
    /**
     * This is a particular case where the instance is for something other than a member of an instance.
     * For this type of bean, any given instance is either for the instance of the parent or the actual instance.
     */
    @Override
    public Object getInstance(Object parentInstance) {
        return instance;
    }
    
    /**
     * This is a particular case where it's illegal to set the instance
     */
    @Override
    public void setInstance(Object parentInstance, Object childInstance) {
        throw new IllegalStateException("Bean instance already set");
    }
}
