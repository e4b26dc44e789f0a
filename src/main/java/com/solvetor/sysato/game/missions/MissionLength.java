/*
 * ONE_GAME progress resets each game; MULTI_GAME persists in the user inventory.
 */
package com.solvetor.sysato.game.missions;

public enum MissionLength
{
    ONE_GAME,
    MULTI_GAME,
}
