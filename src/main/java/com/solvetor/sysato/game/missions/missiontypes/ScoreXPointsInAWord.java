/*
 * Completes a one-game mission when a single scored word reaches the target score. onGameStart
 * clears the isComplete flag, onWordScored sets it when a word's score meets getTarget(), and
 * isTargetReached reports the flag, so progress here is pass or fail rather than a running total.
 */
package com.solvetor.sysato.game.missions.missiontypes;

import com.solvetor.sysato.game.missions.MissionDetails;
import com.solvetor.sysato.game.missions.MissionLength;
import com.solvetor.sysato.game.missions.MissionType;

import lib.engine.common.text.Localisation;
import lib.engine.common.words.created.CreatedWord;
import app.sysato.screens.GameBoard;
import app.sysato.grid.SysaToGrid;

import java.util.Collection;

public class ScoreXPointsInAWord extends MissionDetails
{
	/**
	 * Pass/fail state for the current game, read by isTargetReached.
	 */
	public boolean isComplete;

	@Override
	public void onWordScored(GameBoard gameBoard, String word, String dictionaryWord, int coins, int score, Collection<CreatedWord> createdWords)
	{
		// Compares the word's score against the target. Once set, the flag stays true for the
		// rest of the game, even if later words score less.
		if (score >= getTarget())
			isComplete = true;
	}

	@Override
	public String getTitle()
	{
		return Localisation.format("mission-Score_{0}_points_in_one_word", getTarget());
	}

	@Override
	public MissionLength getLength() { return MissionLength.ONE_GAME; }

	@Override
	public MissionType getType() { return MissionType.POINTS; }

	@Override
	public int[] getTargetNumbers()
	{
		return new int[]
				{
						1000, 1500, 2500, 3500, 5000, 7000, 9000, 11000, 13000, 15000
				};
	}

	@Override
	public boolean isTargetReached()
	{
		return isComplete;
	}

	/**
	 * Clearing here means a word scored in an earlier game never carries over.
	 */
	@Override
	public void onGameStart(SysaToGrid grid) {
		isComplete = false;
	}
}
