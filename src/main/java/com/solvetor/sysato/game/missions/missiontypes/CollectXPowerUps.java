/*
 * Counts every collected block that carries a power-up, stored on the user across games. Base
 * targets run from 2 to 95. With two extra levels, getOffset never lowers a target below 2; for a
 * base of 2 the level floor is -2 + 2 = 0.
 */
package com.solvetor.sysato.game.missions.missiontypes;

import com.solvetor.sysato.game.missions.MissionDetails;
import com.solvetor.sysato.game.missions.MissionLength;
import com.solvetor.sysato.game.missions.MissionType;
import com.solvetor.sysato.grid.LetterBlock;

import lib.engine.common.text.Localisation;

public class CollectXPowerUps extends MissionDetails
{

    @Override
    public int getExtraLevels()
    {
        return 2;
    }

    @Override
    public String getTitle()
    {
        return Localisation.format("mission-Collect_{0}_Powerups", getTarget());
    }

    @Override
    public MissionLength getLength()
    {

        return MissionLength.MULTI_GAME;
    }

    @Override
    public void onBlockCollected(final LetterBlock letterBlock)
    {

        // Blocks without a power-up add nothing.
        if (letterBlock.getPowerUp() != null)
        {

            this.addProgress(1);
        }
    }

    @Override
    public int[] getTargetNumbers()
    {

        return new int[]{2, 4, 6, 8, 12, 19, 29, 43, 60, 95};
    }

    @Override
    public MissionType getType()
    {

        return MissionType.POWER_UPS;
    }
}
