package game.shared.engine.animation;

import com.badlogic.gdx.math.MathUtils;

import app.base.game.play.update.Updatable;

/** A value held at its rest value by a damped spring; a bounce pushes it away and it swings back. */
public class SpringValue implements Updatable {
	private static final float DAMPING = 0.3f;
	private final float rest;
	private float value;
	private float velocity;
	private float stiffness;

	public SpringValue(float rest) {
		this.rest = value = rest;
	}

	public float getValue() {
		return value;
	}

	/** Moves the value by {@code amount}, not below {@code min}, to swing back {@code frequency} times a second. */
	public void bounce(float min, float amount, float frequency) {
		value = Math.max(value + amount, min);
		// Angular frequency in radians a second; e.g. 2 swings a second give about 12.57.
		stiffness = MathUtils.PI2 * frequency;
	}

	@Override
	public boolean update(float delta) {
		// Before any bounce the value is at rest, so the zero stiffness is never used.
		if (value == rest && velocity == 0) return false;
		// Short steps keep the spring stable when a frame is long.
		for (float left = delta; left > 0; left -= 1 / 60f) {
			float step = Math.min(left, 1 / 60f);
			// Spring with damping ratio 0.3, below 1, so it overshoots and swings a few times
			// before settling.
			velocity -= (stiffness * stiffness * (value - rest) + 2 * DAMPING * stiffness * velocity) * step;
			value += velocity * step;
		}
		// Close enough and slow enough: snap, so the next update returns false.
		if (Math.abs(value - rest) < 0.0005f && Math.abs(velocity) < 0.01f) {
			value = rest;
			velocity = 0;
		}
		// True on the frame it settles too; false only from the next call.
		return true;
	}
}
