package app.sysato;

import com.badlogic.gdx.Gdx;
import com.solvetor.backendshared.objects.users.sysato.SysaToUser;
import com.solvetor.gamebase.Headless;
import com.solvetor.gamebase.game.grid.ItemState;
import com.solvetor.sysato.game.missions.MissionDetails;
import com.solvetor.sysato.grid.LetterBlock;
import com.solvetor.sysato.grid.LetterType;

import app.base.game.adverts.StandInAdvertProvider;
import app.engine.core.Services;
import app.sysato.grid.SysaToGrid;
import app.sysato.powerups.PowerUp;
import app.sysato.screens.GameBoard;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

/** Play on the board as the game joins it: words, bombs, coins, the game over and a continue. */
public class GameTest {
    private SysaTo game;
    private GameBoard board;
    private SysaToGrid grid;

    @Before
    public void start() {
        Headless.start();
        // Clearing the preferences first gives each test a fresh record.
        Gdx.app.getPreferences(SysaTo.PREFERENCES).clear();
        // The stored user already holds the tutorial-seen item, so the board opens without the
        // tutorial a new player gets.
        Gdx.app.getPreferences(SysaTo.PREFERENCES).putString(SysaTo.USER_KEY, "{class:com.solvetor.backendshared.objects.users.sysato.SysaToUser,inventory:{items:{tutorial-seen:{value:\"1\"}}}}");
        game = new SysaTo();
        game.create();
        board = (GameBoard) game.getScreen();
        grid = board.grid;
        // Sixty frames at 0.016 s, about one second, let the board's opening run before a test
        // lays its own letters.
        frames(60);
    }

    /** Draws frames once what the game has posted has run, as it would before a frame. */
    private void frames(int count) {
        // Settling first lets runnables posted by the game run before the frames that depend on
        // them.
        Headless.settle();
        // A fixed step of 0.016 s makes 120 frames about 1.92 s of play.
        for (int i = 0; i < count; i++) board.render(0.016f);
    }

    /** Fills the grid row by row from the bottom with the letters given, '.' leaving a cell empty; no more drop. */
    private void lay(String... rows) {
        for (int row = 0; row < grid.getRowCount(); row++) {
            for (int column = 0; column < grid.getColumnCount(); column++) {
                LetterBlock block = grid.letterLayer.getLetter(column, row);
                // rows[0] is the bottom row; rows past those given are empty, and each given row
                // needs a character for every column or charAt throws.
                char letter = row < rows.length ? rows[row].charAt(column) : '.';
                if (letter == '.') {
                    // A block already in an emptied cell is made INACTIVE, not removed; a cell
                    // with no block stays null.
                    if (block != null) block.setState(ItemState.INACTIVE);
                    continue;
                }
                // Every laid cell gets a fresh block from the pool, as a plain letter with no
                // coin, whatever the cell held before.
                block = (LetterBlock) grid.letterLayer.getItemPool().obtain(LetterBlock.class, grid.letterLayer, column, row);
                block.setLetterType(LetterType.NONE);
                block.setLetter(String.valueOf(letter));
                block.coinValue = 0;
            }
        }
        // No letters drop while the board is not started and no drop is due.
        board.started = false;
        grid.blockCreator.timeUntilNextDrop = 1;
    }

    /** Drags a finger over the cells given as column, row pairs and lets go. */
    private void drag(int... cells) {
        Headless.settle();
        for (int i = 0; i < cells.length; i += 2) {
            int x = (int) (grid.getColumnLeft(cells[i]) + grid.getBlockWidth() / 2);
            // Screen y counts down from the top while rows count up from the bottom, so y is
            // flipped against HEIGHT; the touch lands on the middle of the cell.
            int y = Headless.HEIGHT - (int) (grid.getRowBottom(cells[i + 1]) + grid.getBlockHeight() / 2);
            // The first pair touches down, the rest drag, and the last pair also lets go; a single
            // pair touches down and lets go on one cell.
            if (i == 0) board.touchDown(x, y, 0, 0);
            else board.touchDragged(x, y, 0);
            if (i == cells.length - 2) board.touchUp(x, y, 0, 0);
        }
    }

    @Test
    public void wordScoresExplodesAndCountsTowardTheLevel() {
        lay("catxqz");
        // The word played here makes 5, which is expected to show "Level 2".
        grid.wordCount = 4;
        drag(0, 0, 1, 0, 2, 0);
        assertEquals(game.getDictionary().score("cat"), grid.getScore());
        assertEquals(5, grid.getWordCount());
        assertEquals("Level 2", board.levelText);
        assertEquals(ItemState.INACTIVE, grid.letterLayer.getLetter(1, 0).getState());
        MissionDetails words = grid.getMissionDetails()[0];
        assertEquals(1, words.getProgress());

        // "xqz" is not a word, so the score stays as it was and its letters stay ACTIVE.
        drag(3, 0, 4, 0, 5, 0);
        assertEquals(game.getDictionary().score("cat"), grid.getScore());
        assertEquals(ItemState.ACTIVE, grid.letterLayer.getLetter(4, 0).getState());
    }

    @Test
    public void fiveLetterWordLeavesABombThatClearsItsCells() {
        lay("plant.", "xxxxxx", "xxxxxx");
        drag(0, 0, 1, 0, 2, 0, 3, 0, 4, 0);
        LetterBlock bomb = grid.letterLayer.getLetter(0, 0);
        assertTrue(bomb.getLetterType().isBomb());
        // A space is not '.', so a block is laid at (0, 0), and the next line makes it a vertical
        // bomb that the word runs through.
        lay(" at...", "xxxxxx", "xxxxxx");
        grid.letterLayer.getLetter(0, 0).setLetterType(LetterType.BOMB_VERT);
        drag(0, 0, 1, 0, 2, 0);
        frames(120);
        // The bomb clears its column; the letters out of its reach fall but stay.
        assertEquals(0, active(0));
        assertEquals(2, active(5));
        assertEquals(grid.getScoreText(), board.scoreText);

        // A red bomb blows up the red letters at once, one with a coin not yet painted too.
        lay(" en..z");
        grid.letterLayer.getLetter(0, 0).setLetterType(LetterType.EXPLODE_RED);
        // No frame runs between laying and playing, so this coin has not been painted.
        grid.letterLayer.getLetter(5, 0).coinValue = 3;
        drag(0, 0, 1, 0, 2, 0);
        assertNotEquals(ItemState.ACTIVE, grid.letterLayer.getLetter(5, 0).getState());
    }

    @Test
    public void powerUpBlownUpByABombSlowsTheBoardUntilItsTimeEnds() {
        String row = "xxxxxx";
        // The six rows of x put the power-up at (0, 1), just above the bomb in the column it
        // clears.
        lay(" at...", row, row, row, row, row, row);
        grid.letterLayer.getLetter(0, 0).setLetterType(LetterType.BOMB_VERT);
        LetterBlock tile = grid.letterLayer.getLetter(0, 1);
        tile.setPowerUp(new PowerUp(board));
        tile.setLetterType(LetterType.POWER_UP);
        drag(0, 0, 1, 0, 2, 0);
        frames(120);
        assertTrue(board.isSlowMotion());
        // While slowed, the speed multiplier equals the slow factor exactly.
        assertEquals(board.getSlowFactor(), board.getSpeedMultiplier(), 0);

        // One frame per 0.016 s of DURATION, so 8 s would be 500 frames; the cast drops any
        // fraction.
        frames((int) (PowerUp.DURATION / 0.016f));
        assertFalse(board.isSlowMotion());
        assertEquals(1, board.getSpeedMultiplier(), 0);
    }

    /**
     * Counts the ACTIVE blocks in a column; null cells and inactive blocks are not counted.
     */
    private int active(int column) {
        int count = 0;
        for (int row = 0; row < grid.getRowCount(); row++) {
            LetterBlock block = grid.letterLayer.getLetter(column, row);
            if (block != null && block.getState() == ItemState.ACTIVE) count++;
        }
        return count;
    }

    @Test
    public void coinsOfAPlayedLetterReachTheWallet() {
        // The wallet outlives a single test, so only the change from this balance is checked.
        int balance = Services.wallet.getBalance();
        lay("dog...");
        grid.letterLayer.getLetter(1, 0).coinValue = 7;
        // This frame paints the coin before it is played; the second case plays without one.
        frames(1);
        drag(0, 0, 1, 0, 2, 0);
        assertEquals(balance + 7, Services.wallet.getBalance());

        // A coin played before it is painted flies no image but still counts.
        lay("day...");
        grid.letterLayer.getLetter(0, 0).coinValue = 2;
        drag(0, 0, 1, 0, 2, 0);
        // Both coins count: 7 + 2 = 9 over the starting balance.
        assertEquals(balance + 9, Services.wallet.getBalance());
    }

    @Test
    public void fullGridEndsTheGameAndContinuePlaysOn() {
        // An array lets the anonymous provider count into it.
        final int[] asked = {0};
        game.advertsManager.addInterstitialProvider(new StandInAdvertProvider() {
            @Override
            public void loadInterstitial() {
                asked[0]++;
            }
        });
        String row = "abcdef";
        // Nine rows of letters fill the grid, and a started board then ends the game.
        lay(row, row, row, row, row, row, row, row, row);
        board.started = true;
        frames(30);
        assertTrue(grid.isGameOver());
        assertNotNull(grid.getResults());
        // The game over asks for exactly one interstitial load.
        assertEquals(1, asked[0]);
        // The preferences were cleared, so this is the first game counted.
        assertEquals(1, SysaTo.getUser().getInventoryItemCount(SysaToUser.TOTAL_GAMES_PLAYED));

        grid.getResults().continueButton.press();
        assertNull(grid.getResults());
        assertTrue(grid.isPlaying());
        int letters = 0;
        for (int column = 0; column < grid.getColumnCount(); column++) letters += active(column);
        // A continue leaves the grid with exactly getTargetLetters active letters.
        assertEquals(grid.getTargetLetters(), letters);

        // Cells already empty are passed over when the grid is cleared for a continue.
        grid.letterLayer.clear();
        grid.letterLayer.extendGame();
        assertEquals(0, active(0));
    }
}
