package game.shared.engine.render.cache;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.solvetor.gamebase.screens.BaseScreen;

import game.engine.core.render.Batch;
import game.shared.engine.core.GameLoop;

/**
 * Builds glows: the caller reserves an area, draws an image into it, and createGlow caches that
 * image drawn soft and larger, by the padding on every side.
 */
public class GlowCache {
	private static final String SOURCE_CACHE = "glow-source";
	private static GlowCache instance;

	/**
	 * The last area reserved; createGlow uses it, so reserve, begin and createGlow must go in that
	 * order with no other reserve between.
	 */
	private Rectangle area;
	private Batch batch;

	public static GlowCache getInstance() {
		if (instance == null) instance = new GlowCache();
		return instance;
	}

	/** How far a glow reaches past the image it was made from. */
	public static float getPadding() {
		return BaseScreen.toPixels(0.02f);
	}

	public Rectangle reserve(float width, float height) {
		// No margins; reserve still leaves one pixel between images.
		area = GameLoop.getCache(SOURCE_CACHE).reserve(width, height, 0, 0, 0, 0);
		return area;
	}

	public Batch begin(Batch batch) {
		this.batch = batch;
		return GameLoop.getCache(SOURCE_CACHE).begin(batch);
	}

	/**
	 * Caches the image drawn since begin as a glow under the key in the named cache: eight copies
	 * spread around it by up to the padding (spread 5 reaches all of it), each with a quarter of
	 * the intensity as alpha.
	 */
	public CachedTexture createGlow(Object key, String cacheName, float spreadX, float intensity, float spreadY) {
		TextureCache source = GameLoop.getCache(SOURCE_CACHE);
		// Drawing into the source page must end before the image is read from it.
		source.end();
		// The plain image stays cached in the source cache under the same key.
		CachedTexture image = source.put(key, area);

		float padding = getPadding();
		TextureCache target = GameLoop.getCache(cacheName);
		// Padding on every side leaves room for the copies shifted by up to the padding.
		Rectangle glow = target.reserve(area.width + padding * 2, area.height + padding * 2, 0, 0, 0, 0);
		// Draws with the batch given to begin.
		Batch glowBatch = target.begin(batch);
		glowBatch.setColor(1, 1, 1, intensity * 0.25f);
		for (int i = 0; i < 8; i++) {
			// Offsets are capped at the padding; e.g. padding 20 and spread 2.5 move each copy by
			// up to 10.
			float dx = MathUtils.cosDeg(i * 45) * padding * Math.min(spreadX, 5) / 5;
			float dy = MathUtils.sinDeg(i * 45) * padding * Math.min(spreadY, 5) / 5;
			glowBatch.draw(image, glow.x + padding + dx, glow.y + padding + dy, area.width, area.height);
		}
		// Resets the colour so later drawing with the batch is not faded.
		glowBatch.setColor(Color.WHITE);
		target.end();
		return target.put(key, glow);
	}
}
