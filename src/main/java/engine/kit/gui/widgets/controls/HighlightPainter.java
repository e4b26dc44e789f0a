package engine.kit.gui.widgets.controls;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;
import com.game.core.app.state.GameState;
import com.solvetor.gamebase.controls.base.BaseControl;
import com.solvetor.gamebase.rendering.blending.BlendingStack;

import app.engine.render.glow.GlowProvider;
import game.engine.core.render.Batch;
import game.shared.engine.render.cache.CachedTexture;
import game.shared.engine.render.cache.GlowCache;

/** Paints controls again, over whatever dims the screen, each with a flashing light on it. */
public class HighlightPainter {
	public final Array<BaseControl> controls = new Array<>();

	public void addControls(Array<BaseControl> controls) {
		this.controls.addAll(controls);
	}

	/**
	 * Paints each visible control and a light of the colour added over it (its glow, if it has
	 * one, else its area); the light rises from the minimum to the maximum intensity in
	 * flashSpeedMs and falls back as fast. With glowFirst the light goes under the control.
	 */
	public void paint(Batch batch, int flashSpeedMs, float minIntensity, float maxIntensity, Color colour, boolean glowFirst) {
		// At least 1 ms, so the division below never divides by zero.
		long period = Math.max(flashSpeedMs, 1);
		// A full flash, rise and fall, lasts twice the flash speed.
		long phase = TimeUtils.millis() % (2 * period);
		// A triangle wave: with 500 ms, phase 250 gives halfway, 500 the maximum, and 750 halfway
		// again.
		float intensity = minIntensity + (maxIntensity - minIntensity) * Math.min(phase, 2 * period - phase) / period;
		for (int i = 0; i < controls.size; i++) {
			BaseControl control = controls.get(i);
			if (!control.isVisible()) continue;
			// Painted with delta 0, so a second paint in the same frame does not advance the
			// control's animations.
			if (!glowFirst) control.paintIncludingText(batch, 0);
			CachedTexture glow = control instanceof GlowProvider ? ((GlowProvider) control).getGlow(batch) : null;
			// A glow is larger than the control, so it is drawn out by the padding on every side.
			float padding = glow == null ? 0 : GlowCache.getPadding();
			batch.setColor(colour.r, colour.g, colour.b, colour.a * intensity);
			batch.getBlendingStack().setBlendType(BlendingStack.BlendType.ADDITIVE);
			batch.draw(glow != null ? glow : GameState.getInstance().blankTexture, control.getScreenLeft() - padding,
					control.getScreenBottom() - padding, control.getWidth() + padding * 2, control.getHeight() + padding * 2);
			// Pops the additive blend, so later draws blend as before.
			batch.getBlendingStack().pop();
			// Resets the tint, so the control painted next is not coloured.
			batch.setColor(Color.WHITE);
			if (glowFirst) control.paintIncludingText(batch, 0);
		}
	}
}
