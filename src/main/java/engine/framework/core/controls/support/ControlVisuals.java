package engine.framework.core.controls.support;

import com.badlogic.gdx.math.Rectangle;

import app.base.game.play.update.Updatable;

/** Where a control is drawn. */
public class ControlVisuals implements Updatable {
	/**
	 * Final, so holders may keep a reference to these bounds.
	 */
	public final Rectangle bounds = new Rectangle();

	/** The bounds move only when the control moves them, so nothing changes here. */
	@Override
	public boolean update(float delta) {
		return false;
	}
}
