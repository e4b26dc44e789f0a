/*
 * Encodes 3x3 letter maps for HintSolver, drives its search with update() until it stops, and
 * checks the word it finds. The checks cover adjacency of the path, a blank standing in for a
 * letter, unusable cells blocking a path, and hintIndex picking a different word.
 */
package app.engine.solver;

import app.engine.dictionary.WordList;
import app.game.base.model.CellPosition;
import org.junit.Test;

import static org.junit.Assert.*;

public class HintSolverTest {

    private static final WordList words = new WordList();
    /**
     * The byte that marks a cell no word may pass through.
     */
    private static final byte X = Byte.MIN_VALUE;

    /** Runs a search on a 3x3 map written row by row ("." = unusable, " " = blank) to its end. */
    private static HintSolver solve(String map, int hintIndex) {
        byte[] letterMap = new byte[map.length()];
        for (int i = 0; i < map.length(); i++) {
            letterMap[i] = map.charAt(i) == '.' ? X : words.encode(map.charAt(i));
        }
        // A one-element array, so the anonymous listener can record the last progress it was
        // given.
        final float[] progress = {0};
        HintSolver solver = new HintSolver(words, 3, 3);
        // The solver is marked running before start, the order this test always follows.
        solver.setRunning(true);
        solver.start(letterMap, null, 3, hintIndex, new SolverListener() {
            @Override
            public void onProgress(float p, int pos, String word, int found, String lastFound, int index) {
                progress[0] = p;
            }

            @Override
            public boolean onResult(int[] result) {
                return true;
            }
        });
        // At most 100 steps, so a search that never ends fails the progress check below instead of
        // hanging.
        for (int i = 0; i < 100 && solver.isRunning(); i++) {
            solver.update();
        }
        // The last progress reported must be exactly 1.
        assertEquals(1f, progress[0], 0f);
        return solver;
    }

    @Test
    public void findsWordAlongNeighbours() {
        // Rows "c..", ".at", "...": c at (0,0), a at (1,1), t at (2,1).
        HintSolver solver = solve("c...at...", 0);
        int[] cells = solver.getResult();
        assertEquals("cat", solver.toWord(cells));
        // Each pair of consecutive cells must differ by at most one column and one row.
        for (int i = 1; i < cells.length; i++) {
            CellPosition a = solver.cellOf(cells[i - 1]);
            CellPosition b = solver.cellOf(cells[i]);
            assertTrue(Math.abs(a.column - b.column) <= 1 && Math.abs(a.row - b.row) <= 1);
        }
        // Rows "c..", " ..", "t..": c, the blank and t lie in one column, and whatever the blank
        // becomes must be a real word.
        HintSolver blank = solve("c.. ..t..", 0);
        assertNotNull(words.findWord(blank.toWord(blank.getResult())));
    }

    @Test
    public void findsNoneWithoutWordOrThroughUnusableCells() {
        assertNull(solve("qxzqxzqxz", 0).getResult());
        // Only the unusable cell between c and t could complete a word.
        assertNull(solve("c.t......", 0).getResult());
    }

    @Test
    public void higherHintIndexGivesAnotherWord() {
        // Rows "cat" and "dog"; hint indexes 0 and 1 must yield different words.
        HintSolver first = solve("cat...dog", 0);
        HintSolver second = solve("cat...dog", 1);
        assertNotEquals(first.toWord(first.getResult()), second.toWord(second.getResult()));
        // Index 5 is past every word this single row yields, so nothing is found.
        assertNull(solve("cat......", 5).getResult());
    }
}
