package game.engine.core.render;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.solvetor.gamebase.rendering.blending.BlendingStack;

import game.shared.engine.render.cache.CachedTexture;

/** The game's sprite batch: it owns the stack of blend functions and draws glows. */
public class Batch extends SpriteBatch {
	private final BlendingStack blendingStack = new BlendingStack(this);

	public BlendingStack getBlendingStack() {
		return blendingStack;
	}

	/** Draws a glow stretched over the area, adding its light to what is under it. */
	public void drawGlow(CachedTexture glow, float x, float y, float width, float height) {
		// A null glow draws nothing and leaves the blend stack as it was.
		if (glow == null) return;
		blendingStack.setBlendType(BlendingStack.BlendType.ADDITIVE);
		draw(glow, x, y, width, height);
		// Pops the additive blend, so later draws blend as before.
		blendingStack.pop();
	}
}
