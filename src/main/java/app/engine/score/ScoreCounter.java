/*
 * A public, mutable int score that prints as plain digits.
 */
package app.engine.score;

/** A running score. */
public class ScoreCounter {

    public int value;

    @Override
    public String toString() {
        return Integer.toString(value);
    }
}
