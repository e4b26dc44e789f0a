/*
 * Tracks the grid's best combo within one game. After each scored word, progress is raised to that
 * value. Base targets run from 3 to 50, and two extra levels keep any adjusted target at 2 or
 * more.
 */
package com.solvetor.sysato.game.missions.missiontypes;

import com.solvetor.sysato.game.missions.MissionDetails;
import com.solvetor.sysato.game.missions.MissionLength;
import com.solvetor.sysato.game.missions.MissionType;

import lib.engine.common.text.Localisation;
import lib.engine.common.words.created.CreatedWord;
import app.sysato.screens.GameBoard;

import java.util.Collection;

public class GetAnXNutCombo extends MissionDetails
{

    @Override
    public String getTitle()
    {
        return Localisation.format("mission-get-an-{0}-nut-combo", getTarget());
    }

    @Override
    public MissionLength getLength()
    {

        return MissionLength.ONE_GAME;
    }

    @Override
    public int[] getTargetNumbers()
    {

        return new int[]{3, 5, 10, 15, 20, 25, 30, 35, 40, 50};
    }

    @Override
    public int getExtraLevels()
    {
        return 2;
    }

    @Override
    public void onWordScored(final GameBoard gameBoard, final String word, final String dictionaryWord, final int coins, final int score, final Collection<CreatedWord> createdWords)
    {

        final int bestCombo = gameBoard.grid.getBestCombo();


        // Example: best combo 7 and progress 5 give missing 2, so progress becomes 7; a best combo
        // at or below progress adds nothing.
        int missing = bestCombo - getProgress();

        if (missing >= 1)
        {

            this.addProgress(missing);
        }
    }

    @Override
    public MissionType getType()
    {

        return MissionType.NUT_COMBO;
    }
}
