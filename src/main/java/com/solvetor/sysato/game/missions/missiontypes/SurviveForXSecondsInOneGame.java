/*
 * Tracks how long the current game has run and completes once that time reaches the target in
 * seconds. Both onTimeTick and onGameEnd copy the grid's game time into secondsPlayed, while
 * onGameStart and onReset zero it. getProgress shows whole seconds and isTargetReached compares
 * the raw float.
 */
package com.solvetor.sysato.game.missions.missiontypes;

import com.solvetor.sysato.game.missions.MissionDetails;
import com.solvetor.sysato.game.missions.MissionLength;
import com.solvetor.sysato.game.missions.MissionType;

import lib.engine.common.text.Localisation;
import lib.engine.common.words.created.CreatedWord;
import app.sysato.grid.SysaToGrid;

import java.util.Collection;

public class SurviveForXSecondsInOneGame extends MissionDetails
{
	/**
	 * Holds the grid's absolute game time, not a sum of tick deltas.
	 */
	public float secondsPlayed;

	public SurviveForXSecondsInOneGame() { }

	@Override
	public void onGameStart(SysaToGrid grid) { secondsPlayed = 0f; }

	@Override
	public void onReset()
	{
		super.onReset();
		secondsPlayed = 0f;
	}

	@Override
	public String getTitle()
	{
		return Localisation.format("mission-Play_for_{0}_seconds_in_one_game", getTarget());
	}

	@Override
	public MissionLength getLength() { return MissionLength.ONE_GAME; }

	@Override
	public MissionType getType() { return MissionType.TIME; }

	/**
	 * Flooring shows 59.9 seconds as 59.
	 */
	@Override
	public int getProgress() { return (int)Math.floor(secondsPlayed); }

	@Override
	public int[] getTargetNumbers()
	{
		return new int[]
				{
						60, 120, 190, 250, 350, 450, 550, 650, 750, 900
				};
	}

	@Override
	public boolean isTargetReached()
	{
		// Uses the unfloored value, so 59.9 against a target of 60 is false.
		return secondsPlayed >= getTarget();
	}

	@Override
	public void onTimeTick(SysaToGrid grid, float sinceLastTick)
	{
		// sinceLastTick is unused; copying the grid's time keeps this in step with the game clock.
		secondsPlayed = grid.getGameTime();
	}

	@Override
	public void onGameEnd(SysaToGrid grid, Collection<CreatedWord> createdWords, boolean practice)
	{
		secondsPlayed = grid.getGameTime();
	}
}
