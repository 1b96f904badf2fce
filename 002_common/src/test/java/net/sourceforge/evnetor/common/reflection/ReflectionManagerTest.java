/*
 * Checks that both reflection managers can build an object, read and write its fields, and call
 * both instance and static methods by name. It also checks that failed lookups come back as the
 * checked reflection exceptions. One shared script runs against each manager, and the privileged
 * manager is built around an unsecure one.
 */
package net.sourceforge.evnetor.common.reflection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

public class ReflectionManagerTest {

	public static class Target {
		public String name;

		public Target(String name) {
			this.name = name;
		}

		public String greet(String whom) {
			return name + " greets " + whom;
		}

		public static Integer twice(Integer value) {
			return value * 2;
		}
	}

	/**
	 * Both tests run this same sequence, so the two managers must give identical results for
	 * construction, field access and method calls.
	 */
	private static void exercise(IReflectionManager manager) throws Exception {
		Target target = manager.instantiate(Target.class, "ann");
		assertEquals("ann", manager.getField(target, "name"));
		manager.setField(target, "name", "bob");
		assertEquals("bob", target.name);
		assertEquals("bob greets you", manager.invoke(target, "greet", "you"));
		// A static method is reached by passing the Class itself as the target: 21 doubled gives
		// 42.
		assertEquals(42, manager.invoke(Target.class, "twice", 21));
	}

	@Test
	public void unsecureManagerReflects() throws Exception {
		IReflectionManager manager = new ReflectionManagerUnsecure();
		exercise(manager);
		Target target = new Target("ann");
		// A name with no matching method or field raises the matching checked exception, not a
		// wrapped one.
		assertThrows(NoSuchMethodException.class, () -> manager.invoke(target, "missing", "x"));
		assertThrows(NoSuchFieldException.class, () -> manager.getField(target, "missing"));
	}

	@Test
	public void privilegedManagerReflectsThroughItsDelegate() throws Exception {
		IReflectionManager manager = new ReflectionManagerPrivileged(new ReflectionManagerUnsecure());
		exercise(manager);
		Target target = new Target("ann");
		// checked failures leave doPrivileged as the declared exceptions themselves
		assertThrows(NoSuchMethodException.class, () -> manager.invoke(target, "missing", "x"));
		assertThrows(NoSuchFieldException.class, () -> manager.setField(target, "missing", "x"));
		assertThrows(ClassNotFoundException.class, () -> manager.getClass("no.such.Missing", false, getClass().getClassLoader()));
	}
}
