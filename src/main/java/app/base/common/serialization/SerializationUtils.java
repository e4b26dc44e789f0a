package app.base.common.serialization;

import com.solvetor.backendshared.objects.users.User;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter.OutputType;

/**
 * Turns objects into JSON text and back (libGDX Json). An object held in a field of a supertype, such as the User
 * of a request, carries its own class in a "class" entry; a container read below a class takes the element type
 * {@link FieldTypeRegistry} holds for it.
 */
public class SerializationUtils {

	/**
	 * @param json true for standard JSON, false for libGDX's shorter "minimal" form; {@link #parse} reads both
	 */
	public static String stringify(Object object, boolean json) {
		return new RegistryJson(json ? OutputType.json : OutputType.minimal).toJson(object);
	}

	public static <T> T parse(String text, Class<T> type) {
		return new RegistryJson(OutputType.json).fromJson(type, text);
	}

	/** Keeps the classes of the objects being read, for the registry look-ups. */
	private static class RegistryJson extends Json {
		private final Array<Class<?>> reading = new Array<Class<?>>();

		RegistryJson(OutputType outputType) {
			super(outputType);
			// With prototypes off, every field is written, even where it holds its class's default
			// value.
			setUsePrototypes(false);
		}

		@Override
		public void readFields(Object object, JsonValue jsonMap) {
			// The class is pushed before the fields are read, so the values read inside it can
			// look it up.
			reading.add(object.getClass());
			super.readFields(object, jsonMap);
			// Popped once its fields are done, so the stack holds only the objects still open
			// around the current value.
			reading.pop();
			// a user read from text builds its new levels as its own level class
			if (object instanceof User) ((User) object).setParentClass(((User) object).getClass());
		}

		@Override
		public <T> T readValue(Class<T> type, Class elementType, JsonValue jsonData) {
			// Looks from the innermost open object outward, so the nearest owner with an entry
			// decides. A value with no name, such as an array element, keeps the element type it
			// was given.
			for (int i = reading.size - 1; i >= 0 && type != null && jsonData != null && jsonData.name != null; i--) {
				Class<?>[] typeArgs = FieldTypeRegistry.get(reading.get(i), jsonData.name, type);
				if (typeArgs != null) {
					// The last type argument is the element type, e.g. Integer for a map
					// registered with String and Integer.
					elementType = typeArgs[typeArgs.length - 1];
					break;
				}
			}
			return super.readValue(type, elementType, jsonData);
		}
	}
}
