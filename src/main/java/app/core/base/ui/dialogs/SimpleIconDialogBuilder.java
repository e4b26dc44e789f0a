package app.core.base.ui.dialogs;

import com.solvetor.gamebase.controls.dialogs.IconDialog;

/** Builds a plain icon dialog. */
public class SimpleIconDialogBuilder extends IconDialogBuilder<SimpleIconDialogBuilder> {
	/** The dialog, already on its screen: it slides in on the screen's next update. */
	public IconDialog build() {
		// Every call builds a new dialog from the builder's current values.
		return new IconDialog(this);
	}
}
