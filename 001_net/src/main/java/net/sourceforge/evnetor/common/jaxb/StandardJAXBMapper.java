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
 * Implements the standard functionality of JAXB annotations for mapping beans.
 *
 */
public class StandardJAXBMapper implements IJavaXMLBeanMapper {

	/**
	 * XmlRootElement takes precedence over XmlElement. If neither is present, name stays null and
	 * namespace stays "". Only XmlRootElement sets rootElement.
	 */
	@Override
	public JavaXMLBean createElement(Class<?> bean) throws JAXBException {
		/*
		 * First determine the root element or xml element declarations for this bean
		 */
		String name = null;
		String namespace = "";
		boolean rootElement = false;
		XmlRootElement root = bean.getAnnotation(XmlRootElement.class);
		if (root != null) {
			name = root.name();
			namespace = !root.namespace().equals("##default") ? root.namespace() : "";
			rootElement = true;
		} else {
			XmlElement element = bean.getAnnotation(XmlElement.class);
			if (element != null) {
				name = element.name();
				namespace = !element.namespace().equals("##default") ? element.namespace() : "";
			}
		}
		return new JavaXMLBean(bean, name, namespace, rootElement);
	}

	@Override
	public Map<String, IJavaXMLAttribute> getAttributes(ClassDescriptor<?> bean, JavaXMLBeanInitializationContext context) throws JAXBException {
		Map<String, IJavaXMLAttribute> attributes = new HashMap<String, IJavaXMLAttribute>();
		/*
		 * Collect the attribute annotated properties and fields
		 */
		ClassField[] fields = bean.getFields(XmlAttribute.class);
		ClassProperty[] properties = bean.getProperties(XmlAttribute.class);
		List<IClassMemberWritableValue> members = new ArrayList<IClassMemberWritableValue>();
		// Properties are added before fields. Because put overwrites, a field with the same key as
		// a property replaces it.
		members.addAll(Arrays.asList(properties));
		members.addAll(Arrays.asList(fields));
		for (IClassMemberWritableValue member : members) {
			XmlAttribute attribute = member.getAnnotation(XmlAttribute.class);
			String namespace = (attribute == null || attribute.namespace().equals("##default") ? "" : attribute.namespace()); // TODO Package/namespace map
			String xmlName = (attribute != null && !attribute.name().equals("##default") ? attribute.name() : member.getName()); // TODO name/property mapper
			// The key is the bare name without a namespace, otherwise "namespace:name". For
			// example, namespace "urn:a" and name "id" give "urn:a:id".
			attributes.put("".equals(namespace) ? xmlName : namespace + ":" + xmlName, new JavaXMLAttribute(member));
		}
		return attributes;
	}

	@Override
	public Map<String, IJavaXMLElement> getElements(ClassDescriptor<?> bean, JavaXMLBeanInitializationContext context) throws JAXBException {
		Map<String, IJavaXMLElement> elements = new HashMap<String, IJavaXMLElement>();
		XmlAccessorType xatDecl = bean.getAnnotation(XmlAccessorType.class);
		// If the class has no XmlAccessorType, JAXB's PUBLIC_MEMBER default applies.
		XmlAccessType xat = xatDecl == null ? XmlAccessType.PUBLIC_MEMBER : xatDecl.value();
		List<IClassMemberWritableValue> members = filter(getMembers(bean, context), XmlElement.class, xat);
		for (IClassMemberWritableValue member : members) {
			// Attribute, any-element and value members are handled by getAttributes,
			// getAnyElementHandler and getContentHandler, not as elements.
			if (member.getAnnotation(XmlAttribute.class) != null || member.getAnnotation(XmlAnyElement.class) != null || member.getAnnotation(XmlValue.class) != null) {
				continue; // TODO needs to be dropped elsewhere
			}
			XmlElement element = member.getAnnotation(XmlElement.class);
			String namespace = (element == null || element.namespace().equals("##default") ? "" : element.namespace()); // TODO Package/namespace map
			String xmlName = (element != null && !element.name().equals("##default") ? element.name() : member.getName()); // TODO name/property mapper
			// Primitive, boxed, enum and String members become simple elements; all others go to
			// createRealType.
			if (isSimple(member)) {
				elements.put("".equals(namespace) ? xmlName : namespace + ":" + xmlName, new JavaXMLSimpleElement(member, namespace, xmlName));
			} else {
				IJavaXMLElement real = createRealType(member, namespace, xmlName, context);
				// A wrapped collection is read under its wrapper's name, its items under xmlName.
				if (real instanceof JavaXMLWrappedCollection) {
					xmlName = ((JavaXMLWrappedCollection) real).name;
				}
				elements.put("".equals(namespace) ? xmlName : namespace + ":" + xmlName, real);
			}
		}
		return elements;
	}
	
	@Override
	public IJavaXMLElement getAnyElementHandler(ClassDescriptor<?> bean, JavaXMLBeanInitializationContext context) throws JAXBException {
		/*
		 * There can be only one
		 */
		XmlAccessorType xatDecl = bean.getAnnotation(XmlAccessorType.class);
		XmlAccessType xat = xatDecl == null ? XmlAccessType.PUBLIC_MEMBER : xatDecl.value();
		List<IClassMemberWritableValue> members = filter(getMembers(bean, context), XmlAnyElement.class, xat);
		// Under PUBLIC_MEMBER, filter keeps unannotated public members. This loop leaves only
		// members that carry the annotation.
		for (Iterator<IClassMemberWritableValue> it = members.iterator(); it.hasNext();) {
			IClassMemberWritableValue member = it.next();
			if (member.getAnnotation(XmlAnyElement.class) == null) {
				it.remove();
			}
		}
		// At most one member may take unknown elements; more than one throws, and none yields
		// null.
		if (members.size() > 1) {
			throw new JAXBException(new StringBuilder("More than one member declared with XmlValue on").append(bean).toString());
		}
		return members.size() == 1 ? createRealType(members.get(0), "", members.get(0).getName(), context) : null;
	}
	
	@Override
	public IJavaXMLContent getContentHandler(ClassDescriptor<?> bean, JavaXMLBeanInitializationContext context) throws JAXBException {
		// At most one member may be declared as the XmlValue content
		XmlAccessorType xatDecl = bean.getAnnotation(XmlAccessorType.class);
		XmlAccessType xat = xatDecl == null ? XmlAccessType.PUBLIC_MEMBER : xatDecl.value();
		List<IClassMemberWritableValue> members = filter(getMembers(bean, context), XmlValue.class, xat);
		for (Iterator<IClassMemberWritableValue> it = members.iterator(); it.hasNext();) {
			IClassMemberWritableValue member = it.next();
			if (member.getAnnotation(XmlValue.class) == null) {
				it.remove();
			}
		}
		if (members.size() > 1) {
			throw new JAXBException(new StringBuilder("More than one member declared with XmlValue on").append(bean).toString());
		}
		return members.size() == 1 ? new JavaXMLContent(members.get(0)) : null;
	}

	/**
	 * Creates the element handler for a non simple member: a collection, an array (not yet supported) or a bean.
	 * The namespace and name are those the member's element, or each of its items, is written under.
	 */
	protected IJavaXMLElement createRealType(IClassMemberWritableValue member, String namespace, String name, JavaXMLBeanInitializationContext context) throws JAXBException {
		// The item type comes from the first generic argument. If it cannot be resolved, a
		// JAXBException is thrown.
		if (Collection.class.isAssignableFrom(member.getBaseType())) {
			// has the java.util.Collection base type
			Class<?> realType = ReflectionUtil.getConcreteGeneric(member.getGenericType(), 0);
			if (realType == null) {
				throw new JAXBException(new StringBuilder("Could not determine real collection type for: ").append(member).toString());
			}
			XmlElementWrapper wrapper = member.getAnnotation(XmlElementWrapper.class);
			// With no XmlElementWrapper the result is null, and items repeat directly as a
			// cumulative collection. A wrapper without a name falls back to the member name.
			String wname = (wrapper != null ? "##default".equals(wrapper.name()) ? member.getName() : wrapper.name() : null);
			return wname == null ?
					new JavaXMLCummulativeCollection(member, context.resolve(realType), namespace, name) :
					new JavaXMLWrappedCollection(member, context.resolve(member.getBaseType()), context.resolve(realType), namespace, wname, name);
			
		} else if (member.getBaseType().isArray()) {
			// TODO array types; lower priority than collection or map
			return null;
		} else {
			// non collection pojo style at this point
			return new JavaXMLComplexElement(member, context.resolve(member.getBaseType()), namespace, name);
		}
	}

	/**
	 * Returns a new list that filter then changes in place. A field and a property with the same
	 * name both appear.
	 */
	protected List<IClassMemberWritableValue> getMembers(ClassDescriptor<?> bean, JavaXMLBeanInitializationContext context) {
		List<IClassMemberWritableValue> members = new ArrayList<IClassMemberWritableValue>();
		Map<String, List<ClassField>> fields = bean.getFields();
		for (String name : fields.keySet()) {
			members.addAll(fields.get(name));
		}
		members.addAll(bean.getProperties().values()); // need to remove fields that no property utilizes
		return members;
	}

	protected List<IClassMemberWritableValue> filter(List<IClassMemberWritableValue> members, Class<? extends Annotation> atype, XmlAccessType xat) {
		for (Iterator<IClassMemberWritableValue> it = members.iterator(); it.hasNext();) {
			IClassMemberWritableValue member = it.next();

			/*
			 * Cannot bind to static or transient class members; or properties that are read only; or explicitly
			 * transient members
			 */
			if (member.isStatic() || Modifier.isTransient(member.getJavaMember().getModifiers()) || (member instanceof ClassProperty && !((ClassProperty) member).isWritable()) || member.getAnnotation(XmlTransient.class) != null) {
				it.remove(); // cannot use static or transient members to read in/out values
			} else {
				/*
				 * Determine the type of member, preference to attribute typically
				 */
				Annotation annotation = member.getAnnotation(atype);
				switch (xat) {
				// Every property is kept; a field is kept only if it carries the requested
				// annotation.
				case PROPERTY:
					// if the class field has the requested annotation, then allow it
					if (member instanceof ClassField && annotation == null) {
						it.remove();
					}
					break;
				// Every field is kept; a property is kept only if it carries the requested
				// annotation.
				case FIELD:
					// if the class property has the requested annotation, then allow it
					if (member instanceof ClassProperty && annotation == null) {
						it.remove();
					}
					break;
				case PUBLIC_MEMBER: // leave public members and annotated ones
					// A member that is not public is kept when it carries the requested annotation.
					if (!Modifier.isPublic(member.getJavaMember().getModifiers()) && annotation == null) {
						it.remove(); // remove if not public
					}
					break;
				case NONE:
					// Only members that carry the requested annotation are bound.
					if (annotation == null) {
						it.remove();
					}
					break;
				default:
					break;
				}
			}
		}
		return members;
	}

	protected boolean isSimple(IClassMemberWritableValue member) {
		// Only primitives, boxed types, enums and String are simple; any other type is treated as
		// a complex element. An enum is written by its name.
		if (member.getBaseType().isPrimitive() || ReflectionUtil.isBoxedType(member.getBaseType()) || member.getBaseType().isEnum()) {
			return true;
		} else if (member.getBaseType() == String.class) {
			return true;
		}
		return false;
	}

}
