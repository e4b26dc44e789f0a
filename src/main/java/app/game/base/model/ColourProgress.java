package app.game.base.model;

import com.badlogic.gdx.math.MathUtils;

import app.base.game.play.update.Updatable;

/** A value from 0 to a maximum that a colour is mixed by; it moves to a target at an even pace. */
public class ColourProgress implements Updatable {
	public final float max;
	private float value, from, target, duration, delay, time;

	public ColourProgress(float value, float max) {
		this.max = max;
		// Starts at rest, so update does nothing until animateTo.
		this.value = target = value;
	}

	public float getValue() {
		return value;
	}

	/** After {@code delay} seconds, moves from the current value to the target over {@code duration} seconds. */
	public void animateTo(float target, float duration, float delay) {
		this.from = value;
		this.target = MathUtils.clamp(target, 0, max);
		this.duration = duration;
		this.delay = delay;
		this.time = 0;
	}

	@Override
	public boolean update(float delta) {
		// At rest, time does not advance.
		if (value == target) return false;
		time += delta;
		if (time < delay) return false;
		// For example, delay 0.5, duration 1 and time 1.0 give the value half way. Past the end it
		// snaps to the target exactly, which stops further updates; a zero duration goes straight
		// to the target once the delay is over, with no division.
		value = time >= delay + duration ? target : MathUtils.lerp(from, target, (time - delay) / duration);
		// True on each frame the value moves or arrives.
		return true;
	}
}
