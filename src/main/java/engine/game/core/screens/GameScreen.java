package engine.game.core.screens;

import com.badlogic.gdx.utils.Array;
import com.solvetor.gamebase.controls.base.BaseControl;
import com.solvetor.gamebase.screens.BaseScreen;

import app.engine.render.glow.GlowBackground;
import com.game.core.app.GameContext;
import engine.framework.core.containers.ControlParent;
import engine.framework.core.containers.OffsetParent;
import engine.game.core.containers.ContainerHelper;
import game.engine.core.render.Batch;

/**
 * A screen of controls: it updates and paints them, hands them the touches (with y measured up
 * from the bottom, as they are drawn) and shows one dialog at a time in BaseScreen's dialog.
 */
public abstract class GameScreen extends BaseScreen<GameContext> implements ControlParent, OffsetParent {
	public final ContainerHelper container = new ContainerHelper(this);
	/** How dark the screen is behind the dialog; the dialog eases it up and back down. */
	public float dialogFade;

	public GameScreen(GameContext game) {
		super(game);
	}

	@Override
	public ContainerHelper getContainer() {
		return container;
	}

	@Override
	public ControlParent getParent() {
		// Null: the screen is the top of the control tree.
		return null;
	}

	@Override
	public float getScreenLeft() {
		return getOffsetX();
	}

	@Override
	public float getScreenBottom() {
		return getOffsetY();
	}

	@Override
	public boolean updateLogic(float deltaTime) {
		// True when any control, or a child of one, changed.
		return container.update(deltaTime);
	}

	/** Paints the glows behind the controls, then the controls in order. */
	@Override
	public void drawContent(Batch batch, float delta) {
		// Uses the live list, and draws every visible glow before any control, so each glow lies
		// behind all controls.
		Array<BaseControl> controls = container.getControls();
		for (int i = 0; i < controls.size; i++) {
			if (controls.get(i) instanceof GlowBackground && controls.get(i).isVisible()) {
				((GlowBackground) controls.get(i)).paintBackground(batch);
			}
		}
		container.paint(batch, delta);
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		// A zero-sized window, such as a minimised one, does not resize the controls.
		if (width >= 1 && height >= 1) container.screenResized();
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// Screen y counts down from the top and control y up from the bottom: height 800 and
		// screenY 100 give 700.
		return container.touchDown(screenX, (int) getHeight() - screenY, pointer, button);
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return container.touchDragged(screenX, (int) getHeight() - screenY, pointer);
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return container.touchUp(screenX, (int) getHeight() - screenY, pointer, button);
	}

	@Override
	public void pause() {
		super.pause();
		// The base screen pauses first, then the controls.
		container.pause();
	}

	@Override
	public void resume() {
		super.resume();
		container.resume();
	}
}
