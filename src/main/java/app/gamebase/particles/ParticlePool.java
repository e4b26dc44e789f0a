package app.gamebase.particles;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.ReflectionException;
import com.solvetor.gamebase.particles.Particle;

import game.engine.core.render.Batch;

/**
 * Live particles of one class, updated and painted together; a particle whose update returns
 * false is kept for reuse. At most capacity are live: past that, obtain takes the oldest.
 */
public class ParticlePool<T extends Particle> {
	private final Class<T> type;
	private final int capacity;
	private final Array<T> live = new Array<>();
	private final Array<T> free = new Array<>();

	public ParticlePool(Class<T> type, int capacity) {
		this.type = type;
		this.capacity = capacity;
	}

	/** A live particle, for the caller to set up. */
	public T obtain() {
		T particle;
		// live is kept oldest first, so index 0 is the oldest. It is handed back as it is, and
		// setUp must reset all of it.
		if (live.size >= capacity) {
			particle = live.removeIndex(0);
		} else if (free.size > 0) {
			particle = free.pop();
		} else {
			try {
				// The particle class needs a constructor with no arguments; a failure is rethrown
				// unchecked.
				particle = ClassReflection.newInstance(type);
			} catch (ReflectionException e) {
				throw new GdxRuntimeException(e);
			}
		}
		live.add(particle);
		return particle;
	}

	/** Updates the live particles and frees the dead; true while any is live. */
	public boolean update(float delta) {
		int kept = 0;
		for (int i = 0; i < live.size; i++) {
			T particle = live.get(i);
			// Survivors are packed to the front in order, e.g. live a, b, c with b dead becomes a,
			// c, so the oldest stays first.
			if (particle.update(delta)) live.set(kept++, particle);
			else free.add(particle);
		}
		live.truncate(kept);
		return kept > 0;
	}

	/** Paints the live particles, oldest first; the batch is left untinted. */
	public void render(Batch batch) {
		for (int i = 0; i < live.size; i++) live.get(i).paint(batch);
		// Painting may change the batch tint, so it is set back to white.
		batch.setColor(Color.WHITE);
	}
}
