package app.base.game.play.grid;

import com.badlogic.gdx.utils.FloatArray;

import app.base.game.play.update.Updatable;

/** Hits queued to arrive after a delay, each with a value (above 0); they come out once due. */
public class HitTimer implements Updatable {
	public final FloatArray delays = new FloatArray();
	public final FloatArray values = new FloatArray();

	public void add(float delay, float value) {
		delays.add(delay);
		values.add(value);
	}

	public void reset() {
		delays.clear();
		values.clear();
	}

	public boolean hasQueued() {
		return delays.size > 0;
	}

	/** Takes the first hit that is due out of the queue and returns its value; 0 if none is due. */
	public float nextValue() {
		for (int i = 0; i < delays.size; i++) {
			if (delays.get(i) <= 0) {
				// The two arrays stay in step by index, so both entries are removed at the same
				// index.
				delays.removeIndex(i);
				return values.removeIndex(i);
			}
		}
		return 0;
	}

	/** Counts the delays down; true if a hit fell due. */
	@Override
	public boolean update(float delta) {
		boolean due = false;
		for (int i = 0; i < delays.size; i++) {
			float delay = delays.get(i);
			// Delays keep going below zero until nextValue takes the hit out.
			delays.set(i, delay - delta);
			// Only a delay that crosses zero this frame counts. For example, 0.1 with delta 0.16
			// is due, while one already at or below 0 is not counted again.
			due |= delay > 0 && delay <= delta;
		}
		return due;
	}
}
