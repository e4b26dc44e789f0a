package game.shared.engine.render.text;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

import game.engine.core.render.font.FontCache;

/** The game's fonts: every size is drawn from the one font bundled with libGDX, scaled. */
public class FontFactory {
	private static BitmapFont font;
	/** The bundled font's line height at scale 1. */
	static float lineHeight;

	static BitmapFont getBitmapFont() {
		if (font == null) {
			// The font bundled with libGDX.
			font = new BitmapFont();
			// Linear filtering keeps the text smooth when it is scaled, as every size is.
			font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			// Read before any scale is set, so it is the height at scale 1 that ScaledFont divides
			// by.
			lineHeight = font.getLineHeight();
		}
		return font;
	}

	/** A text style: the line height as a fraction of the screen's short side, and the colour. */
	public static class Settings {
		public final float size;
		public final Color colour;
		private ScaledFont font;
		private FontCache cache;

		public Settings(float size, Color colour) {
			this.size = size;
			// Copied, so later changes to the passed colour leave the style unchanged.
			this.colour = new Color(colour);
		}

		public void load() {
			// Makes the shared font now rather than on first use.
			getBitmapFont();
		}

		/** The font shared by all that draw with these settings; set its scale before use. */
		public ScaledFont getFont() {
			if (font == null) font = createFont();
			return font;
		}

		/** A font of its own, whose scale nobody else changes. */
		public ScaledFont createFont() {
			return new ScaledFont(this);
		}

		/** The images of texts drawn with these settings. */
		public FontCache getCache() {
			// Made on first request and shared by all callers.
			if (cache == null) cache = new FontCache(this);
			return cache;
		}
	}
}
