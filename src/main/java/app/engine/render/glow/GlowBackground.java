package app.engine.render.glow;

import game.engine.core.render.Batch;

/** A control that paints a glow behind everything on its screen. */
public interface GlowBackground {
	void paintBackground(Batch batch);
}
