package app.sysato.powerups;

import com.solvetor.sysato.grid.LetterBlock;
import com.solvetor.sysato.grid.LetterType;

/**
 * The seeded draw that turns some new letters into power-ups. Its state is kept in the player's
 * record between games, so a game cannot be restarted for a better draw.
 */
public class PowerUpRandom {
    /** About one new letter in this many becomes a power-up. */
    public static final int ONE_IN = 30;

    private int value;

    public PowerUpRandom(int seed) {
        value = seed;
    }

    /** The next draw, from 0 (inclusive) to 1 (exclusive). */
    public float next() {
        // The multiplication wraps on int overflow; the state is kept whole so it can be stored
        // and resumed.
        value = value * 1103515245 + 12345;
        // Takes 15 bits from bit 16 up, so a draw is a multiple of 1/32768. Seed 0 gives state
        // 12345 first, which draws 0.
        return ((value >>> 16) & 0x7FFF) / 32768f;
    }

    /**
     * The state to store; a new PowerUpRandom built with it continues the same sequence.
     */
    public int getValue() {
        return value;
    }

    /** Makes the new block a power-up when the draw says so and the layer has room for one. */
    public void assign(LetterBlock block) {
        // A power-up needs a draw below 1/30, and the layer must not already hold its maximum.
        if (next() * ONE_IN >= 1 || block.getLayer().hasMaxPowerups()) return;
        block.setPowerUp(new PowerUp(block.getLayer().getGrid().getScreen()));
        block.setLetterType(LetterType.POWER_UP);
    }
}
