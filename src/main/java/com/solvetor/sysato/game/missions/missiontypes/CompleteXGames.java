/*
 * A two-level MULTI_GAME mission that counts finished games that are not practice. Its zero offset
 * keeps the targets at exactly 1 and 3. The title reads the base target directly and picks a
 * singular key for a target of one.
 */
package com.solvetor.sysato.game.missions.missiontypes;

import com.solvetor.sysato.game.missions.MissionDetails;
import com.solvetor.sysato.game.missions.MissionLength;
import com.solvetor.sysato.game.missions.MissionType;

import app.sysato.grid.SysaToGrid;
import lib.engine.common.text.Localisation;
import lib.engine.common.words.created.CreatedWord;

import java.util.Collection;

public class CompleteXGames extends MissionDetails
{

    @Override
    public void onGameEnd(final SysaToGrid grid, final Collection<CreatedWord> createdWords, boolean practice)
    {

        // A practice game does not count.
        if (!practice)
        {

            addOneProgress();
        }
    }

    @Override
    public String getTitle()
    {
        // Reads the base target rather than calling getTarget; with a zero offset the two are the
        // same number.
        final int target = this.getTargetNumbers()[getLevel()];

        if (target == 1)
        {
            return Localisation.get("mission-Complete_a_Game");
        }
        else
        {

            return Localisation.format("mission-Complete_{0}_games", target);
        }
    }

    @Override
    public MissionLength getLength()
    {

        return MissionLength.MULTI_GAME;
    }

    @Override
    public int[] getTargetNumbers()
    {

        return new int[]{1, 3};
    }

    @Override
    public int getOffset(int levelIndex)
    {

        // No level-icon offset, so the targets stay 1 and 3.
        return 0;
    }

    @Override
    public MissionType getType()
    {

        return MissionType.GAMES;
    }

}
