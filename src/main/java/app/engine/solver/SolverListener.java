package app.engine.solver;

/** Hears how a {@link HintSolver} search goes. */
public interface SolverListener {

    /**
     * Called after each step of a search, and once more with progress 1 when it has ended.
     *
     * @param progress  share of the word list searched, 1 at the end
     * @param pos       index in the word list the search has reached
     * @param word      the last word tried
     * @param found     number of words found so far
     * @param lastFound the last word found, null before any
     * @param hintIndex how many found words are passed over before one is offered
     */
    void onProgress(float progress, int pos, String word, int found, String lastFound, int hintIndex);

    /**
     * Offers the cells of a found word.
     *
     * @return true to take it as the result and end the search, false to search on
     */
    boolean onResult(int[] result);
}
