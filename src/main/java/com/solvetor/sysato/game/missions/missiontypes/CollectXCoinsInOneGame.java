/*
 * Adds coin gains within a single game toward base targets from 50 to 2,000. Progress is kept in
 * oneGameProgress, so it restarts at each game start.
 */
package com.solvetor.sysato.game.missions.missiontypes;

import com.solvetor.sysato.game.missions.MissionDetails;
import com.solvetor.sysato.game.missions.MissionLength;
import com.solvetor.sysato.game.missions.MissionType;

import lib.engine.common.text.Localisation;

public class CollectXCoinsInOneGame extends MissionDetails
{

    @Override
    public String getTitle()
    {
        return Localisation.format("mission-Collect_{0}_coins_in_one_game", getTarget());
    }

    @Override
    public MissionLength getLength()
    {

        return MissionLength.ONE_GAME;
    }

    @Override
    public int[] getTargetNumbers()
    {

        return new int[]{50, 75, 125, 175, 250, 400, 600, 900, 1250, 2_000};
    }

    @Override
    public void onCoinsGained(final int amount)
    {

        // A gain is clamped so progress stops at the target.
        this.addProgress(amount);
    }


    @Override
    public MissionType getType()
    {

        return MissionType.COINS;
    }
}
