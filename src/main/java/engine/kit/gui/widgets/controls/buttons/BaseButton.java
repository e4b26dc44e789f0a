package engine.kit.gui.widgets.controls.buttons;

import com.badlogic.gdx.utils.Array;
import com.solvetor.gamebase.controls.base.BaseControl;
import com.solvetor.gamebase.controls.dialogs.Dialog;

import engine.framework.core.containers.ControlParent;

/** A control pressed by a touch that is let go over it. */
public abstract class BaseButton extends BaseControl {
	/** When set, a press also closes the dialog the button is on. */
	public boolean autoClose = true;
	public final Array<PressListener> pressListeners = new Array<>();

	public BaseButton(ControlParent parent) {
		super(parent);
	}

	public void addPressListener(PressListener listener) {
		pressListeners.add(listener);
	}

	/** Tells the listeners in turn until one deals with the press. */
	public void press() {
		for (int i = 0; i < pressListeners.size; i++) {
			// Stops at the first listener that returns true.
			if (pressListeners.get(i).onPressed(this)) break;
		}
		// The dialog closes whether or not a listener dealt with the press.
		if (autoClose && parent instanceof Dialog) ((Dialog) parent).close();
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		// Claims every touch on it, so the drags and the release come back to this button.
		return true;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		// Letting go outside the button does not press it, but the release is still claimed.
		if (isInInputControl(x, y)) press();
		return true;
	}
}
