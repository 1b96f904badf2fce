/*
 * Checks the descriptors that ClassCache builds for a class. Each class gets one descriptor, which
 * it reuses. The descriptor lists fields by name, including inherited, static and transient ones.
 * It also exposes bean properties from getters and setters and finds annotations on them. The
 * descriptor can read and write values and create instances. Base and Bean declare a field named
 * "hidden" in both classes, and Bean mixes read-only, write-only and static accessors so the
 * property rules can be seen.
 */
package net.sourceforge.evnetor.common.reflection.cache;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.junit.jupiter.api.Test;

public class ClassCacheTest {

	public static class Base {
		static int count;
		private String hidden = "base";
		private transient String id;
		public String getId() { return id; }
		public void setId(String id) { this.id = id; }
	}

	@XmlRootElement
	public static class Bean extends Base {
		/**
		 * Declares a second field named "hidden" with another type, so the name maps to two
		 * entries with the superclass field first.
		 */
		private int hidden = 1;
		private boolean active;
		private String name;
		/**
		 * The constructor is private, yet newInstance still builds a Bean in
		 * readsAndWritesMembers.
		 */
		private Bean() { }
		@XmlAttribute public boolean isActive() { return active; }
		public void setActive(boolean active) { this.active = active; }
		public String getName() { return name; }
		@XmlElement public void setName(String name) { this.name = name; }
		/**
		 * This property has only a getter, so "size" is read-only and setting it throws
		 * UnsupportedOperationException.
		 */
		public int getSize() { return 7; }
		/**
		 * A setter without a getter gives no property, so "only" is missing from the property set.
		 */
		public void setOnly(String only) { }
		/**
		 * Static getters are not properties, so "static" is missing as well.
		 */
		public static String getStatic() { return ""; }
	}

	@Test
	public void describesFieldsPropertiesAndAnnotations() {
		ClassDescriptor<Bean> d = ClassCache.getFor(Bean.class);
		assertSame(d, ClassCache.getFor(Bean.class));
		assertNotNull(d.getAnnotation(XmlRootElement.class));

		Map<String, List<ClassField>> fields = d.getFields();
		// Static and transient fields are listed alongside instance fields, and both "hidden"
		// fields share one key.
		assertEquals(Set.of("count", "hidden", "id", "active", "name"), fields.keySet());
		assertEquals(Base.class, fields.get("hidden").get(0).getJavaMember().getDeclaringClass());
		assertEquals(Bean.class, fields.get("hidden").get(1).getJavaMember().getDeclaringClass());
		assertTrue(fields.get("count").get(0).isStatic());
		assertTrue(Modifier.isTransient(fields.get("id").get(0).getJavaMember().getModifiers()));

		// The "id" property comes from the getter and setter inherited from Base.
		assertEquals(Set.of("active", "id", "name", "size"), d.getProperties().keySet());
		assertFalse(d.getProperty("size").isWritable());
		assertTrue(d.getProperty("id").isWritable());
		assertEquals(boolean.class, d.getProperty("active").getType());
		// Looking up by annotation returns the same property object as looking up by name; the
		// annotation sits on isActive.
		assertSame(d.getProperty("active"), d.getProperty(XmlAttribute.class));
		// An annotation placed on the setter is still found through the property.
		assertNotNull(d.getProperty("name").getAnnotation(XmlElement.class));
		assertNull(d.getProperty(Deprecated.class));
		// The XmlAttribute annotation is on a method, not a field, so the field lookup by that
		// annotation is empty.
		assertEquals(0, d.getFields(XmlAttribute.class).length);
	}

	@Test
	public void readsAndWritesMembers() {
		Bean bean = ClassCache.getFor(Bean.class).newInstance();
		List<ClassField> hidden = ClassCache.getFor(Bean.class).getFields().get("hidden");
		assertEquals("base", hidden.get(0).getValue(bean));
		hidden.get(1).setValue(bean, 5);
		assertEquals(5, bean.hidden);
		ClassProperty name = ClassCache.getFor(Bean.class).getProperty("name");
		name.setValue(bean, "n");
		assertEquals("n", name.getValue(bean));
		assertThrows(UnsupportedOperationException.class, () -> ClassCache.getFor(Bean.class).getProperty("size").setValue(bean, 1));
	}

	@Test
	public void describesAnyClass() {
		for (Class<?> type : new Class<?>[] { boolean.class, String.class, Integer.class, List.class, LinkedHashMap.class, int[].class, Number.class }) {
			assertSame(type, ClassCache.getFor(type).getDescribedClass());
		}
		// String.isEmpty shows up as a property named "empty"; read on "", it gives true.
		assertEquals(true, ClassCache.getFor(String.class).getProperty("empty").getValue(""));
		assertNotNull(ClassCache.getFor(LinkedHashMap.class).newInstance());
		// Number is abstract, so creating an instance fails with an unchecked exception.
		assertThrows(RuntimeException.class, () -> ClassCache.getFor(Number.class).newInstance());
	}

}
