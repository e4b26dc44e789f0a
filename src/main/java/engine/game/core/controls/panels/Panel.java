package engine.game.core.controls.panels;

import com.solvetor.gamebase.controls.base.BaseControl;

import app.core.base.ui.backgrounds.Backgrounds;
import app.engine.render.glow.GlowProvider;
import engine.game.core.screens.GameScreen;
import game.engine.core.render.Batch;
import game.shared.engine.render.cache.CachedTexture;

/** A control that draws a background over its area. */
public class Panel extends BaseControl implements GlowProvider {
	public Backgrounds.BackgroundTexture background;

	public Panel(GameScreen screen, float width, float height, Backgrounds.BackgroundTexture background) {
		super(screen);
		setWidth(width);
		setHeight(height);
		this.background = background;
	}

	@Override
	public void paint(Batch batch, float deltaTime) {
		// With no background nothing is drawn, but the area still takes touches as the control
		// does.
		if (background != null) background.draw(batch, getScreenLeft(), getScreenBottom(), getWidth(), getHeight());
	}

	/** A plain panel has no glow. */
	@Override
	public CachedTexture getGlow(Batch batch) {
		// Null makes HighlightPainter light the plain area instead.
		return null;
	}

	/** Whether the panel is updated while a dialog pauses the game. */
	public boolean allowUpdates() {
		// False, so a pausing dialog stops plain panels; a subclass returns true to keep updating.
		return false;
	}
}
