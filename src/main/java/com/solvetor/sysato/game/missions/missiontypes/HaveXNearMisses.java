/*
 * Across games, counts words scored while the grid's drop interval is at or below the level's
 * limit in seconds. As the targets grow from 2 to 100, the limit falls from 10 to 5. The title is
 * built from both the count and the limit.
 */
package com.solvetor.sysato.game.missions.missiontypes;

import com.solvetor.sysato.game.missions.MissionLength;
import com.solvetor.sysato.game.missions.MissionType;

import lib.engine.common.text.Localisation;
import lib.engine.common.words.created.CreatedWord;
import app.sysato.screens.GameBoard;

import java.util.Collection;

public class HaveXNearMisses extends HaveNearMissBase
{

    public HaveXNearMisses()
    {

        super(new int[]{10, 10, 9, 9, 8, 8, 7, 7, 6, 5}, false);
    }

    @Override
    public String getTitle()
    {
        return Localisation.format("mission-Make_{0}_words_with_less_than_{1}_seconds_remaining", getTarget(), getTimeLimit());
    }

    @Override
    public MissionLength getLength()
    {

        return MissionLength.MULTI_GAME;
    }

    @Override
    public int[] getTargetNumbers()
    {

        return new int[]{2, 5, 10, 15, 20, 30, 40, 50, 75, 100};
    }

    @Override
    public void onWordScored(final GameBoard gameBoard, final String word, final String dictionaryWord, final int coins, final int score, final Collection<CreatedWord> createdWords)
    {

        // At level 0, where the limit is 10, an interval of 8 counts and one of 12 does not.
        if (gameBoard.grid.getDropInterval() <= this.targetSeconds[getLevel()])
        {

            this.addProgress(1);
        }
    }

    @Override
    public MissionType getType()
    {

        return MissionType.NEAR_MISS;
    }

    public int getTimeLimit()
    {


        // The same value as getTargetSeconds; the title shows it.
        return targetSeconds[getLevel()];
    }
}
