package game.shared.engine.animation;

import app.base.game.play.update.Updatable;

import java.util.Arrays;

/**
 * A value that follows its target through a chain of smoothing stages, so it sets off and arrives
 * gently; after a jump of the target it is within a few percent of it in about the given time.
 */
public class SmoothValue implements Updatable {
	private final float[] stages;
	private final float rate;
	private float target;

	/**
	 * Needs at least one stage, since getValue reads the last one.
	 */
	public SmoothValue(int stages, float time) {
		this.stages = new float[stages];
		// The rate grows with the stage count so the whole chain still settles in about time; e.g.
		// 3 stages over 0.5 s give 12 a second.
		this.rate = 2 * stages / time;
	}

	/** Jumps to the value and makes it the target. */
	public void setValue(float value) {
		Arrays.fill(stages, value);
		target = value;
	}

	public void setTarget(float target) {
		this.target = target;
	}

	public float getValue() {
		return stages[stages.length - 1];
	}

	@Override
	public boolean update(float delta) {
		boolean moving = false;
		float input = target;
		// Exact decay for this frame, so the result holds for long frames too; step stays between
		// 0 and 1.
		float step = 1f - (float) Math.exp(-rate * delta);
		for (int i = 0; i < stages.length; i++) {
			stages[i] += (input - stages[i]) * step;
			moving |= Math.abs(stages[i] - target) > 0.0001f;
			input = stages[i];
		}
		// Once every stage is within 0.0001 of the target, snap to it exactly.
		if (!moving) Arrays.fill(stages, target);
		return moving;
	}
}
