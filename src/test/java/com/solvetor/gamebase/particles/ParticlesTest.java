/*
 * Exercises the particle classes headlessly with a real Batch. One test follows a TextParticle
 * through a two-slot ParticlePool: how it is centred, its text image reaching the font cache only
 * once painted, how it ends, and how slots are reused. The other checks the ColorUtil alpha
 * helpers and the batch colour left after a LightningParticle and a GenericParticle paint.
 */
package com.solvetor.gamebase.particles;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;
import com.game.core.app.state.GameState;
import com.solvetor.gamebase.Headless;

import app.gamebase.particles.ParticlePool;
import game.engine.core.render.Batch;
import game.engine.core.render.colour.ColorUtil;
import game.shared.engine.render.text.FontFactory;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

public class ParticlesTest {
	@BeforeClass
	public static void start() {
		Headless.start();
	}

	@Test
	public void textParticleLivesThroughItsPool() {
		Batch batch = new Batch();
		FontFactory.Settings font = new FontFactory.Settings(0.05f, Color.WHITE);
		// Capacity 2: a third obtain while both particles are live takes back the oldest.
		ParticlePool<TextParticle> pool = new ParticlePool<>(TextParticle.class, 2);
		TextParticle particle = pool.obtain();
		particle.setUp("120", font, 0, 100, 100, 0, 0, 1, 0.5f);
		// Centred on the point by the size of its text, not drawn until painted.
		int width = font.getCache().renderText(null, particle.textureKey, "120", 0, Align.left, false).getRegionWidth();
		assertTrue(width > 10);
		// With width w, the left edge is 100 - w / 2, which centres the text on x = 100.
		assertEquals(100 - width / 2f, particle.x, 0.01f);
		assertNull(font.getCache().lookup(particle.textureKey));

		// With no friction the speed holds, whatever the step.
		particle.yVelocity = 10;
		// After 0.6 s the particle still lives; another 0.5 s below ends it, so its lifetime lies
		// between 0.6 and 1.1 s.
		assertTrue(pool.update(0.6f));
		assertEquals(10, particle.yVelocity, 0.001f);
		batch.begin();
		pool.render(batch);
		batch.end();
		TextureRegion image = font.getCache().lookup(particle.textureKey);
		// Painting puts the text image in the cache at the measured width.
		assertEquals(width, image.getRegionWidth());

		assertFalse(pool.update(0.5f));
		// The ended particle's slot is handed out first, then a different particle.
		assertSame(particle, pool.obtain());
		assertNotSame(particle, pool.obtain());
		// Past its capacity the pool takes back the oldest live particle.
		assertSame(particle, pool.obtain());
	}

	@Test
	public void particlesTintTheBatchAndRestoreIt() {
		// withAlpha replaces the alpha with 0.25; withAlphaCapped keeps the lower alpha of 0x80,
		// about 0.5, under a cap of 1.
		assertEquals(new Color(1, 0, 0, 0.25f), ColorUtil.withAlpha(0xff0000ff, 0.25f));
		assertEquals(0.5f, ColorUtil.withAlphaCapped(0xff000080, 1).a, 0.01f);
		Batch batch = new Batch();
		batch.begin();
		LightningParticle bolt = new LightningParticle();
		bolt.setUp(1, 0, 0, 10, 0, 2, Color.BLUE);
		bolt.paint(batch);
		// After the bolt paints, the batch is left in the bolt's blue.
		assertEquals(Color.BLUE, batch.getColor());

		GenericParticle spark = new GenericParticle();
		spark.setUp(GameState.getInstance().endpointTexture, 50, 50, 1, 2, 0, 0, -1, 10, 0, 0, 0, 0, 0);
		// With useOriginalColour set, the green set on the batch is still there after the spark
		// paints.
		spark.useOriginalColour = true;
		batch.setColor(Color.GREEN);
		spark.paint(batch);
		batch.end();
		assertEquals(Color.GREEN, batch.getColor());
	}
}
