package e.app.util.reflection;

import app.base.common.serialization.FieldTypeRegistry;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashSet;

/**
 * Finds a public field by name anywhere in the objects below a class, as the serialiser sees it.
 */
public class ReflectionUtil {

	/** A field found below a class. */
	public static class FieldValues {
		/** The class its values are built as: for a container, the last type argument registered or declared. */
		public final Class<?> field;

		FieldValues(Class<?> field) {
			this.field = field;
		}
	}

	public static FieldValues getField(Class<?> owner, String name, Class<?> type) {
		// A type registered for the field wins over reflection; its last entry is the class of the
		// values.
		Class<?>[] registered = FieldTypeRegistry.get(owner, name, type);
		if (registered != null) return new FieldValues(registered[registered.length - 1]);

		Field found = find(owner, name, type, new HashSet<Class<?>>());
		if (found == null) throw new IllegalArgumentException("No field " + name + " below " + owner);
		Type generic = found.getGenericType();
		if (!(generic instanceof ParameterizedType)) return new FieldValues(found.getType());
		Type[] args = ((ParameterizedType) generic).getActualTypeArguments();
		// For a Map<String, Foo> or a List<Foo> this gives Foo.
		return new FieldValues((Class<?>) args[args.length - 1]);
	}

	private static Field find(Class<?> owner, String name, Class<?> type, HashSet<Class<?>> seen) {
		// Stops at JDK classes and at classes already seen, so field types that refer back to each
		// other end.
		if (owner == null || owner.getName().startsWith("java") || !seen.add(owner)) return null;
		// The class's own fields are checked before any nested one, so a match here wins over a
		// deeper one.
		for (Field field : owner.getFields()) {
			if (field.getName().equals(name) && type.isAssignableFrom(field.getType())) return field;
		}
		for (Field field : owner.getFields()) {
			Field found = find(field.getType(), name, type, seen);
			if (found != null) return found;
		}
		return null;
	}
}
