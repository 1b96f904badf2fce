package net.sourceforge.evnetor.common.reflection.cache;

import java.beans.Introspector;
import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.sourceforge.evnetor.common.exception.ThrowableManagerRegistry;

/**
 * Describes a class: its fields grouped by name, its bean properties and its annotations. Fields
 * are every declared field of the class and its superclasses (private, static and transient ones
 * included, synthetic ones not), superclass fields first so a hiding field comes last in its
 * list. Properties are the public getters (getX, or isX for a boolean), inherited ones included
 * and static ones not, each with the public setX taking the getter's type when there is one;
 * {@link Object#getClass()} gives no property.
 * 
 * @param <T> The described class
 */
public class ClassDescriptor<T> {

	private final ClassCache cache;

	private final Class<T> describedClass;

	private final Map<String, List<ClassField>> fields = new LinkedHashMap<String, List<ClassField>>();

	private final Map<String, ClassProperty> properties = new TreeMap<String, ClassProperty>();

	ClassDescriptor(ClassCache cache, Class<T> describedClass) {
		this.cache = cache;
		this.describedClass = describedClass;
		List<Class<?>> hierarchy = new ArrayList<Class<?>>();
		for (Class<?> c = describedClass; c != null && c != Object.class; c = c.getSuperclass()) hierarchy.add(0, c);
		for (Class<?> c : hierarchy) {
			for (Field field : cache.manager.getDeclaredFields(c)) {
				if (!field.isSynthetic()) fields.computeIfAbsent(field.getName(), n -> new ArrayList<ClassField>()).add(new ClassField(cache.manager, field));
			}
		}
		Method[] methods = describedClass.getMethods();
		for (Method getter : methods) {
			String suffix = getSuffix(getter);
			if (suffix == null) continue;
			Method setter = null;
			for (Method method : methods) {
				if (method.getName().equals("set" + suffix) && method.getParameterCount() == 1 && method.getParameterTypes()[0] == getter.getReturnType() && !Modifier.isStatic(method.getModifiers())) setter = method;
			}
			properties.put(Introspector.decapitalize(suffix), new ClassProperty(this, Introspector.decapitalize(suffix), getter, setter));
		}
	}

	/**
	 * @return The part of a getter's name after get or is, or null when the method is no getter
	 */
	private static String getSuffix(Method method) {
		if (method.getParameterCount() != 0 || method.getReturnType() == void.class || method.isBridge() || Modifier.isStatic(method.getModifiers()) || method.getDeclaringClass() == Object.class) return null;
		String name = method.getName();
		if (name.startsWith("get") && name.length() > 3) return name.substring(3);
		if (name.startsWith("is") && name.length() > 2 && (method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class)) return name.substring(2);
		return null;
	}

	public Class<T> getDescribedClass() {
		return describedClass;
	}

	public ClassCache getCache() {
		return cache;
	}

	/**
	 * @param type The annotation type
	 * @return The annotation on the class, inherited ones included, or null
	 */
	public <A extends Annotation> A getAnnotation(Class<A> type) {
		return describedClass.getAnnotation(type);
	}

	/**
	 * @return The fields by name, each list holding every field of that name
	 */
	public Map<String, List<ClassField>> getFields() {
		return fields;
	}

	/**
	 * @param annotation The annotation type
	 * @return Every field carrying the annotation
	 */
	public ClassField[] getFields(Class<? extends Annotation> annotation) {
		List<ClassField> result = new ArrayList<ClassField>();
		for (List<ClassField> named : fields.values()) {
			for (ClassField field : named) {
				if (field.getAnnotation(annotation) != null) result.add(field);
			}
		}
		return result.toArray(new ClassField[result.size()]);
	}

	/**
	 * @return The properties by name, in the order of their names
	 */
	public Map<String, ClassProperty> getProperties() {
		return properties;
	}

	/**
	 * @param annotation The annotation type
	 * @return Every property whose getter or setter carries the annotation
	 */
	public ClassProperty[] getProperties(Class<? extends Annotation> annotation) {
		List<ClassProperty> result = new ArrayList<ClassProperty>();
		for (ClassProperty property : properties.values()) {
			if (property.getAnnotation(annotation) != null) result.add(property);
		}
		return result.toArray(new ClassProperty[result.size()]);
	}

	/**
	 * @param name The property name
	 * @return The property, or null
	 */
	public ClassProperty getProperty(String name) {
		return properties.get(name);
	}

	/**
	 * @param annotation The annotation type
	 * @return The first property carrying the annotation, or null
	 */
	public ClassProperty getProperty(Class<? extends Annotation> annotation) {
		ClassProperty[] annotated = getProperties(annotation);
		return annotated.length == 0 ? null : annotated[0];
	}

	/**
	 * @return A new instance made with the no-argument constructor, of any visibility
	 */
	public T newInstance() {
		try {
			Constructor<T> constructor = describedClass.getDeclaredConstructor();
			cache.manager.ensureAccesssibility(constructor);
			return cache.manager.instantiate(constructor);
		} catch (Exception e) {
			throw ThrowableManagerRegistry.caught(e instanceof InvocationTargetException ? e.getCause() : e);
		}
	}

	@Override
	public String toString() {
		return describedClass.getName();
	}

}
