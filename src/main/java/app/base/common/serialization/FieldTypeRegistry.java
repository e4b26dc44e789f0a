package app.base.common.serialization;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The type arguments of generic container fields, for the JSON (de)serialiser. An entry made for a class (or a
 * superclass) applies to a field of that name and container class anywhere in the objects below it.
 */
public class FieldTypeRegistry {
	private static final ConcurrentHashMap<String, Class<?>[]> types = new ConcurrentHashMap<String, Class<?>[]>();

	public static void register(Class<?> owner, String fieldName, Class<?> containerType, Class<?>... typeArgs) {
		// A second registration for the same owner, field and container replaces the first.
		types.put(key(owner, fieldName, containerType), typeArgs);
	}

	/** The type arguments registered for the field below the owner or one of its superclasses, or null. */
	public static Class<?>[] get(Class<?> owner, String fieldName, Class<?> containerType) {
		// Walks from the owner up its superclasses, so an entry for a subclass wins over one for
		// its superclass; interfaces are not searched.
		for (Class<?> c = owner; c != null; c = c.getSuperclass()) {
			Class<?>[] typeArgs = types.get(key(c, fieldName, containerType));
			if (typeArgs != null) return typeArgs;
		}
		return null;
	}

	private static String key(Class<?> owner, String fieldName, Class<?> containerType) {
		// For example, owner a.B, field items and container Array give
		// "a.B#items#com.badlogic.gdx.utils.Array".
		return owner.getName() + '#' + fieldName + '#' + containerType.getName();
	}
}
