package engine.framework.core.controls.support;

import com.solvetor.gamebase.controls.base.BaseControl;

/** Told of events on a control. */
public interface ControlListener {
	/**
	 * The argument is the visibility after the change.
	 */
	void visibilityChanged(boolean visible);

	void controlRemoved(BaseControl control);
}
