package game.shared.util.random;

import com.badlogic.gdx.math.MathUtils;

/** Random draws shared by the whole game. */
public class RandomUtil {
	/** From 0 (inclusive) to 1 (exclusive). */
	public static float random() {
		return MathUtils.random();
	}

	/** From 0 (inclusive) to {@code max} (exclusive). */
	public static float random(float max) {
		return MathUtils.random() * max;
	}

	/** An index from 0 (inclusive) to {@code count} (exclusive). */
	public static int random(int count) {
		// MathUtils.random(int) includes its bound, hence count - 1; count 1 always gives 0.
		return MathUtils.random(count - 1);
	}
}
