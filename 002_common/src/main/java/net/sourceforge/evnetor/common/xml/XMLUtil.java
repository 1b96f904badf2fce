package net.sourceforge.evnetor.common.xml;

import net.sourceforge.evnetor.common.ReflectionUtil;

/**
 * Helpers for the XML binding.
 */
public class XMLUtil {
	
	/**
	 * @param type A class
	 * @return True for a class written as text: a primitive, its box, String or an enum
	 */
	public static boolean isSimpleType(Class<?> type) {
		return type.isPrimitive() || ReflectionUtil.isBoxedType(type) || type == String.class || type.isEnum();
	}
	
}
