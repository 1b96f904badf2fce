/*
 * Checks that ObjectManager reads and sets bean properties by name, including a boolean is-getter,
 * and how it reports failures.
 */
package net.sourceforge.evnetor.common.reflection;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

public class ObjectManagerTest {

	public static class Bean {
		private boolean flag;
		public boolean isFlag() { return flag; }
		public void setFlag(boolean flag) { this.flag = flag; }
		public String getFailing() { throw new IllegalStateException("failing"); }
	}

	@Test
	public void readsAndSetsPropertiesByName() {
		ObjectManager manager = ObjectManager.getManager(new Bean());
		manager.setProperty("flag", true);
		assertEquals(true, manager.getProperty("flag"));
		assertTrue(((Bean)manager.getInstance()).isFlag());
		assertEquals(boolean.class, manager.getPropertyDescriptor("flag").getDescribedClass());
		// An exception from a getter comes out as thrown; setting a property that has no setter
		// gives UnsupportedOperationException, and an unknown name gives IllegalArgumentException.
		assertThrows(IllegalStateException.class, () -> manager.getProperty("failing"));
		assertThrows(UnsupportedOperationException.class, () -> manager.setProperty("failing", "x"));
		assertThrows(IllegalArgumentException.class, () -> manager.getProperty("missing"));
	}

}
