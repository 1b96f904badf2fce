/*
 * Wraps the unsecure manager in the privileged one. It checks that invoke calls a method by name
 * and that missing methods, fields and classes each raise their own checked exception.
 */
package net.sourceforge.evnetor.common.reflection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

/**
 * Runs this module's copies of the privileged and the unsecure manager.
 */
public class ReflectionManagerPrivilegedTest {

	@Test
	public void throwsTheDeclaredCheckedExceptions() throws Exception {
		IReflectionManager manager = new ReflectionManagerPrivileged(new ReflectionManagerUnsecure());
		String text = "ab";
		// invoke with no arguments calls length on "ab", giving 2.
		assertEquals(2, manager.invoke(text, "length"));
		assertThrows(NoSuchMethodException.class, () -> manager.invoke(text, "missing"));
		assertThrows(NoSuchFieldException.class, () -> manager.getField(text, "missing"));
		assertThrows(ClassNotFoundException.class, () -> manager.getClass("no.such.Missing", false, getClass().getClassLoader()));
	}

}
