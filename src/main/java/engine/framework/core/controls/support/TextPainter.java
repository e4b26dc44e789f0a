package engine.framework.core.controls.support;

import game.engine.core.render.Batch;

/** A control that paints text over itself and its children. */
public interface TextPainter {
	/**
	 * Draws at screen positions, as LabelButton does with getScreenLeft.
	 */
	void paintText(Batch batch, float deltaTime);
}
