package app.gamebase.particles;

import com.badlogic.gdx.graphics.Color;
import com.game.core.app.state.GameState;
import com.solvetor.gamebase.particles.GenericParticle;

/** Trails: rows of dots laid along lines that fade out from the start of the line to its end. */
public class ParticleSystem extends ParticlePool<GenericParticle> {
	/** How many trails can be shown at once. */
	private static final int TRAILS = 16;

	private final int particlesPerTrail;
	private final float life;

	/** Each trail has the number of dots; each dot lives for the life in seconds and fades over it. */
	public ParticleSystem(int particlesPerTrail, float life) {
		// One pool for all trails, e.g. 10 dots a trail gives 160 live dots; past that a new trail
		// takes the oldest dots.
		super(GenericParticle.class, particlesPerTrail * TRAILS);
		this.particlesPerTrail = particlesPerTrail;
		this.life = life;
	}

	/**
	 * Lays a trail from one point to the other; the dot at the far end lives longer by the delay
	 * in seconds. The size is a dot's, as GenericParticle takes it.
	 */
	public void add(float fromX, float fromY, float toX, float toY, Color colour, float delay, float size) {
		// Packed once for the whole trail.
		int rgba = Color.rgba8888(colour);
		for (int i = 0; i < particlesPerTrail; i++) {
			// Runs from 0 at the start to 1 at the end, e.g. 5 dots give 0, 0.25, 0.5, 0.75 and 1.
			// The max keeps a one-dot trail from dividing by zero and puts its dot at the start.
			float along = i / (float) Math.max(particlesPerTrail - 1, 1);
			// For example, life 1 and delay 0.5 give the far dot 1.5 seconds, so the trail fades
			// from its start to its end.
			float dotLife = life + delay * along;
			obtain().setUp(GameState.getInstance().endpointTexture, fromX + (toX - fromX) * along, fromY + (toY - fromY) * along,
					dotLife, dotLife, 0, 0, rgba, size, 0, 0, 0, 0, 0);
		}
	}
}
