package app.sysato.powerups;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.solvetor.sysato.grid.LetterBlock;

import app.sysato.screens.GameBoard;
import game.engine.core.render.Batch;
import game.shared.engine.core.GameLoop;
import game.shared.engine.render.cache.CachedTexture;
import game.shared.engine.render.cache.TextureCache;
import game.shared.puzzle.GameContext;

/** A tile that, when it is blown up, slows the game for a while (the freeze-time effect). */
public class PowerUp {
    /**
     * The effect's name, passed to the board's power-up timer when the effect starts.
     */
    public static final String FREEZE_TIME = "freeze-time";
    /** Seconds the effect lasts. */
    public static final int DURATION = 10;

    public final GameBoard board;

    public PowerUp(GameBoard board) {
        this.board = board;
    }

    public TextureRegion getTexture() {
        return GameContext.get().freezeTile;
    }

    /** Starts the effect on the board. */
    public void activate() {
        board.startPowerUp(this);
    }

    /** The tile drawn at the size into the letter cache. */
    public CachedTexture createTexture(Batch batch, float width, float height) {
        TextureCache cache = GameLoop.getCache(LetterBlock.LETTER_BLOCK_CACHE);
        // The cache is keyed by this object, so each new PowerUp draws its own tile.
        CachedTexture texture = cache.get(this);
        if (texture == null) {
            // Drawn only on the first call; later calls reuse the cached tile whatever size they
            // ask for.
            Rectangle area = cache.reserve(width, height, 0, 0, 0, 0);
            cache.begin(batch).draw(getTexture(), area.x, area.y, width, height);
            texture = cache.put(this, area);
            cache.end();
        }
        return texture;
    }
}
