/*
 * Paints the blank texture, tinted black at the set opacity, over the whole screen from its left
 * and bottom edges, whatever the control's own area.
 */
package engine.kit.gui.widgets.overlays;

import com.badlogic.gdx.graphics.Color;
import com.game.core.app.state.GameState;
import com.solvetor.gamebase.controls.base.BaseControl;
import com.solvetor.gamebase.screens.BaseScreen;

import engine.game.core.screens.GameScreen;
import game.engine.core.render.Batch;

/** Dims the whole screen behind it, black at its opacity; touches pass through it. */
public class FadeSheet extends BaseControl {
	public float opacity;

	public FadeSheet(GameScreen screen) {
		super(screen);
	}

	public void setOpacity(float opacity) {
		this.opacity = opacity;
	}

	@Override
	public void paint(Batch batch, float deltaTime) {
		// Opacity 0 leaves the screen unchanged and 1 covers it fully in black.
		batch.setColor(0, 0, 0, opacity);
		batch.draw(GameState.getInstance().blankTexture, screen.getLeftEdge(), screen.getBottomEdge(), BaseScreen.getScreenWidth(), BaseScreen.getScreenHeight());
		// The tint is restored to white so later draws in the same batch are not darkened.
		batch.setColor(Color.WHITE);
	}
}
