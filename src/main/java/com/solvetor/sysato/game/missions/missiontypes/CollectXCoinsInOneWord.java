/*
 * A single-game mission about the richest single word. On each scored word, progress rises to that
 * word's coin count if it is higher, so progress holds the best word so far, capped at the target.
 * A word reaching the target sets isComplete, and isTargetReached reads that flag instead of
 * comparing progress.
 */
package com.solvetor.sysato.game.missions.missiontypes;

import com.solvetor.sysato.game.missions.MissionDetails;
import com.solvetor.sysato.game.missions.MissionLength;
import com.solvetor.sysato.game.missions.MissionType;

import app.sysato.grid.SysaToGrid;
import lib.engine.common.text.Localisation;
import lib.engine.common.words.created.CreatedWord;
import app.sysato.screens.GameBoard;

import java.util.Collection;

public class CollectXCoinsInOneWord extends MissionDetails
{

    /**
     * Cleared at each game start; set only by one word that reaches the target on its own.
     */
    public boolean isComplete;

    @Override
    public String getTitle()
    {
        return Localisation.format("mission-Collect_{0}_coins_in_one_word", getTarget());
    }

    @Override
    public MissionLength getLength()
    {

        return MissionLength.ONE_GAME;
    }

    @Override
    public int[] getTargetNumbers()
    {

        return new int[]{10, 20, 30, 45, 60, 75, 100, 150, 200, 250};
    }

    @Override
    public MissionType getType()
    {

        return MissionType.COINS;
    }

    @Override
    public void onWordScored(final GameBoard gameBoard, final String word, final String dictionaryWord, final int coinCount, final int score, final Collection<CreatedWord> createdWords)
    {

        // Example: progress 20 and a 35-coin word give missing 15, so progress becomes 35, clamped
        // to the target; a 12-coin word leaves it unchanged.
        int missing = coinCount - getProgress();

        if (missing > 0)
        {

            addProgress(missing);
        }

        if (coinCount >= getTarget())
        {

            this.isComplete = true;
        }


    }

    @Override
    public boolean isTargetReached()
    {

        return this.isComplete;
    }

    @Override
    public void onGameStart(final SysaToGrid grid)
    {

        this.isComplete = false;
        // The super call also zeroes oneGameProgress.
        super.onGameStart(grid);
    }
}
