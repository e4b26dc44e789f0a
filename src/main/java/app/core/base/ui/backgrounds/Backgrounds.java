package app.core.base.ui.backgrounds;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import game.engine.core.render.Batch;

/** The backgrounds that panels and dialogs are drawn on. */
public class Backgrounds {
	/** An image stretched over an area with its corners, of the border's size, kept as they are. */
	public static class BackgroundTexture {
		public final NinePatch patch;

		public BackgroundTexture(TextureRegion region, int border) {
			// The same border, in pixels of the region, on all four sides. Border 8 keeps 8 by 8
			// corners and stretches the rest.
			patch = new NinePatch(region, border, border, border, border);
		}

		public void draw(Batch batch, float x, float y, float width, float height) {
			patch.draw(batch, x, y, width, height);
		}
	}
}
