/*
 * Turns a player's dragged letter selection into a scored word and paints the selection, a timed
 * hint path and a clipped view of the grid. Each update zeroes gradeCounts, powerUpCount,
 * totalLetterCount and landedLetterCount, and updatedItem adds to them for each active item;
 * getNewLetter, hasMaxPowerups, isGridFull and getFallingLetterCount read those counts.
 * setSelectedWord builds selectedWord from the selected blocks, and touchUp passes it to
 * handleSelectedWord before calling deselectAll. A valid word is recorded in createdWordList and
 * reported to the grid and to each registered WordListener. setHintWord starts a hint, update
 * counts its time down, and paintHint draws it from paintSelectedItems.
 */
package com.solvetor.sysato.grid;

import app.game.base.model.CellPosition;
import app.game.base.model.ColourProgress;
import com.game.core.platform.Platform;
import game.engine.core.render.Batch;
import lib.engine.common.words.created.CreatedWord;
import app.base.game.play.grid.Grid;
import app.game.base.scene.grid.LayerHandler;
import app.engine.dictionary.WordList;
import app.game.base.words.WordListener;
import app.game.util.Interpolation;
import game.shared.util.random.RandomUtil;
import game.shared.puzzle.GameContext;
import app.sysato.SysaTo;
import app.sysato.screens.GameBoard;
import app.game.sysato.effects.GridEffects;
import app.sysato.grid.BombEffects;
import app.sysato.grid.SysaToGrid;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.utils.Array;
import com.solvetor.backendshared.objects.users.sysato.SysaToUser;
import com.solvetor.gamebase.game.grid.GridLayer;
import com.solvetor.gamebase.game.grid.ItemState;
import com.solvetor.gamebase.screens.BaseScreen;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.StringBuilder;
import com.badlogic.gdx.utils.TimeUtils;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

public class LetterLayer<T extends LetterBlock> extends GridLayer<T> implements LayerHandler {

    public static final float HINT_DRAW_PERIOD = 1.1f;
    /**
     * Indexed by wordList.gradeOf, so a grade outside 0..3 would throw in updatedItem.
     */
    public final int[] gradeCounts = new int[4];
    public final StringBuilder selectedWord = new StringBuilder();
    /**
     * Keyed by the creation time in milliseconds, and read back through getCreatedWords.
     */
    public final HashMap<Long, CreatedWord> createdWordList = new HashMap<>();
    public final Array<WordListener> wordListeners = new Array<>();
    /**
     * Holds the block that became a power-up for the current word, so the explode loop leaves it
     * alone; it is cleared when the next valid word is handled.
     */
    public final HashSet<LetterBlock> protectedBlocks = new HashSet<>();
    public final Rectangle drawBounds = new Rectangle();
    public final Rectangle scissors = new Rectangle();
    public final WordList wordList;
    /**
     * 0 means the selection is not a word and 1 means it is; setSelectedColour turns this value
     * into the selection tint.
     */
    public final ColourProgress selectedColourProgress = new ColourProgress(0, 1f);
    public float clippingOffset;
    public float totalHintDisplayTime;
    public float hintProgress;
    public float hintWordDisplayTime;
    /**
     * Cell indices that the grid's hint helper turns into column and row; null means there is no
     * active hint.
     */
    public int[] hintWordBlocks;
    public String validSelectedWord;
    public int landedLetterCount;
    public boolean validWordWasSelected;
    public float timeToCreateWord;
    public int totalLetterCount;
    public int powerUpCount;

    public LetterLayer(Grid grid, WordList wordList) {
        super(grid);
        this.wordList = wordList;
    }

    /**
     * The first selected block explodes and then takes the bomb type that BombEffects chose. It is
     * marked protected so handleSelectedWord does not detonate it. NONE returns false, and the
     * block then detonates like the others.
     */
    private boolean addPowerUp(Array<T> selectedBlocks) {
        LetterType randomPowerUp = BombEffects.chooseBombType(selectedBlocks);
        if (randomPowerUp == LetterType.NONE) {
            return false;
        }
        LetterBlock powerUpBlock = selectedBlocks.get(0);

        powerUpBlock.explodeBlock(false, true);
        powerUpBlock.setLetterType(randomPowerUp);
        GameContext.get().powerUpSound.play();
        protectedBlocks.add(powerUpBlock);
        return true;
    }

    private void cancelHint() {
        totalHintDisplayTime = hintWordDisplayTime = 0f;
        hintWordBlocks = null;
    }

    private void clearCounts() {
        powerUpCount = totalLetterCount = landedLetterCount = 0;
        Arrays.fill(gradeCounts, 0);
    }

    private void extendFallingLetterGame() {
        // Worked example: a 6 by 8 grid has 48 cells; with 30 target letters, 18 random cells are
        // cleared. A zero or negative result clears nothing.
        int cellsToClear = getRowCount() * getColumnCount() - (getGameGrid().getTargetLetters());
        Array<LetterBlock> arrayToAnimate = new Array<>();
        for (int col = 0; col < getColumnCount(); col++) {
            for (int row = 0; row < getRowCount(); row++) {
                // Null cells are collected too; a picked empty cell counts as cleared.
                arrayToAnimate.add(getLetter(col, row));
            }
        }
        while (cellsToClear-- > 0) {
            int index = RandomUtil.random(arrayToAnimate.size);
            LetterBlock removedBlock = arrayToAnimate.get(index);
            if (removedBlock != null)
                removedBlock.explodeBlock(true, false);
            // Removing the picked entry keeps a cell from being picked twice.
            arrayToAnimate.removeIndex(index);
        }
    }

    private SysaToGrid getGameGrid() {
        return ((SysaToGrid) this.grid);
    }

    private void handleSelectedWord() {
        String letterSelectionString = selectedWord.toString();
        // A selection that is not a word plays the invalid sound and changes nothing, but touchUp
        // still deselects it.
        String word = this.getValidWord(letterSelectionString);
        if (word == null) {
            GameContext.get().invalidSound.play();
            return;
        }

        protectedBlocks.clear();
        // The score comes from the raw selection string, not from the word that findWord returned.
        int wordScore = this.wordList.score(letterSelectionString);
        getGameGrid().getScreen().addWordScore(wordScore);
        final int wordLength = word.length();
        getGameGrid().addScore(wordScore);
        CreatedWord createdWord = new CreatedWord(word, letterSelectionString, wordScore, timeToCreateWord,
                getGrid().getWordTimeLimit(), false);
        SysaToUser currentUser = SysaTo.getUser();
        // Reset only after the elapsed time is stored in the CreatedWord; update accumulates it
        // again for the next word.
        timeToCreateWord = 0;
        // Each word is keyed by the value of TimeUtils.millis(); a repeated key would replace the earlier
        // entry in createdWordList.
        createdWordList.put(TimeUtils.millis(), createdWord);
        // Coins are summed before refreshAfterWord and onWordCreated run, while the selection is
        // still intact.
        int coins = 0;
        for (LetterBlock selectedBlock : getSelectedBlocks()) {
            coins += selectedBlock.getCoinValue();
        }
        // Test builds do not add the word to the user's list of used words.
        if (!Platform.isTestBuild()) {
            currentUser.addUsedWord(word);
        }
        GridEffects.refreshAfterWord(getGrid());
        getGrid().onWordCreated(letterSelectionString, word, coins, wordScore);
        getGrid().getScreen().refreshLevel();
        for (int i = 0; i < getSelectedBlocks().size; i++) {
            LetterBlock selectedBlock = getSelectedBlocks().get(i);

            // the first block may turn into a power-up instead of exploding
            if ((i > 0 || !this.addPowerUp(getSelectedBlocks())) && !isProtected(selectedBlock)) {
                // The letter's score is scaled by the square of the word length; for example, a
                // letter worth 2 in a 5-letter word scores 2 * 25 = 50.
                int score = this.wordList.score(selectedBlock.getLetter()) * wordLength * wordLength;
                selectedBlock.setScore(score);
                selectedBlock.setState(ItemState.DETONATING);
                selectedBlock.explodeBlock(false, true);
            }
        }
        for (int i = 0; i < wordListeners.size; i++) {
            WordListener wordListener = wordListeners.get(i);
            wordListener.onWordFound(letterSelectionString, word, wordScore);
        }
    }

    @SuppressWarnings("unchecked")
    private void paintHint(Batch batch, boolean drawBlocks) {
        // The sweep front moves from -1.1 when the hint starts to 1.0 when its display time
        // reaches zero. It keeps rising as the display time goes negative and passes 2 at about
        // -0.48 of the total time. With 8 blocks (2 s in total), that happens at about -0.95 s,
        // and a new hint is then requested if hints are enabled.
        this.hintProgress = (1f - (hintWordDisplayTime / totalHintDisplayTime)) * 2.1f - HINT_DRAW_PERIOD;

        if (hintProgress > 2f && getGameGrid().getScreen().isHintsEnabled()) {
            getGameGrid().requestHint();
        } else {
            // draw alpha based on position in line to emphasize progress
            for (int i = 0; i < hintWordBlocks.length; i++) {
                // Each letter sits at i/length along the word, in the range [0, 1), so the bright
                // band sweeps from the first letter to the last.
                float progressToLetters = i / (float) hintWordBlocks.length;
                float difference = Math.abs(hintProgress - progressToLetters);
                // Letters within 1.1 of the front are drawn, with a sine ease. For example, a
                // difference of 0.55 gives a base of 0.5 and an alpha of sin(π/4) ≈ 0.71.
                if (difference < HINT_DRAW_PERIOD) {
                    CellPosition c = getGrid().getHintHelper().cellOf(hintWordBlocks[i]);
                    LetterBlock block = getLetter(c.column, c.row);
                    // If any hint letter in range has gone or is inactive, the whole hint is
                    // dropped and drawing stops for this frame.
                    if (block == null || block.getState() == ItemState.INACTIVE) {
                        cancelHint();
                        return;
                    }
                    float distBasedAlpha = 1f - difference / HINT_DRAW_PERIOD;
                    float alpha = MathUtils.sin(distBasedAlpha * MathUtils.PI * 0.5f);
                    batch.setColor(alpha, alpha, alpha, alpha);
                    if (drawBlocks) {
                        block.paint(batch, 0f);
                    }
                    block.paintGlow(batch);
                    batch.setColor(Color.WHITE);
                }
            }

            // This second pass draws lines between consecutive visible hint blocks, blending the
            // two neighbours' alphas. It uses the same filter as the first pass, so a missing
            // block would already have ended the method there.
            LetterBlock prev = null;
            float prevAlpha = 0f;
            for (int i = 0; i < hintWordBlocks.length; i++) {
                float progressToLetters = i / (float) hintWordBlocks.length;
                float difference = Math.abs(hintProgress - progressToLetters);
                if (difference < HINT_DRAW_PERIOD) {
                    CellPosition c = getGrid().getHintHelper().cellOf(hintWordBlocks[i]);
                    LetterBlock block = getLetter(c.column, c.row);
                    float distBasedAlpha = 1f - difference / HINT_DRAW_PERIOD;
                    float alpha = MathUtils.sin(distBasedAlpha * MathUtils.PI * 0.5f);
                    if (prev != null) {
                        float lineAlpha = Interpolation.lerp(alpha, prevAlpha);
                        batch.setColor(lineAlpha, lineAlpha, lineAlpha, lineAlpha);
                        paintLineBetweenBlocks(batch, (T) prev, (T) block);

                    }
                    batch.setColor(Color.WHITE);
                    prev = block;
                    prevAlpha = alpha;
                }
            }
        }
    }

    private boolean setClipping(Batch batch) {
        // Flushing first keeps sprites that are already batched from being clipped by the new
        // scissor rectangle.
        batch.flush();
        // The bounds are widened by half the offset on each side and by the full offset below; the
        // added height leaves the top edge where it was.
        drawBounds.set(grid.getLeft() - clippingOffset * 0.5f, grid.getBottom() - clippingOffset,
                grid.getWidth() + clippingOffset, grid.getHeight() + clippingOffset);
        ScissorStack.calculateScissors(((GameBoard) grid.getParent()).getCamera(), batch.getTransformMatrix(),
                drawBounds, scissors);
        // libGDX returns false when the rectangle has no area; paint then skips drawing and does
        // not pop.
        return ScissorStack.pushScissors(scissors);
    }

    public void extendGame() {
        extendFallingLetterGame();
    }

    public Collection<CreatedWord> getCreatedWords() {
        return createdWordList.values();
    }

    public int getFallingLetterCount() {
        // Letters counted as active in the last update that have not yet landed.
        return totalLetterCount - landedLetterCount;
    }

    public SysaToGrid getGrid() {
        return (SysaToGrid) grid;
    }

    /**
     * Returns the highest top edge among the blocks in the column, ignoring except; an empty
     * column gives 0.
     */
    public float getHighestLetterInColumn(int column, LetterBlock except) {
        float maxHeight = 0f;

        for (int row = 0; row < getRowCount(); row++) {
            LetterBlock block = getLetter(column, row);
            if (block != null && block != except) {
                maxHeight = Math.max(maxHeight, block.getBottom() + block.getHeight());
            }
        }

        return maxHeight;
    }

    public float getHintProgress() {
        return hintProgress;
    }

    public int[] getHintWordBlocks() {
        return hintWordBlocks;
    }

    public int getLandedLetterCount() {
        return landedLetterCount;
    }

    public LetterBlock getLetter(int column, int row) {
        return super.get(column, row);
    }

    public String getNewLetter() {
        // The bias applies only once there are more letters than columns. If grade-0 letters make
        // up under 20%, a grade-0 letter is forced, and above 50% a grade-1 letter is forced. For
        // example, 6 grade-0 letters out of 40 is 0.15, so the next letter is grade 0.
        if (totalLetterCount > getColumnCount()) {
            double letterRatio = gradeCounts[0] / (float) totalLetterCount;
            if (letterRatio < 0.2) {
                return Character.toString(getWordList().randomLetterOfGrade(0));
            } else if (letterRatio > 0.5) {
                return Character.toString(getWordList().randomLetterOfGrade(1));
            }
        }
        return Character.toString(getWordList().randomLetter());
    }

    public int getSelectedWordScore() {
        if (getSelectedBlocks().size > 0) {
            return this.wordList.score(selectedWord.toString());
        }
        return 0;
    }

    public int getTotalLetterCount() {
        return totalLetterCount;
    }

    public String getValidWord(String s) {
        // Words need at least three letters, except in test builds; null means the selection is
        // not a word.
        return (s.length() > 2 || Platform.isTestBuild()) ? this.wordList.findWord(s) : null;
    }

    public WordList getWordList() {
        return wordList;
    }

    public boolean hasMaxPowerups() {
        // Integer division sets the limit: a 6 by 8 grid allows 48 / 10 = 4, so this becomes true
        // at the fifth power-up.
        return powerUpCount > (getRowCount() * getColumnCount()) / 10;
    }

    public void incrementTotalLetters() {
        totalLetterCount++;
    }

    public boolean isGridFull() {
        // Uses the counts from the last update, so the grid is full when every cell holds a landed
        // active letter.
        return landedLetterCount == getRowCount() * getColumnCount();
    }

    public boolean isProtected(LetterBlock letterBlock) {
        return protectedBlocks.contains(letterBlock);
    }

    @Override
    public void paint(Batch batch, float deltaTime) {
        if (getGameGrid().getScreen().isSlowMotion()) {
            // In slow motion the whole layer is dimmed by the slow factor; the colour is reset to
            // white at the end.
            float color = getGameGrid().getScreen().getSlowFactor();
            batch.setColor(color, color, color, color);
        }
        if (this.setClipping(batch)) {
            // The finally block pops the scissor rectangle even if painting throws, keeping the
            // pushes and pops matched.
            try {
                super.paint(batch, deltaTime);
                setSelectedColour(batch);
                paintSelectedItems(batch);
            } finally {
                batch.flush();
                ScissorStack.popScissors();
            }
        }
        batch.setColor(Color.WHITE);
    }

    public void paintHintLetters(Batch batch, boolean drawBlocks) {
        if (hintWordBlocks != null && getSelectedBlocks().size <= 0) {
            paintHint(batch, drawBlocks);
        }
    }

    @Override
    public void paintSelectedItems(Batch batch) {
        // The colour animates only when validity changes. The second argument is half the distance
        // still left to the target, so reversing a change partway through is quicker.
        if (validSelectedWord == null && validWordWasSelected) {
            selectedColourProgress.animateTo(0, selectedColourProgress.getValue() * 0.5f, 0f);
            validWordWasSelected = false;
        } else if (validSelectedWord != null && !validWordWasSelected) {
            selectedColourProgress.animateTo(1f, (1f - selectedColourProgress.getValue()) * 0.5f, 0f);
            validWordWasSelected = true;
        }

        super.paintSelectedItems(batch);
        // The hint is drawn as glow and lines only, over the blocks the layer has already painted.
        this.paintHintLetters(batch, false);
    }

    public void registerWordListener(WordListener wordListener) {
        wordListeners.add(wordListener);
    }

    @Override
    public void screenResized() {
        super.screenResized();
        this.clippingOffset = BaseScreen.toPixels(0.1f);
    }

    @Override
    public void selectBlock(int column, int row) {
        this.selectBlockIfAdjacentOrNew(column, row);
    }

    public void selectWordHintIfRequired() {
        // Runs only when exactly one block is selected and a hint exists. If that block belongs to
        // the hint, the selection is replaced by the whole hint word, selected in order.
        if (getSelectedBlocks().size != 1 || hintWordBlocks == null) return;

        boolean deselect = false;
        T block = getSelectedBlocks().get(0);
        for (int index : hintWordBlocks) {
            CellPosition c = getGrid().getHintHelper().cellOf(index);
            if (block.getColumnIndex() == c.column && block.getRowIndex() == c.row) {
                deselect = true;
                break;
            }
        }

        if (deselect) {
            this.deselectAll();
            for (int index : hintWordBlocks) {
                CellPosition c = getGrid().getHintHelper().cellOf(index);
                selectBlock(c.column, c.row);
            }
        }
    }

    public void setHintWord(int[] hintWordBlocks) {
        if (hintWordBlocks == null) {
            cancelHint();
        } else {
            // The hint is shown for 0.25 s per letter, so 8 letters show for 2 s. hintProgress
            // stays far out of range until the first paint recomputes it.
            totalHintDisplayTime = hintWordDisplayTime = hintWordBlocks.length / 4f;
            this.hintWordBlocks = hintWordBlocks;
            hintProgress = -100f;
        }
    }

    public void setSelectedColour(Batch batch) {
        float alpha = selectedColourProgress.getValue();
        // At alpha 0 the tint is plain white at 0.75 opacity; at alpha 1 red and blue drop to
        // 0.15, giving a green tint.
        float red = 1f - alpha * 0.85f;
        float green = 1f - alpha * 0f;
        batch.setColor(red, green, red, .75f - alpha * 0f);
    }

    public void setSelectedWord() {
        selectedWord.setLength(0);
        for (LetterBlock selectedBlock : getSelectedBlocks()) {
            selectedWord.append(selectedBlock.getLetter());
        }
        // paintSelectedItems reads this to decide which way the selection colour should animate.
        validSelectedWord = this.getValidWord(selectedWord.toString());
    }

    @Override
    public void touchDown(int x, int y, int pointer, int button) {
    }

    @Override
    public void touchUp(int x, int y, int pointer, int button) {
        if (getSelectedBlocks().size == 0) {
            return;
        }
        handleSelectedWord();
        this.deselectAll();
    }

    public void unregisterWordListener(WordListener wordListener) {
        wordListeners.removeValue(wordListener, true);
    }

    @Override
    public boolean update(float deltaTime) {
        // The counts are zeroed first so that what updatedItem adds reflects only this frame.
        clearCounts();
        timeToCreateWord += deltaTime;
        boolean dirty = super.update(deltaTime);
        for (Object gridItem : gridItemArray) {
            if (gridItem != null) {
                dirty |= ((LetterBlock) gridItem).delayedUpdate(deltaTime);
            }
        }
        // The hint timer uses the board's delta and may go negative, which paintHint relies on.
        // The layer stays dirty until cancelHint zeroes totalHintDisplayTime.
        hintWordDisplayTime -= GameBoard.getDeltaTime();
        dirty |= totalHintDisplayTime > 0f;
        dirty |= selectedColourProgress.update(GameBoard.getDeltaTime());
        return dirty;
    }

    @Override
    public boolean updatedItem(T gridItem) {
        // Only active items are counted, and an item counts as landed only when its remaining
        // movement is exactly 0.
        if (gridItem.getState() == ItemState.ACTIVE) {
            if (this.wordList.hasGrade(gridItem.getLetter())) {
                gradeCounts[this.wordList.gradeOf(gridItem.getLetter())]++;
            }
            if (gridItem.getLetterType().isPowerUp()) {
                this.powerUpCount++;
            }
            this.totalLetterCount++;
            if (gridItem.movement.remaining == 0f) {
                this.landedLetterCount++;
            }
        }
        return super.updatedItem(gridItem);
    }
}
