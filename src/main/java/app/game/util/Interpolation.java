package app.game.util;

/** Blends between two values. */
public class Interpolation {
	/** The value half way between {@code a} and {@code b}. */
	public static float lerp(float a, float b) {
		// For example, a 2 and b 6 give 4.
		return (a + b) * 0.5f;
	}
}
