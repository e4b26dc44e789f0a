/*
 * Creates and drives the grid's particle effects: flares, sparkles, bursts, score text, flying
 * coins and trail lines. The constructor builds four particle pools and a trail system and
 * registers this object with the grid, so update runs among the grid's updatables, while render
 * has to be called with a batch. Each spawn method takes a particle from a pool and sets it up at
 * a letter's position, and update and render then step and draw every pool in a fixed order.
 * Sparks come from the board's own pool, so this class neither updates nor draws them.
 */
package app.sysato.grid;

import com.badlogic.gdx.math.Vector2;
import com.solvetor.gamebase.particles.GenericParticle;
import com.solvetor.gamebase.particles.LobbedParticle;
import com.solvetor.gamebase.particles.TextParticle;
import com.solvetor.gamebase.screens.BaseScreen;
import com.solvetor.sysato.grid.LetterBlock;

import app.base.game.play.update.Updatable;
import app.gamebase.particles.LobbedParticleLauncher;
import app.gamebase.particles.ParticlePool;
import app.gamebase.particles.ParticleSystem;
import game.engine.core.render.Batch;
import game.shared.util.random.RandomUtil;
import game.shared.puzzle.GameContext;
import app.sysato.screens.GameBoard;
import app.sysato.fonts.GameFonts;
import app.sysato.powerups.PowerUp;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

import java.util.Random;

/** Owns all particle pools/emitters for the grid (generic, lobbed, text,
 *  trails). */
public class ParticleSpawner implements Updatable
{
    public final GameBoard board;

    /** Scratch {@link Random} used for particle variance. */
    public final Random random = new Random();

    public final ParticlePool<GenericParticle> bigGenericPool;
    public final ParticlePool<LobbedParticle> lobbedPool;

    public final ParticlePool<GenericParticle> smallGenericPool;
    public final ParticlePool<TextParticle> textPool;

    public final ParticleSystem trailPool;

    public ParticleSpawner(SysaToGrid grid, GameBoard board)
    {
        this.board = board;

        grid.registerUpdatable(this);

        bigGenericPool = new ParticlePool<GenericParticle>(GenericParticle.class, 5000);

        lobbedPool = new ParticlePool<LobbedParticle>(LobbedParticle.class, 5000);

        smallGenericPool = new ParticlePool<GenericParticle>(GenericParticle.class, 400);

        textPool = new ParticlePool<TextParticle>(TextParticle.class, 400);

        trailPool = new ParticleSystem(30, 0.25f);
    }

    /**
     * Takes one particle from the big pool; the colour is passed packed by Color.rgba8888 rather
     * than stored as given.
     */
    public void spawnParticle(TextureRegion texture, float x, float y, float originX, float originY, float life, float startDecay, float angle, float velocity, Color colour, float size, float friction, float rotation, float rotationSpeed, float scaling, float gravity)
    {
        GenericParticle particle = bigGenericPool.obtain();

        particle.setUp(texture, x, y, originX, originY, life, startDecay, angle, velocity, Color.rgba8888(colour), size, friction, rotation, rotationSpeed, scaling, gravity);
    }

    public void spawnLetterSparkle(LetterBlock letter)
    {
        // The sparkle comes from the small pool, centred on the letter, sized to its width and
        // tinted with its particle colour.
        GenericParticle particle = smallGenericPool.obtain();

        TextureRegion texture = GameContext.get().sparkleTexture;

        particle.setUp(texture, letter.getLeft() + (letter.getWidth() * 0.5f), letter.getBottom() + (letter.getHeight() * 0.5f), 0.4f, 0.4f, 0, 0, letter.getParticleColour(), letter.getWidth(), 0, 0, 0, BaseScreen.toPixels(2f), 0);
    }

    /**
     * Three sparks per call, about a quarter of them using the flare texture and the rest the
     * spark texture. Start decay equals life, and the scaling term -size / life means a
     * longer-lived spark scales more slowly.
     */
    public void spawnRandomSparks(LetterBlock letter)
    {
        for (int index = 0; index < 3; index++)
        {
            GenericParticle particle = board.sparkPool.obtain();

            // Life lies in 1 to 11, so the later -size / life never divides by zero.
            float life = (random.nextFloat() * 10) + 1;
            // Size is at least 5 plus up to 0.1 converted to pixels.
            float size = BaseScreen.toPixels(random.nextFloat() * 0.1f) + 5;

            particle.setUp((random.nextFloat() < 0.25) ? GameContext.get().flareTexture : GameContext.get().sparkTexture, letter.getMiddleX(), letter.getMiddleY(),
                    random.nextFloat(), random.nextFloat(), life, life, random.nextFloat() * (float)Math.PI, random.nextFloat() * 0.05f,
                    -1, size, 0, 90, (random.nextFloat() * 100) - 50, -size / life, 0);
        }
    }

    @Override
    public boolean update(float deltaTime)
    {
        boolean alive = false;

        // |= does not short-circuit, so every pool and the trail system are updated on each call.
        // The result is true if any of them returns true.
        alive |= (bigGenericPool.update(deltaTime));
        alive |= (lobbedPool.update(deltaTime));
        alive |= (smallGenericPool.update(deltaTime));
        alive |= (textPool.update(deltaTime));

        alive |= (trailPool.update(deltaTime));

        return alive;
    }

    /**
     * Draws in a fixed order, with trails drawn after all pooled particles.
     */
    public void render(Batch renderer)
    {
        bigGenericPool.render(renderer);
        lobbedPool.render(renderer);
        smallGenericPool.render(renderer);
        textPool.render(renderer);

        trailPool.render(renderer);
    }

    public void showScorePopup(int score, LetterBlock letter)
    {
        // Don't trifle with 0-pointers.
        if (score == 0)
            return;

        // Because a score of 0 returns above, no text particle is taken for it.
        TextParticle particle = textPool.obtain();

        String text = Integer.toString(score);

        float size = letter.getWidth() * 0.9f;
        float centreX = letter.getLeft() + (letter.getWidth() * 0.5f);
        float centreY = letter.getBottom() + (letter.getHeight() * 0.5f);

        // The text is 0.9 of the letter's width and centred on it, and its upward velocity is
        // assigned after setUp.
        particle.setUp(text, GameFonts.scoreFont, size, centreX, centreY, -0.3f, 0, 0.75f, 0.5f);

        particle.yVelocity = BaseScreen.toPixels(0.05f);
    }

    public void drawLinkLine(LetterBlock current, LetterBlock last, Color trailColour, float particleSize)
    {
        addTrail(current.getMiddleX(), current.getMiddleY(), last.getMiddleX(), last.getMiddleY(), trailColour, particleSize);
    }

    public void addTrail(float fromX, float fromY, float toX, float toY, Color trailColour, float particleSize)
    {
        // Every trail is added with the fixed value 0.1; only the endpoints, colour and particle
        // size vary.
        trailPool.add(fromX, fromY, toX, toY, trailColour, 0.1f, particleSize);
    }

    /**
     * Flight time grows with distance. multiplier becomes 3 times log base 10 of one plus the
     * normalised distance from the start to the counter, and duration is that times a size of 0.7
     * plus RandomUtil.random(0.4). For example, a normalised distance of 9 gives log10(10) = 1, so
     * a size of 1.0 flies for 3, while a distance of 0 gives a duration of 0.
     */
    public void launchCoinAnimation(LetterBlock letter, int coinAmount)
    {
        float targetX = board.coinCounter.getLeft() + (board.coinCounter.getWidth() * 0.5f);
        float targetY = board.coinCounter.getBottom() + (board.coinCounter.getHeight() * 0.5f);

        float multiplier = 10;

        float startX = letter.getLeft() + (letter.getWidth() * 0.5f);
        float startY = letter.getBottom() + (letter.getHeight() * 0.5f);

        float distanceMultiplier = 1;
        distanceMultiplier += BaseScreen.normalize(Vector2.dst(startX, startY, targetX, targetY));

        multiplier = MathUtils.log(multiplier, distanceMultiplier);

        multiplier *= 3;

        float duration;
        float size;

        TextureRegion texture;

        // instanceof is false for null, so a letter without a power-up takes the coin branch. A
        // power-up letter flies its own texture from its centre.
        if (letter.getPowerUp() instanceof PowerUp)
        {
            texture = letter.getLetterTexture();

            startX = letter.getMiddleX();
            startY = letter.getMiddleY();
        }
        else
        {
            texture = letter.getCoinTexture();
            // A letter with no coin texture returns here, before a lobbed particle is taken or any
            // coins are added.
            if (texture == null)
                return;

            // The coin starts two thirds of the way across and up the letter, shifted by half the
            // texture's region size.
            startX = letter.getLeft() + (letter.getWidth() * 0.66f) + (texture.getRegionWidth() * 0.5f);
            startY = letter.getBottom() + (letter.getHeight() * 0.66f) + (texture.getRegionHeight() * 0.5f);
        }

        // Covers a null letter texture from the power-up branch.
        if (texture == null)
            return;

        size = RandomUtil.random(0.4f) + 0.7f;
        duration = multiplier * size;

        LobbedParticleLauncher.launch(lobbedPool.obtain(), texture, startX, startY, targetX, targetY, size * 0.5f, texture.getRegionWidth(), texture.getRegionHeight(), 0, (RandomUtil.random(360) - 180) * 100, duration);

        // The counter receives the same duration as the flight, together with the coin amount.
        board.coinCounter.addCoins(duration, coinAmount);
    }

    public void spawnBurstParticles(LetterBlock letter)
    {
        // Five particles per burst, living 1 to 1.5, fired in random directions.
        for (int index = 0; index < 5; index++)
        {
            GenericParticle particle = bigGenericPool.obtain();

            float life = random.nextFloat() * 0.5f + 1.0f;
            // Size is at least 5; life is at least 1, so -size / life stays finite.
            float size = BaseScreen.toPixels(random.nextFloat() * 0.1f) + 5;

            TextureRegion texture = GameContext.get().burstTexture;

            // The angle covers a full circle (0 to 2π) and the velocity lies in 1 to 1.5, far
            // faster than the sparks' 0 to 0.05.
            particle.setUp(texture, letter.getMiddleX(), letter.getMiddleY(),
                    0.5f, 0.5f, life, life, random.nextFloat() * 2f * (float)Math.PI, random.nextFloat() * 0.5f + 1.0f,
                    letter.getParticleColour(),
                    size, 0, 90, (random.nextFloat() * 100) - 50,
                    -size / life, 0);
        }
    }
}
