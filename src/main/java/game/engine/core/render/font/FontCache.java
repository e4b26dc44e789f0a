package game.engine.core.render.font;

import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.game.core.app.state.GameState;

import java.util.Arrays;

import game.engine.core.render.Batch;
import game.shared.engine.core.GameLoop;
import game.shared.engine.render.cache.TextureCache;
import game.shared.engine.render.text.FontFactory;
import game.shared.engine.render.text.ScaledFont;

/**
 * Texts of one font settings drawn once into the "text" texture cache and then drawn as images;
 * an image whose page was dropped is drawn again when next asked for.
 */
public class FontCache {
	private static final String CACHE = "text";

	private final FontFactory.Settings settings;
	private String wrapped;
	private float wrapWidth;

	public FontCache(FontFactory.Settings settings) {
		this.settings = settings;
	}

	/** The next renders of the text wrap it at the width. */
	public void wrapText(String text, float width) {
		wrapped = text;
		wrapWidth = width;
	}

	/** The key an image of the text in these settings is cached under. */
	public Object createKey(CharSequence text) {
		// Includes this cache, so the same text in another font cache gets its own image.
		return Arrays.asList(this, text.toString());
	}

	/** The image cached under the key, or null when it was never drawn or its page was dropped. */
	public TextureRegion lookup(Object key) {
		return GameLoop.getCache(CACHE).get(key);
	}

	/**
	 * The image of the text, with padding pixels around it and its lines aligned, cached under the
	 * key; it is drawn unless it is cached and replace is not set. With no batch nothing is drawn:
	 * the region returned only has the image's size.
	 */
	public TextureRegion renderText(Batch batch, Object key, String text, int padding, int align, boolean replace) {
		// Replace skips the lookup, so the text is drawn again and stored over the old image.
		TextureRegion image = replace ? null : lookup(key);
		if (image != null) return image;

		ScaledFont font = settings.getFont();
		// Sizes and draws at scale 1, whatever scale the font was left at.
		font.setScale(1);
		// Only the text last given to wrapText wraps; any other text gets width 0.
		float width = text.equals(wrapped) ? wrapWidth : 0;
		GlyphLayout layout = font.getLayout(text, width);
		// Rounds up, then pads both sides: a width of 100.2 with padding 2 gives 101 + 4 = 105.
		int imageWidth = (int) Math.ceil(layout.width) + padding * 2;
		int imageHeight = (int) Math.ceil(layout.height) + padding * 2;
		if (batch == null) {
			// Without a batch the region lies over the blank texture; only its size means
			// anything.
			return new TextureRegion(GameState.getInstance().blankTexture.getTexture(), 0, 0, imageWidth, imageHeight);
		}

		TextureCache cache = GameLoop.getCache(CACHE);
		Rectangle area = cache.reserve(imageWidth, imageHeight, 0, 0, 0, 0);
		// The y given is the top line, so the layout's height is added above the bottom padding.
		font.draw(cache.begin(batch), text, area.x + padding, area.y + padding + layout.height, width, align, false);
		cache.end();
		return cache.put(key, area);
	}
}
