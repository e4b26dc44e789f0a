package engine.game.core.animation;

import com.badlogic.gdx.math.MathUtils;

import app.base.game.play.update.Updatable;

/**
 * A value that slides to a target in a given time, easing out; with oscillations it swings past
 * the target that many times, each swing smaller, before it settles.
 */
public class SlideAnimation implements Updatable {
	private float value, start, target;
	private float time, elapsed;
	private float oscillations;

	public SlideAnimation(int oscillations, float time) {
		this.oscillations = oscillations;
		this.time = time;
		// Elapsed equals time, so a new animation counts as finished and does not move.
		this.elapsed = time;
	}

	public void moveTo(float target, float time, float oscillations) {
		// A move starts from the current value, even in the middle of another move.
		this.start = value;
		this.target = target;
		this.time = time;
		this.oscillations = oscillations;
		this.elapsed = 0;
	}

	public void setOscillations(int oscillations) {
		this.oscillations = oscillations;
	}

	/** Jumps to the value and stops there. */
	public void setValue(float value) {
		this.value = start = target = value;
		elapsed = time;
	}

	public float getValue() {
		return value;
	}

	/** From 0 when a move starts to 1 when it is over. */
	public float getProgress() {
		// A time of 0 or less counts as already over, so there is no division by zero.
		return time <= 0 ? 1 : Math.min(elapsed / time, 1);
	}

	public boolean isFinished() {
		return elapsed >= time;
	}

	@Override
	public boolean update(float delta) {
		if (isFinished()) return false;
		elapsed += delta;
		float p = getProgress();
		// With start 0, target 100 and no oscillations, p = 0.5 gives 100 - 100 * 0.25 = 75; at p
		// = 1 the value is exactly the target.
		float left = (1 - p) * (1 - p);
		value = target + (start - target) * left * MathUtils.cos(oscillations * MathUtils.PI * p);
		return true;
	}
}
