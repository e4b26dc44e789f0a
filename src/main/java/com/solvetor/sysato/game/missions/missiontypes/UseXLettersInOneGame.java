/*
 * Adds the length of each scored word to a progress total for one game.
 */
package com.solvetor.sysato.game.missions.missiontypes;

import com.solvetor.sysato.game.missions.MissionDetails;
import com.solvetor.sysato.game.missions.MissionLength;
import com.solvetor.sysato.game.missions.MissionType;

import lib.engine.common.text.Localisation;
import lib.engine.common.words.created.CreatedWord;
import app.sysato.screens.GameBoard;

import java.util.Collection;

public class UseXLettersInOneGame extends MissionDetails
{
	@Override
	public void onWordScored(GameBoard gameBoard, String word, String dictionaryWord, int coins, int score, Collection<CreatedWord> createdWords)
	{
		// Counts every character of word, not dictionaryWord, so a six-character word adds 6 with
		// no filtering of spaces or non-letters.
		addProgress(word.length());
	}

	@Override
	public String getTitle()
	{
		return Localisation.format("mission-Use_{0}_Letters_in_one_game", getTarget());
	}

	@Override
	public MissionLength getLength() { return MissionLength.ONE_GAME; }

	@Override
	public MissionType getType() { return MissionType.LETTERS; }

	@Override
	public int[] getTargetNumbers()
	{
		// Targets rise by 30 letters per entry, from 50 to 320.
		return new int[]
				{
						50, 80, 110, 140, 170, 200, 230, 260, 290, 320
				};
	}

}
