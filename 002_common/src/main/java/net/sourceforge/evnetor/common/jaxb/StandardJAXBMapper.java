package net.sourceforge.evnetor.common.jaxb;

import java.lang.annotation.Annotation;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBException;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlValue;

import net.sourceforge.evnetor.common.ReflectionUtil;
import net.sourceforge.evnetor.common.reflection.cache.ClassDescriptor;
import net.sourceforge.evnetor.common.reflection.cache.ClassField;
import net.sourceforge.evnetor.common.reflection.cache.ClassProperty;
import net.sourceforge.evnetor.common.reflection.cache.IClassMemberWritableValue;

/**
 * Creates a {@link JavaXMLBean} instance from JAXB annotations.
 * <p>
 * This currently doesn't support:
 * <ul>
 * <li>Java Package annotations</li>
 * </ul>
 */
public class StandardJAXBMapper
implements IJavaXMLBeanMapper {

	@Override
	public JavaXMLBean createElement(Class<?> bean) throws JAXBException {
		String name = null;
		String namespace = "";
		boolean rootElement = false;
		
		XmlRootElement root = bean.getAnnotation(XmlRootElement.class);
		if(root != null) {
			name = root.name();
			namespace = !root.namespace().equals("##default") ? root.namespace() : "";
			rootElement = true;
		} else {
			XmlElement element = bean.getAnnotation(XmlElement.class);
			if(element != null) {
				name = element.name();
				namespace = !element.namespace().equals("##default") ? element.namespace() : "";
			}
		}
			
		return new JavaXMLBean(bean, name, namespace, rootElement);
	}

	@Override
	public Map<String, IJavaXMLAttribute> getAttributes(ClassDescriptor<?> bean, JavaXMLBeanInitializationContext context) throws JAXBException {
		Map<String, IJavaXMLAttribute> attributes = new HashMap<String, IJavaXMLAttribute>();
	
		// collect the methods/fields annotated as attributes
		ClassField[] fields = bean.getFields(XmlAttribute.class);
		ClassProperty[] properties = bean.getProperties(XmlAttribute.class);
		List<IClassMemberWritableValue> members = new ArrayList<IClassMemberWritableValue>();
		// Properties are added before fields, so if both map to the same key, the field's later
		// put replaces the property.
		members.addAll(Arrays.asList(properties));
		members.addAll(Arrays.asList(fields));
		
		// iterate over each member and determine the attribute name
		for(IClassMemberWritableValue member : members) {
			XmlAttribute attribute = member.getAnnotation(XmlAttribute.class);
			
			String namespace = attribute != null && !attribute.namespace().equals("##default") ? attribute.namespace() : "";
			
			String xmlName = attribute != null && !"##default".equals(attribute.name()) ? attribute.name() : member.getName();
			
			// The key is the bare name without a namespace, otherwise "namespace:name"; for
			// example, namespace "urn:a" and name "id" give "urn:a:id".
			attributes.put("".equals(namespace) ? xmlName : new StringBuilder(namespace).append(":").append(xmlName).toString(), new JavaXMLAttribute(member));
		}
		
		return attributes;
	}

	@Override
	public Map<String, IJavaXMLElement> getElements(ClassDescriptor<?> bean, JavaXMLBeanInitializationContext context) throws JAXBException {
		Map<String, IJavaXMLElement> elements = new HashMap<String, IJavaXMLElement>();
	
		// determine the access to use
		XmlAccessorType xatDecl = bean.getAnnotation(XmlAccessorType.class);
		// Without XmlAccessorType, PUBLIC_MEMBER is assumed, which is the JAXB default.
		XmlAccessType xat = xatDecl == null ? XmlAccessType.PUBLIC_MEMBER : xatDecl.value();
		
		// collect the methods/fields and filter them based on the class attributes
		List<IClassMemberWritableValue> members = filter(getMembers(bean, context), XmlElement.class, xat);

		// iterate over the elements and create them based on the member type
		for(IClassMemberWritableValue member : members) {
			
			// skip attributes, any element and value members
			if(member.getAnnotation(XmlAttribute.class) != null || member.getAnnotation(XmlAnyElement.class) != null || member.getAnnotation(XmlValue.class) != null)
				continue;
			
			XmlElement element = member.getAnnotation(XmlElement.class);
			
			String namespace = element != null && !element.namespace().equals("##default") ? element.namespace() : "";
			
			String xmlName = element != null && !"##default".equals(element.name()) ? element.name() : member.getName();
			
			if(isSimple(member))
				elements.put("".equals(namespace) ? xmlName : new StringBuilder(namespace).append(":").append(xmlName).toString(), new JavaXMLSimpleElement(member, namespace, xmlName));
			else {
				IJavaXMLElement real = createRealType(member, namespace, xmlName, context);
				
				// a wrapped collection is read under its wrapper's name, its items under xmlName
				if(real instanceof JavaXMLWrappedCollection)
					xmlName = ((JavaXMLWrappedCollection) real).name;
				
				elements.put("".equals(namespace) ? xmlName : new StringBuilder(namespace).append(":").append(xmlName).toString(), real);
			}
		}
		
		// return the list of elements
		return elements;
	}
	
	@Override
	public IJavaXMLElement getAnyElementHandler(ClassDescriptor<?> bean, JavaXMLBeanInitializationContext context) throws JAXBException {
		// determine the access to use
		XmlAccessorType xatDecl = bean.getAnnotation(XmlAccessorType.class);
		XmlAccessType xat = xatDecl == null ? XmlAccessType.PUBLIC_MEMBER : xatDecl.value();
		
		// collect the methods/fields and filter them based on the class attributes
		List<IClassMemberWritableValue> members = filter(getMembers(bean, context), XmlAnyElement.class, xat);
		
		// keep only the members annotated with XmlAnyElement
		Iterator<IClassMemberWritableValue> it = members.iterator();
		// Under some access types, filter keeps unannotated members, so they are dropped here
		// explicitly.
		while(it.hasNext()) {
			IClassMemberWritableValue member = it.next();
			
			if(member.getAnnotation(XmlAnyElement.class) == null)
				it.remove();
		}

		if(members.size() > 1)
			throw new JAXBException(new StringBuilder("More than one member declared with XmlValue on").append(bean).toString());
		
		// At most one any-element member is allowed, and none gives null.
		return members.size() == 1 ? createRealType(members.get(0), "", members.get(0).getName(), context) : null;
	}
	
	@Override
	public IJavaXMLContent getContentHandler(ClassDescriptor<?> bean, JavaXMLBeanInitializationContext context) throws JAXBException {
		// determine the access to use
		XmlAccessorType xatDecl = bean.getAnnotation(XmlAccessorType.class);
		XmlAccessType xat = xatDecl == null ? XmlAccessType.PUBLIC_MEMBER : xatDecl.value();
		
		// collect the methods/fields and filter them based on the class attributes
		List<IClassMemberWritableValue> members = filter(getMembers(bean, context), XmlValue.class, xat);
		
		Iterator<IClassMemberWritableValue> it = members.iterator();
		while(it.hasNext()) {
			IClassMemberWritableValue member = it.next();
			
			if(member.getAnnotation(XmlValue.class) == null)
				it.remove();
		}
		
		if(members.size() > 1)
			throw new JAXBException(new StringBuilder("More than one member declared with XmlValue on").append(bean).toString());
		
		// At most one XmlValue member is allowed, and none means the bean has no content handler.
		return members.size() == 1 ? new JavaXMLContent(members.get(0)) : null;
	}
	
	/**
	 * Creates the real type for the member. This could be one of the following: {@link JavaXMLComplexElement}, {@link JavaXMLWrappedCollection}, {@link JavaXMLCummulativeCollection},
	 * or null for arrays.
	 * 
	 * @param namespace The namespace the member's element is written under
	 * @param name The name the member's element, or each of its items, is written under
	 * @throws JAXBException
	 */
	protected IJavaXMLElement createRealType(IClassMemberWritableValue member, String namespace, String name, JavaXMLBeanInitializationContext context) throws JAXBException {
		// Collections are checked before arrays, and the item type comes from the first generic
		// argument, so a raw collection fails.
		if(Collection.class.isAssignableFrom(member.getBaseType())) {
			Class<?> realType = ReflectionUtil.getConcreteGeneric(member.getGenericType(), 0);
		
			if(realType == null)
				throw new JAXBException(new StringBuilder("Could not determine real collection type for: ").append(member).toString());

			XmlElementWrapper wrapper = member.getAnnotation(XmlElementWrapper.class);
			
			// A wrapper without a name falls back to the member name; only null, meaning no wrapper,
			// selects the cumulative form.
			String wname = wrapper != null ? ("##default".equals(wrapper.name()) ? member.getName() : wrapper.name()) : null;
			
			// we need to check if we have a wrapper and if it does
			// determine if it should be the actual wrapper or not
			return wname == null ? new JavaXMLCummulativeCollection(member, context.resolve(realType), namespace, name) : new JavaXMLWrappedCollection(member, context.resolve(member.getBaseType()), context.resolve(realType), namespace, wname, name);
		} else if(member.getBaseType().isArray())
			return null;
		else
			// create the type
			return new JavaXMLComplexElement(member, context.resolve(member.getBaseType()), namespace, name);
	}

	/**
	 * Accumulates all members on the class.
	 * 
	 * @param bean The bean to accumulate.
	 * @return The list of members.
	 */
	protected List<IClassMemberWritableValue> getMembers(ClassDescriptor<?> bean, JavaXMLBeanInitializationContext context) {
		List<IClassMemberWritableValue> members = new ArrayList<IClassMemberWritableValue>();
	
		// add all fields
		Map<String, List<ClassField>> fields = bean.getFields();
		// Fields are grouped by name, and each list is flattened so that every same-named field is
		// included.
		for(String name : fields.keySet())
			members.addAll(fields.get(name));
		
		// add all the properties
		members.addAll(bean.getProperties().values());
		
		return members;
	}
	
	/**
	 * Filters the list of members given the access type.
	 */
	protected List<IClassMemberWritableValue> filter(List<IClassMemberWritableValue> members, Class<? extends Annotation> atype, XmlAccessType xat) {
		// This removes entries from the given list and returns that same list.
		Iterator<IClassMemberWritableValue> it = members.iterator();
		while(it.hasNext()) {
			IClassMemberWritableValue member = it.next();
			
			// skip members that aren't part of an object
			// skip members without writeable state
			// also skip annotated XmlTransient
			if(member.isStatic() || Modifier.isTransient(member.getJavaMember().getModifiers()) || ((member instanceof ClassProperty && !((ClassProperty) member).isWritable())) || member.getAnnotation(XmlTransient.class) != null) {
				it.remove();
				continue;
			}
			
			Annotation annotation = member.getAnnotation(atype);
				
			// NONE keeps only annotated members, PROPERTY drops unannotated fields, FIELD drops
			// unannotated properties, and PUBLIC_MEMBER keeps public members and annotated ones.
			switch(xat) {
				case NONE:
					if(annotation == null) it.remove();
					break;
					
				case PROPERTY:
					if(member instanceof ClassField && annotation == null) it.remove();
					break;
					
				case FIELD:
					if(member instanceof ClassProperty && annotation == null) it.remove();
					break;
					
				case PUBLIC_MEMBER:
					if(!Modifier.isPublic(member.getJavaMember().getModifiers()) && annotation == null) it.remove();
					break;
			}
		}
		
		return members;
	}
	
	/**
	 * Determines if this member is simple, e.g., intrinsic, an enum or {@link String}.
	 */
	protected boolean isSimple(IClassMemberWritableValue member) {
		// Primitive, boxed, enum and String types count as simple; an enum is written by its name.
		if(member.getBaseType().isPrimitive() || ReflectionUtil.isBoxedType(member.getBaseType()) || member.getBaseType().isEnum())
			return true;
		else if(member.getBaseType() == String.class)
			return true;
		else
			return false;
	}
	
}
