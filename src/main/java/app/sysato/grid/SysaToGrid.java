/*
 * Runs one round of the falling-letter word game. A FallingBlockCreator drops LetterBlocks into a
 * LetterLayer, and this class sets how fast they drop and where each one lands. It also tracks
 * score, coins, words, combos and levels, and at game over folds the round's results into the
 * stored user record and opens a ResultsPanel. Each frame, update() sets the drop timer, runs the
 * base update, handles game over once (guarded by resultsShown) and drives the HintSolver.
 * updateTimers separately advances gameTime and the creator's drop timer. Word, score and coin
 * events use missionTracker, so setMissionTracker must be called before any of them.
 */
package app.sysato.grid;

import com.badlogic.gdx.math.Rectangle;
import com.solvetor.backendshared.objects.users.sysato.SysaToUser;
import com.solvetor.gamebase.game.gameoverhandlers.GameOverHandler;
import com.solvetor.gamebase.game.grid.FallingBlockCreator;
import com.solvetor.gamebase.game.grid.GridItem;
import com.solvetor.gamebase.game.grid.ItemState;
import com.solvetor.gamebase.game.missionhandlers.MissionHandler;
import com.solvetor.gamebase.screens.BaseScreen;
import com.solvetor.sysato.game.missions.MissionDetails;
import com.solvetor.sysato.grid.LetterBlock;
import com.solvetor.sysato.grid.LetterLayer;
import com.solvetor.sysato.iap.shop.items.DropSpeedBooster;

import app.engine.core.Services;
import app.engine.core.animation.GridAnimator;
import app.base.game.play.grid.Grid;
import app.base.game.play.grid.ItemCreatedListener;
import app.engine.dictionary.WordList;
import engine.game.core.screens.GameScreen;
import game.shared.engine.core.GameLoop;
import lib.engine.common.text.Localisation;
import game.engine.core.render.Batch;
import game.shared.engine.render.cache.CachedTexture;
import app.engine.render.glow.GlowBackground;
import game.shared.engine.render.cache.GlowCache;
import app.engine.render.glow.GlowProvider;
import lib.engine.common.words.created.CreatedWord;
import app.engine.score.ScoreCounter;
import app.engine.solver.HintSolver;
import app.engine.solver.SolverListener;
import com.game.util.gl.GLUtil;
import game.engine.util.log.Logger;
import game.engine.util.text.StringUtil;
import game.shared.puzzle.GameContext;
import app.sysato.SysaTo;
import app.sysato.animation.LetterAnimator;
import app.sysato.hud.summary.MissionTracker;
import app.sysato.hud.summary.ResultsPanel;
import app.sysato.modes.GameMode;
import app.sysato.powerups.PowerUpRandom;
import app.sysato.screens.GameBoard;
import com.badlogic.gdx.graphics.Color;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

public class SysaToGrid extends Grid implements GlowProvider, GlowBackground, SolverListener {

    /**
     * Holds every letter block; its total, falling and landed counts drive drop pacing, hint
     * requests and the finished check.
     */
    public final LetterLayer<LetterBlock> letterLayer;
    public final FallingBlockCreator blockCreator;
    public final ParticleSpawner glowPainter;
    public final HintSolver hintHelper;
    public final PowerUpRandom powerUpRandom;
    /**
     * Minimum fill of the board: the column count times half the rows, rounded up. For example, 7
     * columns and 9 rows give 7 * 5 = 35.
     */
    public final int targetLetters;
    /**
     * Upper cap on the fill that needsMoreLetters aims for: all cells minus one row minus one. For
     * 7x9 that is 63 - 7 - 1 = 55.
     */
    public final int maxLetters;
    public final ScoreCounter score = new ScoreCounter();
    public final HashSet<String> foundWords = new HashSet<>();
    public final GameMode gameMode;
    /**
     * Read once at construction; computeDropInterval adds it to the base interval.
     */
    public final float dropSpeed = DropSpeedBooster.getSpeedBonus();
    /**
     * Set only by the creator's grid-full listener and cleared by endGame; isFinished also
     * requires that no letters are still falling.
     */
    public boolean gridFull;
    public int coinsCollected;
    public int lettersUsed;
    public CreatedWord bestWord;
    public int landedCount = 0;
    public int wordCount = 0;
    public float gameTime = 0;
    public MissionTracker missionTracker;
    public ResultsPanel results;
    public float skillScore;
    public boolean targetReached;
    /**
     * Runs for every block the creator makes. It aims the block at its row, lifts it onto the
     * column's stack, gives it a power-up and updates the counts.
     */
    public ItemCreatedListener blockListener = new ItemCreatedListener() {
        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public void onItemCreated(GridItem item) {
            LetterBlock block = (LetterBlock) item;
            block.movement.targetY = getGridHeight() + getGridBottom() - getRowOffset(block.getRowIndex());
            float highestLetterInColumn = letterLayer.getHighestLetterInColumn(item.getColumnIndex(), block);

            // If the block's bottom is at or below the top letter in its column, the target is
            // raised by the gap. For example, a highest letter at 300 and a bottom at 280 add 20.
            if (block.getBottom() <= highestLetterInColumn) {
                block.movement.targetY += highestLetterInColumn - block.getBottom();
            }

            powerUpRandom.assign(block);

            // landedCount grows with every created block; once it reaches targetLetters,
            // targetReached stays true for the rest of the object's life.
            if (++landedCount >= targetLetters) {
                targetReached = true;
            }
            letterLayer.incrementTotalLetters();

            // Once the board holds the target number of letters, pacing is recomputed so the
            // creator can leave fast drop for the level-based interval.
            if (letterLayer.getTotalLetterCount() >= targetLetters) {
                updateDropTimer();
            }
        }
    };
    /**
     * Level last announced by updateCombo. It starts at 1 to match getLevel when no words have
     * been made.
     */
    public int lastLevel = 1;
    /**
     * Baseline level for computeDropInterval. It stays 0 until endGame resets it to the current
     * level.
     */
    public int startLevel;
    public boolean fastDrop;
    public boolean newMostCoins;
    public boolean newHighScore;
    public boolean newMostWords;
    public float lengthScore;
    public float speedScore;
    /**
     * Count of consecutive selections of five or more characters; updateCombo resets it to 0 on
     * any shorter one.
     */
    public int comboStreak = 0;
    public int bestCombo;
    /**
     * Buffer of rows * columns cells, allocated on first use by buildLetterMap and overwritten on
     * every call.
     */
    public byte[] letterMap;
    public boolean resultsShown;
    /**
     * Start index handed to the solver; it is changed only through setHintIndex.
     */
    public int hintIndex;
    /**
     * True from requestHint until setHintIndex is called or no hint word is on the board, so
     * updateHints does not request a second hint meanwhile.
     */
    public boolean hintPending;

    public SysaToGrid(GameScreen gdxScreen, int columns, int rows, Class<? extends MissionHandler>[] missionHandlers, Class<? extends GameOverHandler>[] gameOverHandlers, GameMode gameMode) {
        super(gdxScreen, columns, rows, missionHandlers, gameOverHandlers);

        setName("word-nut-grid");
        this.gameMode = gameMode;

        // The power-up random state is restored from the user here and saved back at game over, so
        // it carries across games.
        powerUpRandom = new PowerUpRandom(SysaTo.getUser().getPowerUpRandValue());
        letterLayer = new LetterLayer<>(this, SysaTo.getInstance().getDictionary());
        blockCreator = new FallingBlockCreator(letterLayer, LetterBlock.class);
        blockCreator.addListener(blockListener);
        // The drop timer is advanced by updateTimers instead, where it only runs while the grid is
        // playable and the screen has started.
        blockCreator.updateTimerInUpdate = false;
        blockCreator.gridFullListener = new FallingBlockCreator.GridFullListener() {
            @Override
            public void onGridFull() {
                gridFull = true;
            }
        };
        letterLayer.setBlockCreator(blockCreator);

        // These depend on the row and column counts, so they are computed after the base
        // constructor has set up the grid.
        targetLetters = getColumnCount() * ((getRowCount() + 1) / 2);
        maxLetters = (getColumnCount() * getRowCount()) - getColumnCount() - 1;

        GridAnimator letterUpdater = new LetterAnimator(letterLayer);
        letterUpdater.speed = 2f;
        letterUpdater.acceleration = 1f;
        registerUpdatable(letterUpdater);
        addLayer(letterLayer);
        forcePaintText = true;
        // The screen is cast to GameBoard here, as it is in getScreen.
        glowPainter = new ParticleSpawner(this, (GameBoard) screen);
        hintHelper = new HintSolver(SysaTo.getInstance().getDictionary(), getRowCount(), getColumnCount());
    }

    /**
     * Builds this game's length, speed and skill scores and blends each into the user's running
     * rating with a weight of 1/100. For example, an old speed of 2.0 and a game speed of 4.0 give
     * (4 + 198) / 100 = 2.02.
     */
    public final void updateUserStats() {
        SysaToUser wordUser = SysaTo.getUser();

        // sort words by length
        ArrayList<CreatedWord> createdWords = new ArrayList<>(getCreatedWords());
        // Ascending length order makes the exponential smoothing in the two score methods weigh
        // the longest words most, since later entries count more.
        Collections.sort(createdWords, new Comparator<CreatedWord>() {
            @Override
            public int compare(CreatedWord o1, CreatedWord o2) {
                return o1.getLength() - o2.getLength();
            }
        });

        // find the best scoring and the largest word stats
        int bestPoints = 0;
        int pointsForLargest = 0;
        int longest = 0;

        for (CreatedWord createdWord : createdWords) {
            // A strict greater-than keeps the first word with the top points, which is the
            // shortest one among ties.
            if (createdWord.getPoints() > bestPoints) {
                bestWord = createdWord;
                bestPoints = createdWord.getPoints();
            }

            if (createdWord.getLength() == longest && createdWord.getPoints() > pointsForLargest || createdWord.getLength() > longest) {
                longest = createdWord.getLength();
                pointsForLargest = createdWord.getPoints();
            }
        }
        lengthScore = computeLengthScore(createdWords);
        speedScore = computeSpeedScore(createdWords);
        // For example, a length score of 8 and a speed score of 2 give (8^1.6 ≈ 27.86 + 2) / 4 ≈
        // 7.46.
        skillScore = (float) ((Math.pow(lengthScore, 1.6) + speedScore) / 4.0);

        float oldSpeed = wordUser.getWordSpeedScore();
        float oldLength = wordUser.getWordLengthScore();
        float oldSkill = wordUser.getPlayerSkillRating();

        float newSpeed = (speedScore + (oldSpeed * 99)) / 100f;
        float newLength = (lengthScore + (oldLength * 99)) / 100f;
        float newSkill = (skillScore + (oldSkill * 99)) / 100f;

        // Practice games are left out of the games-played count only; every other stat below is
        // still written.
        if (!isPractice()) {
            wordUser.incrementTotalGamesPlayed();
        }

        //  ==============================  Update User stats ==============================
        // update user stats
        wordUser.setWordLengthScore(newLength);
        wordUser.setWordSpeedScore(newSpeed);
        wordUser.setPlayerSkillRating(newSkill);

        wordUser.setBestNutCombo(getBestCombo());
        wordUser.setLongestGame(getGameTime());

        // best score
        wordUser.setBestWordLengthScore(lengthScore);
        wordUser.setBestWordSpeedScore(speedScore);
        wordUser.setBestSkillRating(skillScore);

        // high scores
        newMostCoins = wordUser.setMostCoinsCollected(gameMode.getCoinsCollected());
        newHighScore = wordUser.setHighestScore(score.value);
        newMostWords = wordUser.setMostWords(getWordCount());
        wordUser.setMostLetters(getLettersUsed());

        // cumulative scores
        wordUser.addToTotalGameTime(getGameTime());
        wordUser.addToTotalCoinsCollected(gameMode.getCoinsCollected());
        wordUser.addToTotalScore(score.value);
        wordUser.addToTotalWords(getWordCount());
        wordUser.addToLettersUsed(getLettersUsed());
    }

    /**
     * Estimated time to fill every empty cell at the creator's current drop rate.
     */
    public float getDropInterval() {
        return getDropTimeFor(blockCreator.getTimeBetweenLetterDrops());
    }


    /**
     * While the board is still filling this returns 1000, during the tutorial 0, and otherwise the
     * drop interval rounded up; for example, 12.3 gives 13.
     */
    public int getHintDelay() {
        if (needsMoreLetters()) {
            return 1000;
        }
        if (getScreen().tutorial.isActive()) {
            return 0;
        }
        return Math.max((int) Math.ceil(getDropInterval()), 0);
    }

    public final boolean isBlocked() {
        return false;
    }

    public boolean isTimed() {
        return false;
    }

    /**
     * Revives a finished game. It extends the layer, clears the full flag and rebases startLevel
     * so drops begin slow again, then closes the results panel. This needs results to be non-null,
     * so it only works after update has handled game over. Resetting resultsShown lets the next
     * game over record stats again.
     */
    public void endGame() {

        letterLayer.extendGame();
        gridFull = false;
        startLevel = getLevel();
        continueGame();
        resultsShown = false;
        results.hide();
        Services.music.setPaused(false);
        results.dispose();
        results = null;
    }

    /**
     * Only one solve runs at a time; a call while the solver is busy does nothing.
     */
    public void requestHint() {
        if (hintHelper.isRunning()) {
            return;
        }
        hintHelper.setRunning(true);
        hintHelper.start(buildLetterMap(), null, 4, hintIndex, this);
        hintPending = true;
    }

    public final void updateHints() {

        if (isPlaying()) {
            if (getScreen().isHintsEnabled()) {

                // A hint is requested once fewer than 15% of the letters are still falling; for
                // example, 3 falling of 40 is 0.075. Otherwise the pending flag clears when no
                // hint word is shown.
                if ((float) letterLayer.getFallingLetterCount() / letterLayer.getTotalLetterCount() < 0.15f && !hintPending) {
                    requestHint();

                } else if (letterLayer.getHintWordBlocks() == null) {
                    hintPending = false;
                }
            }

            if (hintHelper.isRunning()) {
                hintHelper.update();
            }
        }
    }

    // Cells the solver may not use are marked with Byte.MIN_VALUE; only the first three blanks are passed on.
    public final byte[] buildLetterMap() {
        // The buffer is row-major, with cell index y * columns + x; with 7 columns, x = 2 and y =
        // 3 map to 23. The returned array is the shared buffer, so the next call changes it.
        if (letterMap == null) {
            letterMap = new byte[getRowCount() * getColumnCount()];
        }
        int blankLetters = 0;
        WordList wordList = SysaTo.getInstance().getDictionary();

        for (int y = 0; y < getRowCount(); y++) {
            for (int x = 0; x < getColumnCount(); x++) {

                LetterBlock letterBlock = letterLayer.getLetter(x, y);
                if (letterBlock != null && letterBlock.getState() == ItemState.ACTIVE && letterBlock.canSelect()) {

                    if (wordList.contains(letterBlock.getLetter())) {
                        letterMap[(y * getColumnCount()) + x] = wordList.encode(letterBlock.getLetter().charAt(0));

                    } else if (StringUtil.equal(letterBlock.getLetter(), " ")) {

                        // Blanks are counted in scan order, row 0 first, so only the first three
                        // blanks found are encoded.
                        if (blankLetters++ < 3) {
                            letterMap[y * getColumnCount() + x] = wordList.encode(letterBlock.getLetter().charAt(0));

                        } else {
                            letterMap[y * getColumnCount() + x] = Byte.MIN_VALUE;
                        }

                    } else {
                        letterMap[y * getColumnCount() + x] = Byte.MIN_VALUE;
                    }

                } else {
                    letterMap[y * getColumnCount() + x] = Byte.MIN_VALUE;
                }
            }
        }
        return letterMap;
    }

    public int getBestCombo() {
        return bestCombo;
    }

    public int getCoinsCollected() {
        return coinsCollected;
    }

    public final Collection<CreatedWord> getCreatedWords() {
        return letterLayer.getCreatedWords();
    }

    /**
     * For example, with base interval plus bonus equal to 2: at level 1 with startLevel 0 it is 2
     * * 1.5 / 1.5 = 2. Right after endGame at the same level it is 2 * 1.5 / 0.5 = 6.
     */
    public final float computeDropInterval() {
        // The interval shrinks as the level rises. The level is counted from startLevel, so after
        // endGame the letters start slow again.
        return (GridSettings.dropInterval + dropSpeed) * 1.5f / ((float) (getLevel() - startLevel) + 0.5f);
    }

    public ResultsPanel getResults() {
        return results;
    }

    public GameBoard getScreen() {
        return (GameBoard) parent;
    }

    public float getSkillScore() {
        return skillScore;
    }

    public boolean isGridFull() {
        return gridFull;
    }

    public ParticleSpawner getGlowPainter() {
        return glowPainter;
    }

    public float getGridSpan() {
        return getGridBottom() + getGridHeight();
    }

    public CreatedWord getBestWord() {
        return bestWord;
    }

    public HashSet<String> getFoundWords() {
        return foundWords;
    }

    public int getLettersUsed() {
        return lettersUsed;
    }

    /**
     * The level rises every five words: 0–4 words give 1, 5–9 give 2.
     */
    public int getLevel() {
        return (wordCount / 5) + 1;
    }

    public int getTargetLetters() {
        return targetLetters;
    }

    public MissionTracker getMissionTracker() {
        return missionTracker;
    }

    public MissionDetails[] getMissionDetails() {
        return missionTracker.getMissionDetails();
    }

    public PowerUpRandom getPowerUpRandom() {
        return powerUpRandom;
    }

    public int getScore() {
        return score.value;
    }

    public void setHintIndex(int hintIndex) {
        hintPending = false;
        this.hintIndex = hintIndex;
    }

    public String getScoreText() {
        return score.toString();
    }

    public float getGameTime() {
        return gameTime;
    }

    public int getWordCount() {
        return wordCount;
    }

    @Override
    @SuppressWarnings("unchecked")
    public CachedTexture getGlow(Batch batch) {
        // The glow is cached in the "game" cache, keyed by this grid. When it is missing or
        // disposed, the glow region is redrawn at 20% of the grid size into the shared glow cache
        // and a new texture is made.
        CachedTexture glow = GameLoop.getCache("game").get(this);

        if (glow == null || glow.isDisposed()) {
            GlowCache glowHelper = GlowCache.getInstance();
            Rectangle bounds = glowHelper.reserve(getWidth() * 0.2f, getHeight() * 0.2f);

            batch = glowHelper.begin(batch);
            batch.setShader(null);
            batch.draw(GameContext.get().glowRegion, bounds.x, bounds.y, bounds.width, bounds.height);
            glow = glowHelper.createGlow(this, "game", 1f, 0.6f, 1f);
        }
        return glow;
    }

    public HintSolver getHintHelper() {
        return hintHelper;
    }

    public void refreshGrid() {
        rebuild();
    }

    /**
     * Besides deselecting, this ends the mission tracker's run for the game, so it belongs to
     * game-over handling.
     */
    public final void clearSelection() {
        letterLayer.deselectAll();
        missionTracker.finish(this, getCreatedWords(), isPractice());
    }

    /**
     * The fill target is min(max(targetLetters, cells - floor(90 / interval)), maxLetters). For
     * example, a 7x9 board with an interval of 2 gives max(35, 63 - 45) = 35, so letters fast-drop
     * until 35 are on the board.
     */
    public boolean needsMoreLetters() {
        int count = (int) Math.floor(90.0f / blockCreator.getTimeBetweenLetterDrops());
        return letterLayer.getTotalLetterCount() < Math.min(Math.max(targetLetters, (getColumnCount() * getRowCount()) - count), maxLetters);
    }

    public boolean hasLandedBelowTarget() {
        return letterLayer.getLandedLetterCount() < targetLetters;
    }

    public boolean hasSelection() {
        return letterLayer.getSelectedBlocks().size > 0;
    }

    public final boolean isPlayable() {
        return !isBlocked() && !isGameOver();
    }

    public boolean isTargetReached() {
        return targetReached;
    }

    @Override
    public void paint(Batch batch, float deltaTime) {
        super.paint(batch, deltaTime);
        batch.setColor(Color.WHITE);
        glowPainter.render(batch);
    }

    @Override
    public void pause() {
        Services.music.setPaused(true);
        super.pause();
    }

    public boolean isNewHighScore() {
        return newHighScore;
    }

    @Override
    public void resume() {
        Services.music.setPaused(isGameOver());
        super.resume();
    }

    public boolean isFastDropping() {
        return fastDrop;
    }

    /**
     * The bottom is placed at 40% of the space left under the top and bottom areas, but never
     * below a small margin.
     */
    @Override
    public void screenResized() {
        super.screenResized();
        setSizes();
        float bottomAreaSize = BaseScreen.toPixels(0.3f);
        float freeSpace = (screen.getHeight() - bottomAreaSize - getHeight()) * 0.4f;
        setLeft(BaseScreen.toPixels(0.005f));
        setBottom(Math.max(BaseScreen.toPixels(0.005f), freeSpace));
    }

    /**
     * The width fits the shorter screen side and the height is at least the width. Blocks are
     * square, sized from the width divided by GameBoard.COLUMNS rather than the grid's own column
     * count.
     */
    public final void setSizes() {
        setWidth(Math.min(BaseScreen.getScreenWidth(), BaseScreen.getScreenHeight()) - BaseScreen.toPixels(0.01f));
        float topAreaSize = BaseScreen.toPixels(0.4f);
        setHeight(Math.max(screen.getHeight() - topAreaSize, getWidth()));
        setBlockWidth(getWidth() / GameBoard.COLUMNS);
        setBlockHeight(getWidth() / GameBoard.COLUMNS);
    }

    public boolean isNewMostCoins() {
        return newMostCoins;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {

        // Blocked touches are reported as handled, so the base class never sees them.
        if (isTouchBlocked(pointer)) {
            return true;
        }
        letterLayer.selectWordHintIfRequired();
        return super.touchUp(screenX, screenY, pointer, button);
    }

    public boolean isNewMostWords() {
        return newMostWords;
    }

    /**
     * A suspended screen returns false before any pacing, game-over or hint work runs.
     */
    @Override
    public boolean update(float delta) {
        delta *= getScreen().getSpeedMultiplier();
        if (getScreen().isSuspended()) {
            return false;
        }

        updateDropTimer();
        boolean updated = super.update(delta);

        // resultsShown makes this run once per game over. It records stats, stops the music, logs
        // coins, finishes missions, opens the results and saves the power-up random state.
        if (!resultsShown && isGameOver()) {
            updateUserStats();
            Services.music.stop();
            Services.music.setPaused(true);
            Services.analytics.logCoins(Services.wallet.getBalance(), coinsCollected, false, "in-game", "in-game");
            clearSelection();
            results = new ResultsPanel((GameBoard) getParent(), missionTracker.getMissionDetails());
            resultsShown = true;
            SysaTo.getUser().setPowerUpRandValue(powerUpRandom.getValue());
        }

        updateHints();

        // The screen is notified every frame while a hint word is on the board and its progress is
        // above zero.
        if (letterLayer.getHintWordBlocks() != null && letterLayer.getHintProgress() > 0) {
            getScreen().onHintShown();
        }
        return updated;
    }

    public boolean isScreenPaused() {
        return getScreen().isPaused();
    }

    public final void updateDropTimer() {
        // After game over the creator stays paused; otherwise the fill level chooses fast or
        // normal drop.
        if (isGameOver()) {
            blockCreator.setPaused(true);
        } else {

            if (needsMoreLetters()) {
                startFastDrop();
            } else {
                startNormalDrop();
            }
        }
    }

    /**
     * Fast drop ignores the screen's pause state and drops one letter every 0.05 seconds.
     */
    public final void startFastDrop() {
        fastDrop = true;
        blockCreator.setPaused(false);
        blockCreator.setTimeBetweenLetterDrops(0.05f);
    }

    public final void startNormalDrop() {
        fastDrop = false;
        blockCreator.setPaused(isScreenPaused());
        blockCreator.setTimeBetweenLetterDrops(computeDropInterval());
    }

    public boolean isFinished() {
        return gridFull && letterLayer.getFallingLetterCount() == 0;
    }

    /**
     * Each word scores length squared divided by 3 in integer arithmetic, then the result is
     * smoothed with weight 1/10. For example, one word of length 5 gives 25 / 3 = 8 and a score of
     * 0.8.
     */
    public final float computeLengthScore(ArrayList<CreatedWord> words) {
        float score = 0;

        for (CreatedWord createdWord : words) {
            float currentScore = (createdWord.getLength() * createdWord.getLength()) / 3;
            score = (currentScore + (score * 9)) / 10;
        }
        return score;
    }

    /**
     * Each word scores the square root of 20 minus its time, clamped at 0, smoothed with weight
     * 1/20. For example, a time of 4 gives sqrt(16) = 4 and a score of 0.2.
     */
    public final float computeSpeedScore(ArrayList<CreatedWord> words) {
        float score = 0;
        int smoothingCount = 20;

        for (CreatedWord createdWord : words) {
            float currentSpeed = Math.max(smoothingCount - createdWord.getTime(), 0);
            float currentScore = (float) Math.sqrt(currentSpeed);

            score = (currentScore + (score * (smoothingCount - 1))) / smoothingCount;
        }
        return score;
    }

    @Override
    public void updateTimers(float delta) {

        // Before the screen has started, not even the base timers run.
        if (!getScreen().isStarted()) {
            return;
        }

        super.updateTimers(delta);
        // The speed multiplier is applied after the base timers, so those receive the unscaled
        // delta.
        delta *= getScreen().getSpeedMultiplier();

        if (isPlayable()) {

            if (!isScreenPaused()) {
                gameTime += delta;
            }

            // A redraw is requested only when the creator reports that its timer did something.
            if (blockCreator.updateTimer(delta)) {
                GLUtil.requestRender();
            }
        }
    }

    public void addScore(int score) {
        // A zero score is ignored, which skips the mission update and the screen refresh.
        if (score == 0) {
            return;
        }

        this.score.value += score;
        missionTracker.addScore(score);
        getScreen().updateScore();
    }

    /**
     * Starts the tracker as soon as it is set; word, score and coin events and game-over handling
     * all need it.
     */
    public void setMissionTracker(MissionTracker missionTracker) {
        this.missionTracker = missionTracker;
        missionTracker.start();
    }

    @Override
    public void paintBackground(Batch batch) {
        CachedTexture background = getGlow(batch);

        // The glow extends four cache paddings beyond the grid on each side.
        float padding = GlowCache.getPadding() * 4f;

        float x = getGridLeft() - padding;
        float y = getGridBottom() - padding;
        float width = getGridWidth() + (padding * 2);
        float height = getGridHeight() + (padding * 2);

        batch.drawGlow(background, x, y, width, height);
    }

    /**
     * The time per letter times the empty cells, plus the wait until the next drop. For example,
     * 1.5 seconds with 63 cells and 40 letters gives 34.5 plus the remaining wait.
     */
    public float getDropTimeFor(float timeForOne) {
        return timeForOne * ((getRowCount() * getColumnCount()) - letterLayer.getTotalLetterCount()) + blockCreator.getTimeUntilNextDrop();
    }

    @Override
    public void onProgress(float progress, int pos, String word, int found, String lastFound, int hintIndex) {
        Logger.debug("hint word", "progress update " + progress);

        // Only a finished solve, with progress exactly 1, is applied. It adds the word to
        // foundWords and marks its blocks as the hint.
        if (progress == 1) {
            int[] result = hintHelper.getResult();

            if (result != null) {
                Logger.debug("hint word", hintHelper.toWord(result));
                foundWords.add(letterLayer.getValidWord(hintHelper.toWord(result)));
                letterLayer.setHintWord(result);
            }
        }
    }

    @Override
    public boolean onResult(int[] result) {
        return true;
    }

    // A word was selected and added to the player's collection.
    public void onWordCreated(String selection, String word, int coins, int wordScore) {
        lettersUsed += word.length();
        wordCount++;
        hintHelper.reset();
        updateCombo(selection);
        missionTracker.onWordCreated(selection, word, coins, wordScore, getCreatedWords());
        letterLayer.setHintWord(null);
    }

    @Override
    public boolean isTouchBlocked(int pointer) {
        return super.isTouchBlocked(pointer) || getScreen().isInputBlocked();
    }

    /**
     * A selection of five or more characters extends the streak. A message appears from the fourth
     * in a row, and only when the streak is at least the best so far. Because the level comes from
     * wordCount, the level-up sound follows the increment in onWordCreated.
     */
    public final void updateCombo(String word) {
        if (word.length() >= 5) {
            comboStreak++;

            if (comboStreak > 3 && comboStreak >= bestCombo) {
                getScreen().showMessage(Localisation.format("text-{0}_Nut_Combo", comboStreak), GameContext.get().comboColor);
            }
            bestCombo = Math.max(comboStreak, bestCombo);

        } else {
            comboStreak = 0;
        }

        if (getLevel() != lastLevel) {
            GameContext.get().levelUpSound.play();
            lastLevel = getLevel();
        }
    }

    /**
     * Coins go to the round total, the wallet and the mission tracker, and a coin animation starts
     * at the block.
     */
    public void addCoins(LetterBlock letterBlock, int coins) {
        coinsCollected += coins;
        Services.wallet.add(coins, "in-game", "in-game", false);
        missionTracker.addCoins(coins);
        getGlowPainter().launchCoinAnimation(letterBlock, coins);
    }
}
