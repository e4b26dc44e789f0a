package game.engine.util.encoding;

/**
 * The codec of request and response bodies that are not sent as plain JSON, the same in the game and the server:
 * the UTF-8 JSON text, unchanged.
 */
public class BodyEncoder {
	public static String toJsonBody(String json) {
		return json;
	}

	public static String toOctet(String json) {
		return json;
	}

	/**
	 * Returns the same array, not a copy, so a change to either shows in both.
	 */
	public static byte[] toOctet(byte[] body) {
		return body;
	}
}
