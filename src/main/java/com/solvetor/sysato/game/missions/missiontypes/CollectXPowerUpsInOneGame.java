/*
 * Counts collected blocks carrying a power-up within one game, toward base targets from 2 to 20.
 * Progress restarts each game. Two extra levels keep the adjusted target at 2 or more.
 */
package com.solvetor.sysato.game.missions.missiontypes;

import com.solvetor.sysato.game.missions.MissionDetails;
import com.solvetor.sysato.game.missions.MissionLength;
import com.solvetor.sysato.game.missions.MissionType;
import com.solvetor.sysato.grid.LetterBlock;

import lib.engine.common.text.Localisation;

public class CollectXPowerUpsInOneGame extends MissionDetails
{
    @Override
    public int getExtraLevels()
    {
        return 2;
    }

    @Override
    public String getTitle()
    {
        return Localisation.format("mission-Collect_{0}_Powerups_in_one_game", getTarget());
    }

    @Override
    public MissionLength getLength()
    {

        return MissionLength.ONE_GAME;
    }

    @Override
    public void onBlockCollected(final LetterBlock letterBlock)
    {

        // Each power-up block adds one, clamped at the target.
        if (letterBlock.getPowerUp() != null)
        {

            this.addProgress(1);
        }
    }

    @Override
    public int[] getTargetNumbers()
    {

        return new int[]{2, 3, 4, 6, 8, 10, 12, 14, 16, 20};
    }

    @Override
    public MissionType getType()
    {

        return MissionType.POWER_UPS;
    }
}
