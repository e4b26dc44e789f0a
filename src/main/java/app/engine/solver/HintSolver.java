package app.engine.solver;

import app.engine.dictionary.WordList;
import app.game.base.model.CellPosition;

import java.util.Collection;
import java.util.HashSet;

/**
 * Looks for a dictionary word in a letter map, a share of the word list per {@link #update()}, to
 * give as a hint. The map holds one code per cell, row by row (see {@link WordList#encode(char)});
 * a word walks from cell to neighbouring cell, diagonals included, using no cell twice.
 */
public class HintSolver {

    /** Words tried per update. */
    public static final int WORDS_PER_UPDATE = 2000;

    private final WordList wordList;
    private final int rows;
    private final int columns;
    /**
     * Words already found in this search, so a word matched twice counts once.
     */
    private final HashSet<String> found = new HashSet<>();
    private byte[] letterMap;
    private Collection<String> excluded;
    private int minLength;
    private int hintIndex;
    private SolverListener listener;
    private int wordIndex;
    private String lastFound;
    /**
     * Cells of the word being traced; each trace replaces it, so it is copied before being handed
     * out.
     */
    private int[] path;
    private int[] result;
    private boolean running;

    public HintSolver(WordList wordList, int rows, int columns) {
        this.wordList = wordList;
        this.rows = rows;
        this.columns = columns;
    }

    /**
     * Starts a search for a word of at least minLength letters, passing over the first hintIndex
     * words found and any word in excluded (which may be null).
     */
    public void start(byte[] letterMap, Collection<String> excluded, int minLength, int hintIndex, SolverListener listener) {
        this.letterMap = letterMap;
        this.excluded = excluded;
        this.minLength = minLength;
        this.hintIndex = hintIndex;
        this.listener = listener;
        found.clear();
        wordIndex = 0;
        lastFound = null;
        result = null;
        running = true;
    }

    /** Tries the next share of the word list; at the end the listener hears progress 1. */
    public void update() {
        if (!running) {
            return;
        }
        String[] words = wordList.getWords();
        // Caps this update at WORDS_PER_UPDATE words, e.g. wordIndex 4000 of 5000 words gives end
        // 5000, not 6000.
        int end = Math.min(wordIndex + WORDS_PER_UPDATE, words.length);
        String word = null;
        // Stops at the first accepted result, even partway through the share.
        while (result == null && wordIndex < end) {
            word = words[wordIndex++];
            // The trace is the costly test, so the cheap checks come first and short-circuit it.
            if (word.length() < minLength || found.contains(word) || (excluded != null && excluded.contains(word))
                    || !trace(word)) {
                continue;
            }
            found.add(word);
            lastFound = word;
            // The first hintIndex words found are passed over, e.g. hintIndex 2 offers from the
            // third word on. The listener and result each get their own copy of the path.
            if (found.size() > hintIndex && listener.onResult(path.clone())) {
                result = path.clone();
            }
        }
        // An empty word list ends on the first update, and the ended test keeps its progress from
        // being 0 / 0.
        boolean ended = result != null || wordIndex == words.length;
        if (ended) {
            running = false;
        }
        // word is null when no word was tried in this update.
        listener.onProgress(ended ? 1f : wordIndex / (float) words.length, wordIndex, word, found.size(), lastFound, hintIndex);
    }

    private boolean trace(String word) {
        // Every cell is tried as the first letter; path is sized to the word.
        path = new int[word.length()];
        for (int cell = 0; cell < letterMap.length; cell++) {
            if (walk(word, 0, cell)) {
                return true;
            }
        }
        return false;
    }

    // Matches letter i of the word at this cell, then the rest on unused neighbours.
    private boolean walk(String word, int i, int cell) {
        byte code = letterMap[cell];
        // A Byte.MIN_VALUE cell never matches; a BLANK cell matches any letter.
        if (code == Byte.MIN_VALUE || (code != WordList.BLANK && code != wordList.encode(word.charAt(i)))) {
            return false;
        }
        // No cell may appear twice in one word.
        for (int j = 0; j < i; j++) {
            if (path[j] == cell) {
                return false;
            }
        }
        path[i] = cell;
        // The last letter is placed, so path holds the whole word.
        if (i == word.length() - 1) {
            return true;
        }
        // Cells go row by row, e.g. with 5 columns cell 12 is row 2, column 2.
        int column = cell % columns;
        int row = cell / columns;
        // The 3 by 3 block around the cell, clipped at the grid edges; the cell itself is turned
        // away by the used-cell check.
        for (int r = Math.max(row - 1, 0); r <= Math.min(row + 1, rows - 1); r++) {
            for (int c = Math.max(column - 1, 0); c <= Math.min(column + 1, columns - 1); c++) {
                if (walk(word, i + 1, r * columns + c)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @return The cells of the word found, in order, or null
     */
    public int[] getResult() {
        // Stays null until the listener accepts a word.
        return result;
    }

    /**
     * @return The letters of the map at these cells, " " for a blank
     */
    public String toWord(int[] cells) {
        StringBuilder word = new StringBuilder();
        for (int cell : cells) {
            // Reads the current letter map, so the cells must come from the search on that map.
            word.append(wordList.decode(letterMap[cell]));
        }
        return word.toString();
    }

    public CellPosition cellOf(int cell) {
        // CellPosition takes the column first.
        return new CellPosition(cell % columns, cell / columns);
    }

    /** Stops any search and drops its result. */
    public void reset() {
        // Found words and the map are kept until the next start.
        running = false;
        result = null;
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        // Setting true goes on from the current word index with the same map, listener and found
        // words.
        this.running = running;
    }
}
