package game.shared.engine.render.cache;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/** An area of a cache page; it is disposed with its page and must then be drawn again. */
public class CachedTexture extends TextureRegion {
	public CachedTexture(Texture page, Rectangle area) {
		// Position is cut to whole pixels and size rounded up, so the region covers all of the
		// image; e.g. a width of 10.2 gives 11.
		super(page, (int) area.x, (int) area.y, (int) Math.ceil(area.width), (int) Math.ceil(area.height));
		// A frame buffer's rows run bottom up.
		flip(false, true);
	}

	public boolean isDisposed() {
		// A disposed texture's GL handle reads 0, which no live texture has.
		return getTexture().getTextureObjectHandle() == 0;
	}

	public float getWidth() {
		return getRegionWidth();
	}

	public float getHeight() {
		return getRegionHeight();
	}
}
