package engine.game.core.controls.dialogs;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solvetor.gamebase.screens.BaseScreen;

import app.core.base.ui.backgrounds.Backgrounds;
import engine.game.core.screens.GameScreen;

/** What a dialog is built from; each setter returns the settings for chaining. */
@SuppressWarnings("unchecked")
public class DialogSettings<T extends DialogSettings<T>> {
	public GameScreen screen;
	/**
	 * Wide by default at 0.8, turned into pixels by BaseScreen.toPixels; height stays 0 until set.
	 */
	public float width = BaseScreen.toPixels(0.8f);
	public float height;
	public Backgrounds.BackgroundTexture background;
	/** Drawn instead of a background when there is none. */
	public TextureRegion image;
	/**
	 * Modal by default, so controls behind the dialog get no touches.
	 */
	public boolean modal = true;

	public T setScreen(GameScreen screen) {
		this.screen = screen;
		// The unchecked cast holds when T is the settings class itself.
		return (T) this;
	}

	public T setWidth(float width) {
		this.width = width;
		return (T) this;
	}

	public T setBackground(Backgrounds.BackgroundTexture background) {
		this.background = background;
		return (T) this;
	}

	public T setModal(boolean modal) {
		this.modal = modal;
		return (T) this;
	}
}
