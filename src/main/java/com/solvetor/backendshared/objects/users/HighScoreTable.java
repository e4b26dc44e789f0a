package com.solvetor.backendshared.objects.users;

import e.app.shared.objects.scores.HighScore;
import game.engine.util.text.StringUtil;
import com.badlogic.gdx.utils.Array;

import java.io.Serializable;

/**
 * The user's high scores: the best score of each id on each level.
 */
public class HighScoreTable implements Serializable {

    public Array<HighScore> scores = new Array<HighScore>();

    public Array<HighScore> getScores() {
        return scores;
    }

    /** Adds the score, or puts it in place of a lower one of the same id and level; returns true if the table changed. */
    public boolean addScore(HighScore score) {
        for (int i = 0; i < scores.size; i++) {
            HighScore held = scores.get(i);
            if (StringUtil.equal(held.id, score.id) && StringUtil.equal(held.levelId, score.levelId)) {
                // A tie keeps the held score, so an equal score never changes the table.
                if (score.score <= held.score) return false;
                scores.set(i, score);
                return true;
            }
        }
        scores.add(score);
        return true;
    }

    /** Returns true if this table changed. */
    public boolean mergeTable(HighScoreTable other) {
        boolean changed = false;
        for (int i = 0; i < other.scores.size; i++) {
            // addScore goes first so every score is tried, even after an earlier change.
            changed = addScore(other.scores.get(i)) || changed;
        }
        return changed;
    }
}
