package app.gamebase.particles;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solvetor.gamebase.particles.LobbedParticle;

/** Throws lobbed particles so that the middle of the image flies from one point to the other. */
public class LobbedParticleLauncher {
	/** The image turns about its middle, starting at the rotation, by the speed in degrees a second. */
	public static void launch(LobbedParticle particle, TextureRegion texture, float x1, float y1, float x2, float y2,
			float lobSize, float width, float height, float rotation, float rotationSpeed, float duration) {
		// Half the size is taken off so the given points are the image's middle, e.g. width 20 at
		// x1 100 puts its left edge at 90.
		particle.setUp(texture, x1 - width * 0.5f, y1 - height * 0.5f, x2 - width * 0.5f, y2 - height * 0.5f, lobSize,
				width, height, 0.5f, 0.5f, rotation, rotationSpeed, duration);
	}
}
