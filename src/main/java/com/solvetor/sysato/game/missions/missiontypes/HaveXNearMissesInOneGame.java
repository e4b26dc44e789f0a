/*
 * A one-game near-miss mission that can be built as a daily. Its targets cycle through 5, 10 and
 * 20 while the limit steps 10, 8, 6, and the last level asks for 20 words within 4 seconds.
 * Progress restarts each game.
 */
package com.solvetor.sysato.game.missions.missiontypes;

import com.solvetor.sysato.game.missions.MissionLength;
import com.solvetor.sysato.game.missions.MissionType;

import lib.engine.common.text.Localisation;
import lib.engine.common.words.created.CreatedWord;
import app.sysato.screens.GameBoard;

import java.util.Collection;

public class HaveXNearMissesInOneGame extends HaveNearMissBase
{

    public HaveXNearMissesInOneGame()
    {

        // Defaults to the non-daily variant, with plain id and keys.
        this(false);
    }

    public HaveXNearMissesInOneGame(boolean isDaily)
    {

        super(new int[]{10, 10, 10, 8, 8, 8, 6, 6, 6, 4}, isDaily);
    }

    @Override
    public String getTitle()
    {
        return Localisation.format("mission-Make_{0}_words_with_less_than_{1}_seconds_remaining_in_one_game", getTarget(), getTimeLimit());
    }




    @Override
    public MissionLength getLength()
    {

        return MissionLength.ONE_GAME;
    }

    @Override
    public int[] getTargetNumbers()
    {

        return new int[]{5, 10, 20, 5, 10, 20, 5, 10, 20, 20};
    }

    @Override
    public void onWordScored(final GameBoard gameBoard, final String word, final String dictionaryWord, final int coins, final int score, final Collection<CreatedWord> createdWords)
    {

        // The interval must be at or below this level's limit; at level 3 that is 8.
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


        return targetSeconds[getLevel()];
    }
}
