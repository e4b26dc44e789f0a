package engine.kit.gui.widgets.controls.buttons;

import com.solvetor.gamebase.controls.base.BaseControl;

/** Told when a button is pressed; returns true when it dealt with the press. */
public interface PressListener {
	/**
	 * Returning true keeps the later listeners from hearing of the press.
	 */
	boolean onPressed(BaseControl control);
}
