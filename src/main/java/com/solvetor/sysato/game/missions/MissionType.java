/*
 * The category each mission reports through getType; missions may share one.
 */
package com.solvetor.sysato.game.missions;

public enum MissionType
{

    COINS,
    POWER_UPS,
    LETTER_WORDS, WORDS, NEAR_MISS, GAMES, POINTS, TIME, LETTERS, NUT_COMBO;
}
