package game.engine.core.render.colour;

import com.badlogic.gdx.graphics.Color;

/** Batch tints made from RGBA8888 colours; the result is shared, to be passed straight to setColor. */
public class ColorUtil {
	/**
	 * One shared colour: each call overwrites the last result, so copy it before keeping it.
	 */
	private static final Color tint = new Color();

	/** The colour with its alpha replaced. */
	public static Color withAlpha(int rgba8888, float alpha) {
		Color.rgba8888ToColor(tint, rgba8888);
		tint.a = alpha;
		return tint;
	}

	/** The colour with the alpha, but never more opaque than the colour itself. */
	public static Color withAlphaCapped(int rgba8888, float alpha) {
		Color.rgba8888ToColor(tint, rgba8888);
		// With an alpha of 0.5 and a colour whose alpha is 0.3, the result is 0.3.
		tint.a = Math.min(tint.a, alpha);
		return tint;
	}
}
