package lib.engine.common.words.created;

/** A word the player made: the word, the tiles' letters, its points and the time it took. */
public class CreatedWord {

    public final String word;
    public final String selection;
    public final int points;
    /** Seconds taken to make the word. */
    public final float time;
    /** The grid's time limit for one word, in seconds. */
    public final float timeLimit;
    /** Whether the word was shown as a hint. */
    public final boolean hinted;

    /**
     * Every field is final; a created word does not change.
     */
    public CreatedWord(String word, String selection, int points, float time, float timeLimit, boolean hinted) {
        this.word = word;
        this.selection = selection;
        this.points = points;
        this.time = time;
        this.timeLimit = timeLimit;
        this.hinted = hinted;
    }

    public int getLength() {
        // The length of the word, not of the selection.
        return word.length();
    }

    public int getPoints() {
        return points;
    }

    public float getTime() {
        return time;
    }
}
