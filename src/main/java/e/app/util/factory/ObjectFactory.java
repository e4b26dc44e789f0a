/*
 * Collects constructor parameter types and their values in matching order through addArgument,
 * then build looks up the public constructor with exactly those parameter types and calls it with
 * the values, giving a new object on each call.
 */
package e.app.util.factory;

import java.util.ArrayList;

/**
 * Builds an object of a class through its public constructor that takes the added arguments.
 */
public class ObjectFactory {
	private final Class<?> type;
	private final ArrayList<Class<?>> argumentTypes = new ArrayList<Class<?>>();
	private final ArrayList<Object> arguments = new ArrayList<Object>();

	private ObjectFactory(Class<?> type) {
		this.type = type;
	}

	public static ObjectFactory create(Class<?> type) {
		return new ObjectFactory(type);
	}

	public void addArgument(Class<?> type, Object value) {
		argumentTypes.add(type);
		arguments.add(value);
	}

	public Object build() {
		try {
			// Types must equal the declared ones, so an int parameter needs int.class rather than
			// Integer.class; a missing constructor or one that throws becomes an
			// IllegalStateException.
			return type.getConstructor(argumentTypes.toArray(new Class<?>[0])).newInstance(arguments.toArray());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot build " + type.getName(), e);
		}
	}
}
