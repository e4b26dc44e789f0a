/*
 * Kinds of letter block, each with an integer code. The code's range sets the category: 100 to 199
 * are bombs and 200 to 300 are power-ups, so NONE and BLANK are neither.
 */
package com.solvetor.sysato.grid;

public enum LetterType {
    NONE(0),
    BLANK(10),
    BOMB_4(100),
    BOMB_8(101),
    BOMB_HORIZ(102),
    BOMB_VERT(103),
    BOMB_HORIZ_VERT(104),
    BOMB_8_HORIZ(105),
    BOMB_8_VERT(106),
    BOMB_8_HORIZ_VERT(107),
    EXPLODE_RED(108),
    RED_TO_BOMB(109),
    BOMB_LINES(110),
    BOMB_RED_LINES(111),
    BOMB_NUKE(112),
    POWER_UP(200);

    public int value;

    LetterType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public boolean isBlank() {
        return this == BLANK;
    }

    public boolean isBomb() {
        return value >= 100 && value < 200;
    }

    public boolean isPowerUp() {
        // Only POWER_UP falls in this range.
        return value >= 200 && value <= 300;
    }
}
