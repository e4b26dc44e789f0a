/*
 * Records one player's progress on one level. Every setter only raises its value and returns
 * whether it did, so neither a play applied with levelAttempted nor another copy folded in with
 * merge can lower a high score, an attempt count, a goal count or completion. totalScore is the
 * only value that grows by addition, and only on a play.
 */
package com.solvetor.backendshared.objects.users;

import com.solvetor.utils.reflection.ReflectedConstruction;

import com.badlogic.gdx.utils.ObjectMap;

import java.io.Serializable;

public class UserLevel implements Serializable, ReflectedConstruction {
    public String levelId;
    public int achievedGoals;
    public int highScore;
    public int attemptsToComplete;
    public int totalScore;
    public int attempts;
    public boolean completed;

    public UserLevel() {
    }

    public UserLevel(String levelId) {
        this.levelId = levelId;
    }

    public String getLevelId() {
        return levelId;
    }

    public int getAchievedGoals() {
        return achievedGoals;
    }

    public int getAttempts() {
        return attempts;
    }

    public int getAttemptsToComplete() {
        return attemptsToComplete;
    }

    public int getHighScore() {
        return highScore;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public boolean isCompleted() {
        return completed;
    }

    /**
     * A play counts as one more attempt and always adds its score to totalScore, so this always
     * returns true. With 2 earlier attempts, a completed play scoring 300 with 2 goals sets
     * attempts to 3 and raises highScore to 300 if it was lower. On the first completion it
     * records 3 as attemptsToComplete.
     */
    public boolean levelAttempted(ObjectMap<String, Object> completePackage, int score, int achievedGoals, boolean completed) {
        return updateLevel(false, score, attempts + 1, achievedGoals, completed);
    }

    public boolean merge(UserLevel other) {
        if (other == null) return false;

        // Locks this level and then the other; levels with different ids are left untouched and
        // return false.
        synchronized (this) {
            synchronized(other) {
                if (!other.levelId.equals(this.levelId)) return false;

                boolean changed = false;
                changed |= setTotalScore(other.totalScore);
                changed |= setAttemptsToComplete(other.attemptsToComplete);
                // Passing true makes attempts a maximum instead of an increment and adds nothing
                // to totalScore. It also keeps the merged attemptsToComplete rather than copying
                // attempts on completion.
                changed |= updateLevel(true, other.highScore, other.attempts, other.achievedGoals, other.completed);

                return changed;
            }
        }
    }

    public boolean merge(Object object) {
        return merge((UserLevel) object);
    }

    private boolean setAchievedGoals(int achievedGoals) {
        if (achievedGoals > this.achievedGoals) {
            this.achievedGoals = achievedGoals;
            return true;
        }
        return false;
    }

    private boolean setAttempts(int attempts) {
        if (attempts > this.attempts) {
            this.attempts = attempts;
            return true;
        }
        return false;
    }

    private boolean setAttemptsToComplete(int attemptsToComplete) {
        if (attemptsToComplete > this.attemptsToComplete) {
            this.attemptsToComplete = attemptsToComplete;
            return true;
        }
        return false;
    }

    /**
     * Completion only goes from false to true.
     */
    private boolean setCompleted(boolean completed, boolean oldUser) {
        if (completed && !this.completed) {
            this.completed = true;
            if (!oldUser) {
                attemptsToComplete = attempts;
            }
            return true;
        }
        return false;
    }

    private boolean setHighScore(int highScore) {
        if (highScore > this.highScore) {
            this.highScore = highScore;
            return true;
        }
        return false;
    }

    private boolean setTotalScore(int totalScore) {
        if (totalScore > this.totalScore) {
            this.totalScore = totalScore;
            return true;
        }

        return false;
    }

    private boolean updateLevel(boolean ignoreAttempts, int score, int attempts, int achievedGoals, boolean completed){
        boolean changed = false;

        // A score counts toward the high score only when the play completed the level.
        if (completed) {
            changed = setHighScore(score) || changed;
        }

        // setAttempts runs before setCompleted, so on a play the recorded attemptsToComplete
        // includes the finishing attempt.
        changed = setAttempts(attempts) || changed;
        changed = setAchievedGoals(achievedGoals) || changed;
        changed = setCompleted(completed, ignoreAttempts) || changed;

        if (!ignoreAttempts) {
            totalScore += score;
            changed = true;
        }
        return changed;
    }
}
