/*
 * Models one tile of the word grid: a letter or special type (bomb, blank or power-up), an
 * optional coin value and power-up, and the animated values that move, squash and grow it. setup
 * and setLetterType decide what the tile is, and paint builds its images only when needed, from a
 * texture cache shared by all blocks. update drains queued hits through checkExplosionImpact and
 * adds matured coin impacts to coinValue. explodeBlock is the one path that destroys a tile: it
 * checks protection, drops coins, fires the power-up and bomb effects, spawns particles and ends
 * with the block INACTIVE, which also stops painting and selection.
 */
package com.solvetor.sysato.grid;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.MathUtils;
import com.solvetor.gamebase.game.grid.GridItem;
import com.solvetor.gamebase.game.grid.GridLayer;
import com.solvetor.gamebase.game.grid.ItemState;
import com.solvetor.gamebase.screens.BaseScreen;

import game.shared.engine.animation.SmoothValue;
import game.shared.engine.animation.SpringValue;
import game.shared.engine.core.GameLoop;
import game.shared.engine.items.movement.GridMovement;
import game.shared.engine.items.movement.ItemMovement;
import game.shared.engine.items.movement.MovableItem;
import game.shared.engine.items.timing.ImpactTimer;
import app.base.game.play.update.Updatable;
import game.shared.engine.particles.ParticleUtils;
import game.engine.core.render.Batch;
import game.shared.engine.render.cache.CachedTexture;
import game.shared.engine.render.cache.GlowCache;
import game.shared.engine.render.cache.TextureCache;
import game.shared.engine.render.text.FontFactory;
import game.shared.engine.render.text.ScaledFont;
import game.shared.puzzle.GameContext;
import app.sysato.SysaTo;
import app.sysato.grid.BombEffects;
import app.sysato.grid.SysaToGrid;
import app.sysato.grid.ParticleSpawner;
import app.sysato.fonts.GameFonts;
import app.sysato.powerups.PowerUp;
import game.shared.util.random.RandomUtil;
import game.engine.util.text.StringUtil;

/** A letter tile in the word grid. */
public class LetterBlock extends GridItem implements MovableItem, Updatable {

    /** Class constants */
    public static final float COIN_OFFSET = 0.66F;
    /**
     * Name of the texture cache that all blocks share: getCachedTexture stores composed tiles and
     * coins under it, paintGlow looks glows up in it, and createLetterGlowIfRequired files new
     * glows under it.
     */
    public static final String LETTER_BLOCK_CACHE = "letter-blocks";

    /**
     * Fraction of the cell used when drawing the tile, sizing power-up textures and sizing the
     * flying letter particle; paint scales about the centre, so the tile shrinks evenly on all
     * sides.
     */
    public static final float LetterBlockScale = 0.95F;

    /** Instance variables */
    public final ImpactTimer coinImpactTimer = new ImpactTimer();
    /**
     * GridMovement sized to the layer; offsetX and offsetY shift the drawn position in getLeft and
     * getBottom, offsetY also gates canSelect, and velocity drives handleImpact.
     */
    public final ItemMovement movement;
    /**
     * Vertical squash factor resting at 1; handleImpact bounces it, and paint and getBottom both
     * read it.
     */
    public final SpringValue squashY;
    /**
     * Multiplies the drawn scale of tile and glow; the constructor leaves it at 1 and grow
     * restarts it from 0.
     */
    public final SmoothValue growth = new SmoothValue(3, 0.6F);
    /**
     * Coin image with its value printed on it; null means paintCoin rebuilds it, which happens
     * after setLetter and after each coin impact changes the value.
     */
    public CachedTexture coinTexture;
    /**
     * Zero means the block carries no coin; setup sets it from the level, coin impacts raise it,
     * and explodeBlock resets it once the coins are dropped.
     */
    public Integer coinValue = 0;
    /**
     * Glow image used while selected; setLetter clears it so the next glow pass looks it up or
     * builds it again.
     */
    public CachedTexture letterGlow;
    /**
     * Only the first character is used to find the letter's group; bombs, blanks and power-ups
     * hold a single space.
     */
    public String letter;
    /**
     * Composed tile image; null or disposed makes paint rebuild it.
     */
    public CachedTexture letterTexture;
    public LetterType letterType;
    /**
     * Set by selected and cleared by deselected; while true, paint also draws the glow.
     */
    public boolean selected;
    /**
     * Zero means not scored yet: checkExplosionImpact then looks the letter up in the dictionary
     * on the first hit, and setup resets it to zero.
     */
    public int score;
    /**
     * Activated when the block explodes; paint also uses it to create the tile image when no base
     * texture exists.
     */
    public PowerUp powerUp;

    /**
     * Constructor
     *
     * @param layer Grid layer block belongs to
     */
    public LetterBlock(final GridLayer<? extends GridItem> layer) {
        // The base constructor runs first so the layer is in place before its column and row
        // counts size the movement.
        super(layer);
        movement = new GridMovement(layer.getColumnCount(), layer.getRowCount());
        squashY = new SpringValue(1F);
        registerUpdatable(squashY);
        registerUpdatable(growth);
        // Set to 1 after registering, so a freshly built block is drawn at full size rather than
        // growing in.
        growth.setValue(1F);
    }

    /**
     * Check for coin/particle impact
     */
    private void checkExplosionImpact() {
        // A pending hit carries the linear index of its source plus one, so zero or less means
        // nothing is queued.
        final float hitValue = getNextHitValue();
        if (hitValue <= 0F) {
            return;
        }
        // Hits on blocks that are not ACTIVE are consumed without any effect.
        if (getState() == ItemState.ACTIVE) {
            // The score is looked up and added to the grid total only once per letter, because
            // setup resets it to zero.
            if (score == 0) {
                score = SysaTo.getInstance().getDictionary().score(getLetter());
                getGrid().addScore(score);
            }
            // Example: with 5 columns, hitValue 8 gives index 7, so row 1 and column 2.
            final int newIndex = (int) (hitValue) - 1;
            final int row = getRowFromIndex(newIndex);
            final int col = getColumnFromIndex(newIndex);
            // The impact point is the centre of the source cell, taken from grid positions without
            // that block's movement offsets.
            final float impactX = grid.getColumnLeft(col) + getWidth() * 0.5F;
            final float impactY = grid.getRowBottom(row) + getHeight() * 0.5F;
            final float distanceY = getMiddleY() - impactY;
            final float distanceX = getMiddleX() - impactX;
            // The angle points from the impact source towards this block so the particle flies
            // away from the blast; the random term adds jitter around that direction.
            final float angle = (float) Math.atan2(distanceY, distanceX);
            final float particleAngle = angle + (RandomUtil.random(1F) - 0.5F);
            // Takes the full path: protection check, coins, power-up, score popup and bomb
            // effects.
            explodeBlock(false, false);

            // Only plain letter tiles are thrown as a particle; bombs and power-ups rely on
            // explodeBlock's own effects.
            if (letterTexture != null && !getLetterType().isBomb() && !getLetterType().isPowerUp()) {
                final ParticleSpawner glower = getGrid().getGlowPainter();
                // Arguments follow the order named in explodeBlock's coin particle; here the
                // letter image moves at speed 4 along particleAngle with no gravity.
                glower.spawnParticle(letterTexture, getMiddleX(), getMiddleY(), 0.5F, 0.5F, 5F, 0F, particleAngle, 4F,
                        Color.WHITE,
                        getWidth() * LetterBlockScale, 1F, 0F, (RandomUtil.random() - MathUtils.PI) * 500F, 0F, 0F);
            }
        }
    }

    /**
     * Creates the letter glow if required and nothing has already been
     *
     * @param batch Batch to draw on
     */
    private void createLetterGlowIfRequired(final Batch batch) {
        // Built at most once per letter, since setLetter resets the field.
        if (letterGlow == null) {
            final GlowCache glowCache = GlowCache.getInstance();
            // Space the size of the block is reserved in the glow cache and the glow source is
            // drawn into it before createGlow turns it into a glow.
            final Rectangle rect = glowCache.reserve(getWidth(), getHeight());
            final Batch cacheBatch = glowCache.begin(batch);
            // Cleared so the copy is not affected by a shader left on the incoming batch.
            cacheBatch.setShader(null);

            cacheBatch.draw(getGlowTexture(), rect.x, rect.y, rect.width, rect.height);

            final TextureRegion region = getGlowTexture();
            if (region != null) {
                // Keyed by the region's toString, the same key paintGlow uses for its lookup, so
                // blocks sharing a glow texture can reuse one glow.
                letterGlow = glowCache.createGlow(region.toString(), LETTER_BLOCK_CACHE, 3F, 0.7f, 3F);
            }
        }
    }

    /**
     * @return Base texture for the letter (or background icon)
     */
    private TextureRegion getBaseLetterTexture() {
        // With no letter there is no base tile, and paint falls back to the power-up's own
        // texture.
        if (StringUtil.isEmpty(letter)) {
            return null;
        }
        // Each bomb and special type has a fixed tile, POWER_UP uses the power-up's texture, plain
        // letters pick a tile by their word-list group, and unlisted types get defaultTile.
        switch (letterType) {
            case BLANK:
                return GameContext.get().blankTile;
            case BOMB_4:
                return GameContext.get().bomb4Tile;
            case BOMB_8:
                return GameContext.get().bomb8Tile;
            case BOMB_HORIZ:
                return GameContext.get().bombHorizTile;
            case BOMB_VERT:
                return GameContext.get().bombVertTile;
            case BOMB_8_HORIZ:
                return GameContext.get().bomb8HorizTile;
            case BOMB_8_VERT:
                return GameContext.get().bomb8VertTile;
            case BOMB_HORIZ_VERT:
                return GameContext.get().bombHorizVertTile;
            case BOMB_8_HORIZ_VERT:
                return GameContext.get().bomb8HorizVertTile;
            case EXPLODE_RED:
                return GameContext.get().explodeRedTile;
            case RED_TO_BOMB:
                return GameContext.get().redToBombTile;
            case BOMB_LINES:
                return GameContext.get().bombLinesTile;
            case BOMB_RED_LINES:
                return GameContext.get().bombRedLinesTile;
            case BOMB_NUKE:
                return GameContext.get().bombNukeTile;
            case POWER_UP:
                return powerUp.getTexture();
            case NONE:
                // Group of the first character in the layer's word list; only groups 0 to 3 have
                // their own tile.
                final int letterIndex = getLetterLayer().getWordList().getLetterIndex(letter.charAt(0));
                switch (letterIndex) {
                    case 0:
                        return GameContext.get().letterTile0;
                    case 1:
                        return GameContext.get().letterTile1;
                    case 2:
                        return GameContext.get().letterTile2;
                    case 3:
                        return GameContext.get().letterTile3;
                    default:
                        break;
                }
                break;
            default:
                return GameContext.get().defaultTile;
        }

        // Reached only by a plain letter whose group is outside 0 to 3.
        return GameContext.get().blankTile;
    }

    /**
     * Gets the texture from the letter block cache, creating it if required
     *
     * @param batch Batch to draw on
     * @param texture Texture to draw
     * @param value Text to write on the texture, also the cache key when not empty
     * @param settings Font settings for the text
     * @param scale Scale of the texture and the text
     * @return Returns the cached texture
     */
    public static CachedTexture getCachedTexture(final Batch batch, final TextureRegion texture, final String value,
                                                 final FontFactory.Settings settings,
                                                 final float scale) {
        // A null result lets paint fall back to the power-up texture.
        if (texture == null) {
            return null;
        }
        final Object key;
        // Keying by the text means every block showing the same text shares one entry, so two "A"
        // tiles reuse one image; tiles without text share one entry per base texture.
        if (StringUtil.isEmpty(value)) {
            key = texture;
        } else {
            key = value;
        }

        final TextureCache cache = GameLoop.getCache(LETTER_BLOCK_CACHE);
        // Try to find the key in the cache
        CachedTexture cachedTexture = cache.get(key);
        if (cachedTexture == null) {
            // Wasn't found so we need to create it.
            final float width = BaseScreen.toReferenceUnits(texture.getRegionWidth()) * scale;
            final float height = BaseScreen.toReferenceUnits(texture.getRegionHeight()) * scale;

            // Reserved with zero padding on every side, so the tile fills its rectangle exactly.
            final Rectangle rect = cache.reserve(width, height, 0F, 0F, 0F, 0F);
            // Drawing goes into the cache's area from here until end is called.
            final Batch cacheBatch = cache.begin(batch);
            cacheBatch.setShader(null);

            cacheBatch.draw(texture, rect.x, rect.y, width, height);

            // Flushed so the tile is written with all channels before the colour mask below
            // applies to the text.
            cacheBatch.flush();

            if (!StringUtil.isEmpty(value)) {
                // Write the text on top of the texture without touching its alpha
                Gdx.gl.glColorMask(true, true, true, false);
                // A fresh font is created for each new entry and scaled with the tile so the text
                // keeps its size relative to the tile.
                final ScaledFont fontSettings = settings.createFont();
                fontSettings.setScale(scale);

                // Layout is limited to 70% of the tile width and gives the bounds used to centre
                // the text.
                final GlyphLayout bounds = fontSettings.getLayout(key.toString(), width * 0.7F);

                // Horizontal slack is split evenly; vertically the y passed is bounds.height plus
                // 55% of the slack, so with height 100 and text height 40 it is rect.y + 40 + 33 =
                // rect.y + 73.
                fontSettings.draw(cacheBatch, key.toString(), rect.x + (width - bounds.width) * 0.5F,
                        rect.y + bounds.height + (height - bounds.height) * 0.55F, false);

                // The text must be flushed while the mask is still active, before alpha writes are
                // switched back on.
                cacheBatch.flush();
                Gdx.gl.glColorMask(true, true, true, true);
            }
            // The reserved rectangle is stored under the key, and end closes the cache drawing
            // that begin opened.
            cachedTexture = cache.put(key, rect);
            cache.end();
        }
        return cachedTexture;
    }

    /**
     * @return Texture to use when glowing
     */
    private TextureRegion getGlowTexture() {
        // Mirrors getBaseLetterTexture for bombs and specials, but plain letters and power-ups all
        // share letterTile0, so their glow has one shape whatever the letter's group.
        if (StringUtil.isEmpty(letter)) {
            return null;
        }

        switch (letterType) {
            case BLANK:
                return GameContext.get().blankTile;
            case BOMB_4:
                return GameContext.get().bomb4Tile;
            case BOMB_8:
                return GameContext.get().bomb8Tile;
            case BOMB_HORIZ:
                return GameContext.get().bombHorizTile;
            case BOMB_VERT:
                return GameContext.get().bombVertTile;
            case BOMB_8_HORIZ:
                return GameContext.get().bomb8HorizTile;
            case BOMB_8_VERT:
                return GameContext.get().bomb8VertTile;
            case BOMB_HORIZ_VERT:
                return GameContext.get().bombHorizVertTile;
            case BOMB_8_HORIZ_VERT:
                return GameContext.get().bomb8HorizVertTile;
            case EXPLODE_RED:
                return GameContext.get().explodeRedTile;
            case RED_TO_BOMB:
                return GameContext.get().redToBombTile;
            case BOMB_LINES:
                return GameContext.get().bombLinesTile;
            case BOMB_RED_LINES:
                return GameContext.get().bombRedLinesTile;
            case BOMB_NUKE:
                return GameContext.get().bombNukeTile;
            case NONE:
            case POWER_UP:
                return GameContext.get().letterTile0;
            default:
                return GameContext.get().defaultTile;
        }
    }

    /**
     * @return Returns the grid
     */
    private SysaToGrid getGrid() {
        // Assumes the block always sits in a SysaToGrid.
        return (SysaToGrid) grid;
    }

    /**
     * @return Letter layer
     */
    private LetterLayer<? extends LetterBlock> getLetterLayer() {
        // Typed through the cast in getLayer.
        return getLayer();
    }

    /**
     * @return true if should be painted
     */
    private boolean shouldPaint() {
        // States are compared by value, so ACTIVE and any state with a higher value are painted,
        // and lower ones such as a block set INACTIVE by explodeBlock are not.
        return getState().getValue() >= ItemState.ACTIVE.getValue();
    }

    /**
     * Add a coin impact
     *
     * @param delay Delay before the counting will take to complete
     * @param totalValue Total value
     */
    public void addCoinImpact(final float delay, final int totalValue) {
        // The total arrives later through update's poll loop, which adds it to coinValue and
        // forces the coin image to be redrawn.
        coinImpactTimer.add(delay, totalValue);
    }

    @Override
    public void addHitTime(final float hitTarget, final float delay) {
        // A target of zero explodes the block at once; any other target goes through the base
        // queue that checkExplosionImpact reads.
        if (hitTarget == 0F) {
            explodeBlock(false, false);
        } else {
            super.addHitTime(hitTarget, delay);
        }
    }

    @Override
    public boolean canMove() {
        return true;
    }

    @Override
    public boolean canSelect() {
        // Example: with height 90 the block must sit less than 30 above its slot; it must also be
        // ACTIVE, not a power-up and free of queued hits.
        return movement.offsetY < getHeight() * 0.33F && getState() == ItemState.ACTIVE && !letterType.isPowerUp() &&
               !hasQueuedHit();
    }

    /**
     * Clear the coin value
     */
    public void clearCoinValue() {
        coinValue = 0;
    }

    @Override
    public void deselected() {
        // Pitch rises 0.1 per selected block and is capped at 3, so 5 selected gives 1.5 and 20 or
        // more gives 3.
        final float percent = getLetterLayer().getSelectedBlocks().size * 0.1F;
        final float pitch = Math.min(1F + percent, 3F);
        GameContext.get().selectSound.play(1F, pitch, 0F);
        selected = false;
        // The layer rebuilds its word after the flag has changed.
        getLetterLayer().setSelectedWord();
    }

    /**
     * Make this block explode
     *
     * @param caught true to skip the protection check, coins, power-up, score and bomb effects
     * @param skipCoins true to add the coins straight to the grid instead of throwing them as a particle
     */
    public void explodeBlock(final boolean caught, final boolean skipCoins) {
        // With caught set, everything up to the shared particles and the state change is skipped.
        if (caught == false) {
            // Protected blocks return here, so they get no particles and stay in their current
            // state.
            if (getLetterLayer().isProtected(this)) {
                return;
            }

            // We broke a block, so drop its coins and trigger its power-up. A coin not painted yet
            // has no image to drop.
            if (coinValue > 0) {
                // Coins go straight to the grid with a sound instead of flying off as a particle.
                if (skipCoins) {
                    GameContext.get().coinSound.play();
                    getLetterLayer().getGrid().addCoins(this, coinValue);
                } else if (this.coinTexture != null) {
                    final ParticleSpawner glower = getGrid().getGlowPainter();
                    // The coin is drawn with its lower-left corner at COIN_OFFSET of the block, so
                    // its centre adds half the coin size; with left 0, width 100 and a coin 40
                    // wide, centerX is 66 + 20 = 86.
                    final float centerX = getLeft() + getWidth() * COIN_OFFSET + this.coinTexture.getWidth() * 0.5F;
                    final float centerY = getBottom() + getHeight() * COIN_OFFSET + this.coinTexture.getHeight() * 0.5F;
                    final float origin = 0.5F;
                    final float life = 5F;
                    final float startDecay = 0F;
                    final float angle = 0F;
                    final float velocity = RandomUtil.random(1F) - 0.5F;
                    final float friction = 1F;
                    final float angularVelocity = (RandomUtil.random() - MathUtils.PI) * 500F;
                    final float rotation = 0F;
                    final float scaling = 0F;
                    final Color colour = Color.WHITE;
                    // Unlike the letter particle, the coin falls under negative gravity.
                    final float gravity = -3F;

                    final float particleWidth = this.coinTexture.getWidth();
                    glower.spawnParticle(coinTexture, centerX, centerY, origin, origin, life, startDecay, angle,
                            velocity, colour,
                            particleWidth, friction, rotation, angularVelocity, scaling,
                            gravity);
                }
                // Zeroed so the same coins cannot be dropped twice.
                coinValue = 0;
            }

            if (powerUp != null) {
                powerUp.activate();
            }

            // The popup can show 0 when no hit scored the block and setScore was not called.
            getGrid().getGlowPainter().showScorePopup(score, this);
            // Bombs trigger their blast and add a burst of 100 particles from the block's centre.
            if (letterType.isBomb()) {
                BombEffects.triggerBomb(this);
                ParticleUtils.burst(getGrid().getGlowPainter().bigGenericPool, 100, getMiddleX(), getMiddleY(), 2F, 1.5F);
            }
            getGrid().getMissionTracker().recordDestroyed(this);
        }
        // These effects run for caught blocks as well.
        getGrid().getGlowPainter().spawnLetterSparkle(this);
        getGrid().getGlowPainter().spawnRandomSparks(this);
        getGrid().getGlowPainter().spawnBurstParticles(this);
        GameContext.get().explodeSound.play();
        // INACTIVE stops painting through shouldPaint and blocks selection through canSelect.
        setState(ItemState.INACTIVE);
    }

    /**
     * Example: with height 100 and squash 0.8 the bottom moves down 10, and a draw 80 high scaled
     * about the centre then still reaches the unsquashed bottom edge.
     */
    @Override
    public float getBottom() {
        // Offset by the movement and shift down as the block gets squashed
        return super.getBottom() + movement.offsetY - getHeight() * 0.5F * (1F - squashY.getValue());
    }

    /**
     * @return Returns the coin texture
     */
    public CachedTexture getCoinTexture() {
        return coinTexture;
    }

    /**
     * @return Returns the numeric coin value of this block
     */
    public int getCoinValue() {
        return coinValue;
    }

    /**
     * Get the column using the linear index
     *
     * @param index Linear index in the grid
     * @return Returns the column from the linear index
     */
    public int getColumnFromIndex(final int index) {
        // Example: with 7 columns, index 16 gives column 2; getRowFromIndex gives row 2, and
        // getIndex maps them back to 2 * 7 + 2 = 16.
        return index % grid.getColumnCount();
    }

    /**
     * @return Returns the linear index of the item in the grid
     */
    public int getIndex() {
        return getRowIndex() * grid.getColumnCount() + getColumnIndex();
    }

    @Override
    public ItemMovement getItemMovement() {
        return movement;
    }

    @Override
    public float getLeft() {
        // Includes the horizontal movement offset, so drawing and particles follow the moving
        // block.
        return super.getLeft() + movement.offsetX;
    }

    /**
     * @return Returns the letter
     */
    public String getLetter() {
        return letter;
    }

    /**
     * @return Returns the texture for the letter
     */
    public CachedTexture getLetterTexture() {
        return letterTexture;
    }

    /**
     * @return Get the type of letter for this block
     */
    public LetterType getLetterType() {
        return letterType;
    }

    /**
     * @return Based on the letter's group in the word list return the colour in integer form
     */
    public int getParticleColour() {
        // Each of the four word-list groups has its own packed colour, and any other group falls
        // through to the last value; the letter must not be empty.
        final int letterIndex = getLetterLayer().getWordList().getLetterIndex(letter.charAt(0));
        switch (letterIndex) {
            case 0:
                return 0x00bef3ff;
            case 1:
                return 0x8fc742ff;
            case 2:
                return 0xfebe29ff;
            case 3:
                return 0xf36825ff;
            default:
                break;
        }

        return 0xffffffff;
    }

    /**
     * @return powerUp associated with the given letter block
     */
    public PowerUp getPowerUp() {
        return powerUp;
    }

    /**
     * Get the row from the linear index
     *
     * @param index Linear index in the grid
     * @return Returns the row from the linear index
     */
    public int getRowFromIndex(final int index) {
        return index / grid.getColumnCount();
    }

    public int getScore() {
        return score;
    }

    /**
     * Restarts the grow animation of the block
     */
    public void grow() {
        // Restarting from 0 makes the block grow back to full size at the pace set by the
        // SmoothValue's parameters.
        growth.setValue(0F);
        growth.setTarget(1F);
    }

    public void handleImpact() {
        // The bounce grows with landing speed relative to the smallest screen dimension: velocity
        // 40 with a minimum dimension of 400 gives -0.01; the volume is capped at 1, so speed 10
        // plays at 0.4 and speed 25 or more at full volume.
        squashY.bounce(0.7F, -movement.velocity / BaseScreen.getMinDimension() * 0.1F, 4F);
        GameContext.get().landSound.play(Math.min(movement.velocity / 25F, 1F));
    }

    @Override
    public void paint(final Batch batch, final float deltaTime) {
        if (shouldPaint()) {
            // Disposed cache textures are dropped so they are built again below.
            if (letterTexture != null && letterTexture.isDisposed()) {
                letterTexture = null;
            }

            if (letterTexture == null) {
                final TextureRegion baseTexture = getBaseLetterTexture();
                if (baseTexture != null) {
                    // Scales every base tile to letterTile0's width, so a 256-wide bomb tile with
                    // a 128-wide letterTile0 gets scale 0.5.
                    final float scale = (float) GameContext.get().letterTile0.getRegionWidth() / baseTexture.getRegionWidth();
                    // Only plain letters have their text drawn; other types are cached by texture
                    // alone.
                    letterTexture = getCachedTexture(batch, baseTexture,
                            letterType == LetterType.NONE ? getLetter() : null, GameFonts.letterFont, scale);
                }
            }
            // Power-ups without a base texture create their own image at the block's drawn size.
            if (letterTexture == null && powerUp != null) {
                letterTexture = powerUp.createTexture(batch, getWidth() * LetterBlockScale, getHeight() * LetterBlockScale);
            }

            if (letterTexture != null) {
                // The origin at the centre makes growth and squash scale around the middle of the
                // cell.
                batch.draw(letterTexture, getLeft(), getBottom(), getWidth() * 0.5F, getHeight() * 0.5F, getWidth(), getHeight(),
                        growth.getValue() * LetterBlockScale,
                        squashY.getValue() * LetterBlockScale * growth.getValue(), 0F);
            }

            if (selected) {
                paintGlow(batch);
            }
            // Drawn last so the coin sits above the tile and its glow.
            paintCoin(batch);
        }
    }

    /**
     * Draws the coin with its lower-left corner at COIN_OFFSET of the block, so a 100-wide block
     * at (0, 0) puts it at (66, 66); the image is built at 0.4 scale with the value printed and
     * rebuilt when null or disposed.
     */
    public void paintCoin(final Batch batch) {
        if (coinValue > 0) {
            if (coinTexture == null || coinTexture.isDisposed()) {
                coinTexture = getCachedTexture(batch, GameContext.get().coinTile, Integer.toString(coinValue),
                        GameFonts.coinFont, 0.4F);
            }

            final float centerX = getLeft() + getWidth() * COIN_OFFSET;
            final float centerY = getBottom() + getHeight() * COIN_OFFSET;
            batch.draw(coinTexture, centerX, centerY, coinTexture.getWidth(), coinTexture.getHeight());
        }
    }

    @Override
    public void paintGlow(final Batch batch) {
        if (shouldPaint()) {
            if (selected) {
                // The layer's selection colour tints the glow, and the batch is reset to white
                // after drawing.
                getLetterLayer().setSelectedColour(batch);
            }
            // Only paint the glow if there is a texture
            if (letterTexture != null && !letterTexture.isDisposed()) {
                // An existing glow is first looked up under the glow texture's key before one is
                // built.
                if (letterGlow == null || letterGlow.isDisposed()) {
                    final TextureCache cache = GameLoop.getCache(LETTER_BLOCK_CACHE);
                    letterGlow = cache.get(getGlowTexture().toString());
                }
                createLetterGlowIfRequired(batch);

                // The glow is drawn at 1.22 times the cell so it shows around the tile's edges.
                final float scale = 1.22F;
                batch.draw(letterGlow, getLeft(), getBottom(), getWidth() * 0.5F, getHeight() * 0.5F, getWidth(),
                        getHeight(), growth.getValue() * scale, scale * growth.getValue(), 0F);
                batch.setColor(Color.WHITE);
            }
        }
    }

    @Override
    public void reset() {
        // Makes the block visible and selectable again and clears any movement in progress.
        setState(ItemState.ACTIVE);
        movement.reset();
    }

    @Override
    public void selected() {
        // Same pitch rule as deselected.
        final float percent = getLetterLayer().getSelectedBlocks().size * 0.1F;
        final float pitch = Math.min(1F + percent, 3F);
        GameContext.get().selectSound.play(1F, pitch, 0F);
        selected = true;
        getLetterLayer().setSelectedWord();
    }

    /**
     * @param letter New letter to use
     */
    public void setLetter(final String letter) {
        // Cached images are cleared so the next paint builds them for the new letter.
        this.letter = letter;
        letterTexture = null;
        letterGlow = null;
        coinTexture = null;
    }

    /**
     * @param letterType Set the type of letter
     */
    public void setLetterType(final LetterType letterType) {
        this.letterType = letterType;
        // Changing the type always reactivates the block.
        setState(ItemState.ACTIVE);
        // Bombs and blanks get a placeholder letter, grow in and play a sound; the screen is told
        // through Gdx.app.postRunnable, so the call runs on the application thread after the
        // current work.
        if (letterType.isBomb() || letterType.isBlank()) {
            setLetter(" ");
            grow();
            GameContext.get().landSound.play();
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    getLetterLayer().getGrid().getScreen().onBlockAdded(LetterBlock.this);
                }
            });
        }

        if (letterType.isPowerUp()) {
            setLetter(" ");
            coinValue = 0; // do not put coins on power ups.

            // For power-ups the screen is told, also deferred, that the block is removed.
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    getLetterLayer().getGrid().getScreen().onBlockRemoved(LetterBlock.this);
                }
            });
        }
    }

    /**
     * @param powerUp powerUp to set with this letter block
     */
    public void setPowerUp(final PowerUp powerUp) {
        this.powerUp = powerUp;
    }

    public void setScore(final int score) {
        this.score = score;
    }

    @Override
    public void setup(final int columnIndex, final int rowIndex) {
        super.setup(columnIndex, rowIndex);

        // The block is reset to a plain letter with no hits, coins, score or power-up before it
        // gets its new letter.
        letterType = LetterType.NONE;
        clearHits();
        setLetter(getLetterLayer().getNewLetter());
        coinValue = 0;
        score = 0; // force score to be checked later.
        powerUp = null;
        coinImpactTimer.clear();

        // Only when RandomUtil.random(6) returns 0 does the block get coins; otherwise it keeps
        // zero.
        if (RandomUtil.random(6) != 0) {
            return;
        }

        final int letterIndex = getLetterLayer().getWordList().getLetterIndex(letter.charAt(0));

        switch (letterIndex) {
            case 0:
            case 1:
                // Coins scale with the level: at level 3, groups 0 and 1 give 3, group 2 gives 6
                // and group 3 gives 15; other groups get none.
                coinValue = getGrid().getLevel() * 1;
                break;
            case 2:
                coinValue = getGrid().getLevel() * 2;
                break;
            case 3:
                coinValue = getGrid().getLevel() * 5;
                break;
            default:
                break;
        }
    }

    @Override
    public boolean update(final float delta) {
        // Hits are handled before coin impacts, so a block exploding this frame has dropped its
        // coins before new ones are added.
        checkExplosionImpact();
        coinImpactTimer.update(delta);
        // Every impact that matured this frame adds its rounded value, and the coin image is
        // cleared so the new number is drawn.
        while (coinImpactTimer.poll()) {
            coinValue += Math.round(coinImpactTimer.getValue());
            coinTexture = null;
        }

        return super.update(delta);
    }

    @Override
    public LetterLayer<LetterBlock> getLayer() {
        // Unchecked cast; the block assumes its layer is a LetterLayer of LetterBlocks.
        return (LetterLayer<LetterBlock>) super.getLayer();
    }
}
