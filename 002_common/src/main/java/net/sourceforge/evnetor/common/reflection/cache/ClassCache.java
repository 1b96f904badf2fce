package net.sourceforge.evnetor.common.reflection.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.sourceforge.evnetor.common.reflection.IReflectionManager;
import net.sourceforge.evnetor.common.reflection.ReflectionManagerUnsecure;

/**
 * Holds one {@link ClassDescriptor} per class, built when first asked for. A descriptor never
 * describes the types of its members, so self-referring classes are described lazily.
 */
public class ClassCache {

	private static final ClassCache DEFAULT = new ClassCache();

	private final Map<Class<?>, ClassDescriptor<?>> descriptors = new ConcurrentHashMap<Class<?>, ClassDescriptor<?>>();

	/** Makes the reflective calls of every descriptor of this cache */
	final IReflectionManager manager = new ReflectionManagerUnsecure();

	/**
	 * @param type Any class, including primitives, arrays and interfaces
	 * @return The descriptor of the class from the default cache
	 */
	public static <T> ClassDescriptor<T> getFor(Class<T> type) {
		return DEFAULT.getDescriptor(type);
	}

	/**
	 * @param type Any class, including primitives, arrays and interfaces
	 * @return The descriptor of the class held by this cache
	 */
	@SuppressWarnings("unchecked")
	public <T> ClassDescriptor<T> getDescriptor(Class<T> type) {
		return (ClassDescriptor<T>)descriptors.computeIfAbsent(type, t -> new ClassDescriptor<T>(this, type));
	}

}
