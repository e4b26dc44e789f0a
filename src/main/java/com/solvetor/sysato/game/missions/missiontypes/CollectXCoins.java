/*
 * Adds every coin gain to progress stored on the user across games. There are ten levels with base
 * targets from 100 to 4,000. addProgress clamps each gain to what is still missing.
 */
package com.solvetor.sysato.game.missions.missiontypes;

import com.solvetor.sysato.game.missions.MissionDetails;
import com.solvetor.sysato.game.missions.MissionLength;
import com.solvetor.sysato.game.missions.MissionType;

import lib.engine.common.text.Localisation;

public class CollectXCoins extends MissionDetails
{

    @Override
    public String getTitle()
    {
        return Localisation.format("mission-Collect_{0}_Coins", getTarget());
    }

    @Override
    public MissionLength getLength()
    {

        return MissionLength.MULTI_GAME;
    }

    @Override
    public int[] getTargetNumbers()
    {

        return new int[]{100, 150, 225, 350, 500, 800, 1_200, 1_800, 2_500, 4_000};
    }

    @Override
    public void onCoinsGained(final int amount)
    {

        // A zero gain is ignored by addProgress.
        this.addProgress(amount);
    }

    @Override
    public MissionType getType()
    {

        return MissionType.COINS;
    }
}
