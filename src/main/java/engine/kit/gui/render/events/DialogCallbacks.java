package engine.kit.gui.render.events;

import com.solvetor.gamebase.controls.dialogs.Dialog;

/** What dialogs call back. */
public interface DialogCallbacks {
	/** Called when the dialog's OK is pressed. */
	interface Callback {
		/**
		 * Receives the dialog whose OK was pressed.
		 */
		void call(Dialog dialog);
	}
}
