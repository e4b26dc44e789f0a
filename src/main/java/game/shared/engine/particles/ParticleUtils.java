package game.shared.engine.particles;

import com.badlogic.gdx.math.MathUtils;
import com.game.core.app.state.GameState;
import com.solvetor.gamebase.particles.GenericParticle;

import app.gamebase.particles.ParticlePool;
import game.shared.util.random.RandomUtil;

/** Effects made of many particles at once. */
public class ParticleUtils {
	/**
	 * Sends the number of small white sparks out from the point in all directions, at up to the
	 * speed in screen units a second, slowing and fading over half to all of the life in seconds.
	 */
	public static void burst(ParticlePool<GenericParticle> pool, int count, float x, float y, float speed, float life) {
		for (int i = 0; i < count; i++) {
			// Each spark lives between half and all of life; e.g. life 1 gives 0.5 to 1 seconds.
			float sparkLife = life * (0.5f + RandomUtil.random(0.5f));
			// Direction is uniform over a full turn and speed uniform from 0 to the maximum.
			pool.obtain().setUp(GameState.getInstance().endpointTexture, x, y, sparkLife, sparkLife,
					RandomUtil.random(MathUtils.PI2), RandomUtil.random(speed), -1, 0.01f, 1, 0, 0, 0, 0);
		}
	}
}
