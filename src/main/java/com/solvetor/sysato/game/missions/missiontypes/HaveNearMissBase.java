/*
 * A near-miss base that keeps, beside each level's target, a time limit in seconds.
 * getTargetSeconds indexes that array by the current level, so it needs an entry for every level.
 */
package com.solvetor.sysato.game.missions.missiontypes;

import com.solvetor.sysato.game.missions.MissionDetails;

public abstract class HaveNearMissBase extends MissionDetails
{

    public final int[] targetSeconds;

    public HaveNearMissBase(int[] targetSeconds, boolean isDaily)
    {
        super(isDaily);
        // Set after super returns; the base constructor only calls getTargetNumbers, which here
        // needs no fields.
        this.targetSeconds = targetSeconds;
    }


    public int getTargetSeconds()
    {

        return this.targetSeconds[getLevel()];
    }


}
