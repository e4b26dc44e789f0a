/*
 * Sums scores within a single game toward base targets from 10,000 to 200,000. Progress sits in
 * oneGameProgress and is reset when a game starts.
 */
package com.solvetor.sysato.game.missions.missiontypes;

import com.solvetor.sysato.game.missions.MissionDetails;
import com.solvetor.sysato.game.missions.MissionLength;
import com.solvetor.sysato.game.missions.MissionType;

import lib.engine.common.text.Localisation;
import app.sysato.screens.GameBoard;

public class ScoreXPointsInAGame extends MissionDetails
{

    @Override
    public String getTitle()
    {

        return Localisation.format("mission-Score_{0}_points_in_one_game", getTarget());
    }

    @Override
    public MissionLength getLength()
    {

        return MissionLength.ONE_GAME;
    }

    @Override
    public int[] getTargetNumbers()
    {

        return new int[]{10_000, 20_000, 30_000, 40_000, 50_000, 60_000, 75_000, 100_000, 150_000, 200_000};
    }

    @Override
    public void onScore(final GameBoard gameBoard, final int score)
    {

        // Scores are added until the target, and the excess is discarded.
        this.addProgress(score);
    }

    @Override
    public MissionType getType()
    {

        return MissionType.POINTS;
    }
}
