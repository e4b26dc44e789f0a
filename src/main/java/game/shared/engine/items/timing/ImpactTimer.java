package game.shared.engine.items.timing;

import app.base.game.play.grid.HitTimer;

/** Impacts queued to land after a delay; each due one is taken with {@link #poll()}. */
public class ImpactTimer extends HitTimer {
	private float value;

	public void clear() {
		reset();
	}

	/** Takes the next due impact; true if there was one, its value then given by {@link #getValue()}. */
	public boolean poll() {
		// A value of 0 or below counts as no impact, so impacts need positive values.
		value = nextValue();
		return value > 0;
	}

	public float getValue() {
		return value;
	}
}
