/*
 * Sums every score reported to onScore, stored on the user across games. Base targets run from
 * 10,000 to 1,000,000. getStep gives offset steps of 500 for the first level and 50,000 for the
 * last.
 */
package com.solvetor.sysato.game.missions.missiontypes;

import com.solvetor.sysato.game.missions.MissionDetails;
import com.solvetor.sysato.game.missions.MissionLength;
import com.solvetor.sysato.game.missions.MissionType;

import lib.engine.common.text.Localisation;
import app.sysato.screens.GameBoard;

public class ScoreXPoints extends MissionDetails
{

    @Override
    public String getTitle()
    {

        return Localisation.format("mission-Score_{0}_points", getTarget());
    }

    @Override
    public MissionLength getLength()
    {

        return MissionLength.MULTI_GAME;
    }

    @Override
    public int[] getTargetNumbers()
    {

        return new int[]{10_000, 20_000, 30_000, 80_000, 100_000, 180_000, 225_000, 350_000, 500_000, 1_000_000};
    }

    @Override
    public void onScore(final GameBoard gameBoard, final int score)
    {

        // Each score is clamped so progress stops at the target.
        this.addProgress(score);
    }

    @Override
    public MissionType getType()
    {

        return MissionType.POINTS;
    }
}
