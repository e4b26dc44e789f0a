/*
 * Adds the length of each scored word to a progress total that spans games.
 */
package com.solvetor.sysato.game.missions.missiontypes;

import com.solvetor.sysato.game.missions.MissionDetails;
import com.solvetor.sysato.game.missions.MissionLength;
import com.solvetor.sysato.game.missions.MissionType;

import lib.engine.common.text.Localisation;
import lib.engine.common.words.created.CreatedWord;
import app.sysato.screens.GameBoard;

import java.util.Collection;

public class UseXLetters extends MissionDetails
{
	@Override
	public void onWordScored(GameBoard gameBoard, String word, String dictionaryWord, int coins, int score, Collection<CreatedWord> createdWords)
	{
		// Uses the scored word as given, not dictionaryWord, and counts every character, so a
		// five-character word adds 5 with none of the letter or space filtering in
		// UseXColourLetters.
		addProgress(word.length());
	}

	@Override
	public String getTitle()
	{
		return Localisation.format("mission-Use_{0}_Letters", getTarget());
	}

	@Override
	public MissionLength getLength() { return MissionLength.MULTI_GAME; }

	@Override
	public MissionType getType() { return MissionType.LETTERS; }

	@Override
	public int[] getTargetNumbers()
	{
		// Ten rising totals, from 50 to 20000 letters.
		return new int[]
				{
						50, 300, 1000, 2000, 3500, 5000, 7500, 11000, 15000, 20000
				};
	}

}
