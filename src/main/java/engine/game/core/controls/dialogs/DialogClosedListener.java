package engine.game.core.controls.dialogs;

import com.solvetor.gamebase.controls.dialogs.Dialog;

/** Told when a dialog has finished closing. */
public interface DialogClosedListener {
	/**
	 * Called once the dialog has finished closing, not when it starts.
	 */
	void dialogClosed(Dialog dialog);
}
