package app.engine.render.glow;

import game.engine.core.render.Batch;
import game.shared.engine.render.cache.CachedTexture;

/** A control with a glow of its own, built on the batch when it is first asked for. */
public interface GlowProvider {
	CachedTexture getGlow(Batch batch);
}
