/*
 * A single-level MULTI_GAME mission with target 1. It counts one progress at the end of a game
 * when a newly made GridSizeBooster reports a count above one. Its offset is zero, so the target
 * stays 1 whatever the level icon. Because the hook ignores its practice flag, every game end is
 * checked.
 */
package com.solvetor.sysato.game.missions.missiontypes;

import com.solvetor.sysato.game.missions.MissionDetails;
import com.solvetor.sysato.game.missions.MissionLength;
import com.solvetor.sysato.game.missions.MissionType;
import com.solvetor.sysato.iap.shop.items.GridSizeBooster;

import app.sysato.grid.SysaToGrid;
import lib.engine.common.text.Localisation;
import lib.engine.common.words.created.CreatedWord;

import java.util.Collection;

public class BuySomethingFromTheShop extends MissionDetails
{

    @Override
    public void onGameEnd(final SysaToGrid grid, final Collection<CreatedWord> createdWords, boolean hasEnded)
    {

        final GridSizeBooster sizeBooster = new GridSizeBooster();

        // More than one is needed, not at least one.
        if (sizeBooster.getCount() > 1)
        {

            addProgress(1);
        }
    }

    @Override
    public String getTitle()
    {

        return Localisation.get("mission-Buy_something_from_the_shop");
    }

    @Override
    public MissionLength getLength()
    {

        return MissionLength.MULTI_GAME;
    }

    @Override
    public MissionType getType()
    {

        return MissionType.GAMES;
    }

    @Override
    public int getOffset(int levelIndex)
    {

        // Keeps the target at exactly 1.
        return 0;
    }

    @Override
    public int[] getTargetNumbers()
    {

        return new int[]{1};
    }
}
