package game.engine.util.text;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** Null-safe string helpers, and the text form of the bytes sent to and from the server. */
public class StringUtil {
	public static boolean isEmpty(String value) {
		return value == null || value.isEmpty();
	}

	/**
	 * Two nulls count as equal; a null and a non-null never do.
	 */
	public static boolean equal(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	public static boolean differs(String a, String b) {
		return !equal(a, b);
	}

	/** A new unique id. */
	public static String generateId() {
		// A random UUID in its 36-character text form.
		return UUID.randomUUID().toString();
	}

	/** The UTF-8 text of the bytes. */
	public static String encode(byte[] bytes) {
		return new String(bytes, StandardCharsets.UTF_8);
	}

	/** The UTF-8 bytes of the text. */
	public static byte[] decode(String text) {
		return text.getBytes(StandardCharsets.UTF_8);
	}

	/** True for a body that is not plain JSON text. */
	public static boolean isEncoded(String text) {
		// Null and blank text count as plain, not encoded.
		String trimmed = text == null ? "" : text.trim();
		// Only the first non-blank character decides: a body opening with { or [ is taken as JSON.
		return !trimmed.isEmpty() && trimmed.charAt(0) != '{' && trimmed.charAt(0) != '[';
	}
}
