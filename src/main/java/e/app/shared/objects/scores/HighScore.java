package e.app.shared.objects.scores;

import java.io.Serializable;

/**
 * One entry of a high-score table: whose score it is, on which level, and any extra data.
 */
public class HighScore implements Serializable {

    /**
     * All fields are public and any may be null; score is 0 when built empty.
     */
    public String id;
    public String title;
    public String levelId;
    public int score;
    public String data;

    /**
     * Leaves every field null and the score 0, to be filled in afterwards.
     */
    public HighScore() {
    }

    public HighScore(String id, String title, String levelId, int score, String data) {
        this.id = id;
        this.title = title;
        this.levelId = levelId;
        this.score = score;
        this.data = data;
    }
}
