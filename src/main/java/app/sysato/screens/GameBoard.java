package app.sysato.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Align;
import com.solvetor.gamebase.adverts.AdvertsManager;
import com.solvetor.gamebase.controls.tutorial.TutorialPage;
import com.solvetor.gamebase.particles.GenericParticle;
import com.solvetor.gamebase.screens.BaseScreen;
import com.solvetor.sysato.controls.PowerUpTimer;
import com.solvetor.sysato.game.SysaToGameOverHandler;
import com.solvetor.sysato.grid.LetterBlock;

import app.core.base.ui.backgrounds.Backgrounds;
import app.gamebase.particles.ParticlePool;
import app.sysato.SysaTo;
import app.sysato.fonts.GameFonts;
import app.sysato.grid.SysaToGrid;
import app.sysato.hud.CoinCounter;
import app.sysato.hud.summary.MissionTracker;
import app.sysato.modes.GameMode;
import app.sysato.powerups.PowerUp;
import com.game.util.gl.GLUtil;
import engine.game.core.screens.GameScreen;
import engine.kit.gui.widgets.pages.PageList;
import engine.kit.gui.widgets.styles.dialogs.DialogStyle;
import game.engine.core.render.Batch;
import game.shared.puzzle.GameContext;
import game.shared.engine.render.text.FontFactory;
import game.shared.engine.render.text.ScaledFont;
import lib.engine.common.text.Localisation;

/**
 * The board: the letter grid under a line of score, level and coins. Touching and dragging over
 * the grid selects a path of letters and letting go plays the word. A power-up's effect runs on
 * the timer under that line; the tutorial runs on the player's first game; when the grid is full
 * the results show over it and an advert is asked for.
 */
public class GameBoard extends GameScreen {
    public static final int COLUMNS = 6, ROWS = 9;
    public static final String TUTORIAL_SEEN = "tutorial-seen";
    /** The game runs at this speed while a power-up slows it. */
    public static final float SLOW_FACTOR = 0.4f;
    private static float deltaTime;

    public final SysaToGrid grid;
    public final CoinCounter coinCounter;
    public final ParticlePool<GenericParticle> sparkPool = new ParticlePool<>(GenericParticle.class, 300);
    public PageList<TutorialPage> tutorial;
    public PowerUpTimer powerUpTimer;
    /**
     * advertAsked is set on the first frame with results and cleared once they are gone, so each
     * game asks once.
     */
    public boolean started, advertAsked;
    /** Seconds since the last word; a hint waits for the grid's hint delay. */
    public float idleTime;
    public String scoreText = "0", levelText, message;
    public FontFactory.Settings messageFont;
    public float messageTime;
    public int wordScore;
    public float wordScoreTime;

    @SuppressWarnings("unchecked")
    public GameBoard(com.game.core.app.GameContext game) {
        super(game);
        // coinCounter is still null here, so nothing run from the grid's constructor may read it.
        grid = new SysaToGrid(this, COLUMNS, ROWS, new Class[0], new Class[] {SysaToGameOverHandler.class}, new GameMode(this));
        coinCounter = new CoinCounter(this);
        grid.setMissionTracker(new MissionTracker(this));
        // Reads the grid's level, so it has to come after the grid is built.
        refreshLevel();
    }

    /** The time of the frame being played, in seconds. */
    public static float getDeltaTime() {
        return deltaTime;
    }

    @Override
    public String getName() {
        return "game-board";
    }

    /** The player's first game starts with the tutorial, which the record then remembers. */
    @Override
    public void onInit() {
        Backgrounds.BackgroundTexture background = new Backgrounds.BackgroundTexture(GameContext.get().panelTile, 20);
        tutorial = new PageList<>(this, Gdx.files.classpath(grid.getMissionDetails()[0].getTutorialPath()), TutorialPage.class,
                BoardTutorialDialog.class, BaseScreen.toPixels(0.85f), new DialogStyle(background, GameFonts.scoreFont, GameFonts.scoreFont), null);
        // The item is added before the tutorial starts, so the tutorial counts as seen even if the
        // game ends during it.
        if (SysaTo.getUser().getInventoryItemCount(TUTORIAL_SEEN) == 0) {
            SysaTo.getUser().addInventoryItem(TUTORIAL_SEEN, 1);
            tutorial.start();
        }
    }

    @Override
    public void onFadeInComplete() {
        // Until the fade-in ends, isStarted stays false.
        started = true;
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        float margin = BaseScreen.toPixels(0.03f);
        coinCounter.setHeight(BaseScreen.toPixels(0.07f));
        coinCounter.setWidth(BaseScreen.toPixels(0.3f));
        // Pinned to the top right corner, one margin in from each edge.
        coinCounter.setPosition(getWidth() - coinCounter.getWidth() - margin, getHeight() - coinCounter.getHeight() - margin);
        // The timer's place depends on the coin counter, so it moves with it; before the first
        // power-up there is no timer.
        if (powerUpTimer != null) placePowerUpTimer();
    }

    /** Under the line of score, level and coins, on the left. */
    private void placePowerUpTimer() {
        float margin = BaseScreen.toPixels(0.03f);
        // A margin below the counter's bottom, so the counter must be laid out first.
        powerUpTimer.setPosition(margin, coinCounter.getBottom() - PowerUpTimer.getScaledSize() - margin);
    }

    @Override
    public boolean updateLogic(float delta) {
        // Stored first so everything updated below reads this frame's time.
        deltaTime = delta;
        idleTime += delta;
        // These go negative; only a value above zero shows the message or the word score.
        messageTime -= delta;
        wordScoreTime -= delta;
        boolean changed = super.updateLogic(delta);
        grid.updateTimers(delta);
        grid.getMissionTracker().onTimeTick(delta);
        changed |= sparkPool.update(delta);
        // Hides an expired timer; isSlowMotion already ends at expiry whether or not it is hidden.
        if (powerUpTimer != null && powerUpTimer.isVisible() && powerUpTimer.isExpired()) powerUpTimer.setVisible(false);
        // The flag is set even when there is no adverts manager, so no later frame asks again.
        if (grid.getResults() != null && !advertAsked) {
            advertAsked = true;
            AdvertsManager adverts = game.advertsManager;
            if (adverts != null) adverts.showAdvert(AdvertsManager.AdvertType.INTERSTITIAL);
        }
        // Cleared once the results are gone, so the next game's results ask again.
        advertAsked &= grid.getResults() != null;
        // Letters drop on timers, so frames keep coming while the game is played.
        return changed || grid.isPlaying() || messageTime > 0 || wordScoreTime > 0;
    }

    @Override
    public void drawContent(Batch batch, float delta) {
        super.drawContent(batch, delta);
        sparkPool.render(batch);
        float margin = BaseScreen.toPixels(0.03f);
        float top = coinCounter.getTop();
        ScaledFont font = GameFonts.scoreFont.getFont();
        // The score font is shared with other text, so its scale is set before every draw.
        font.setScale(1);
        // The word's points show after the score for the second that addWordScore sets.
        font.drawLine(batch, scoreText + (wordScoreTime > 0 ? "  +" + wordScore : ""), margin, top, getWidth(), Align.left);
        font.drawLine(batch, levelText, 0, top, getWidth(), Align.center);
        if (messageTime > 0) {
            // Drawn centred just under the coin counter while messageTime lasts.
            messageFont.getFont().drawLine(batch, message, 0, coinCounter.getBottom() - margin, getWidth(), Align.center);
        }
    }

    /** Runs the power-up's effect on the timer, which shows how long it has left. */
    public void startPowerUp(PowerUp powerUp) {
        // Made on the first power-up and reused; a later power-up restarts it from the full
        // duration.
        if (powerUpTimer == null) powerUpTimer = new PowerUpTimer(this);
        powerUpTimer.start(powerUp.getTexture(), PowerUp.DURATION, PowerUpTimer.TimeType.FREEZE_TIME, PowerUp.FREEZE_TIME);
        powerUpTimer.setVisible(true);
        placePowerUpTimer();
    }

    public void showMessage(String text, Color colour) {
        message = text;
        messageFont = new FontFactory.Settings(0.07f, colour);
        // Seconds the message stays on screen.
        messageTime = 2;
    }

    public void addWordScore(int score) {
        wordScore = score;
        wordScoreTime = 1;
        // A word resets the idle time, so hints wait the full delay again.
        idleTime = 0;
    }

    public void updateScore() {
        scoreText = grid.getScoreText();
    }

    public void refreshLevel() {
        levelText = Localisation.format("board-level", grid.getLevel());
    }

    /** Hints wait for the grid's hint delay after the last word; a delay of 0 (the tutorial) means none. */
    public boolean isHintsEnabled() {
        int delay = grid.getHintDelay();
        // Example: with a delay of 5, hints show once 5 seconds pass without a word.
        return delay > 0 && idleTime >= delay;
    }

    /** The game stands still while the tutorial runs. */
    public boolean isSuspended() {
        return tutorial.isActive();
    }

    public boolean isPaused() {
        return paused || (dialog != null && dialog.gamePaused());
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isActive() {
        // False while another screen is showing, even if this one is not paused.
        return game.getScreen() == this && !isPaused();
    }

    /** A dialog on the board takes the touches. */
    public boolean isInputBlocked() {
        return dialog != null;
    }

    public boolean isSlowMotion() {
        return powerUpTimer != null && powerUpTimer.isVisible() && !powerUpTimer.isExpired();
    }

    public float getSlowFactor() {
        return SLOW_FACTOR;
    }

    public float getSpeedMultiplier() {
        // 0.4 while a power-up runs: a 0.1 second frame moves the game by 0.04 seconds.
        return isSlowMotion() ? getSlowFactor() : 1;
    }

    public float getGameTimeFactor() {
        return getSpeedMultiplier();
    }

    /** A slowing power-up's own time runs at full speed. */
    public float getFreezeTimeFactor() {
        return 1;
    }

    public void onHintShown() {
        GLUtil.requestRender();
    }

    public void onBlockAdded(LetterBlock block) {
        grid.getGlowPainter().spawnLetterSparkle(block);
    }

    public void onBlockRemoved(LetterBlock block) {
        GLUtil.requestRender();
    }

    @Override
    public void pause() {
        // Set before super so anything it calls sees the board as paused.
        paused = true;
        super.pause();
    }

    @Override
    public void resume() {
        // Cleared before super for the same reason as in pause.
        paused = false;
        super.resume();
    }
}
