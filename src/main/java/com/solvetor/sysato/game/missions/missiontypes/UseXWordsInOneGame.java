/*
 * Counts scored words within one game, one per word.
 */
package com.solvetor.sysato.game.missions.missiontypes;

import com.solvetor.sysato.game.missions.MissionDetails;
import com.solvetor.sysato.game.missions.MissionLength;
import com.solvetor.sysato.game.missions.MissionType;

import lib.engine.common.text.Localisation;
import lib.engine.common.words.created.CreatedWord;
import app.sysato.screens.GameBoard;

import java.util.Collection;

public class UseXWordsInOneGame extends MissionDetails
{
	@Override
	public void onWordScored(GameBoard gameBoard, String word, String dictionaryWord, int coins, int score, Collection<CreatedWord> createdWords)
	{
		// Each scored word adds exactly one, regardless of length, score or coins, and repeats
		// count again.
		addOneProgress();
	}

	@Override
	public String getTitle()
	{
		return Localisation.format("mission-Use_{0}_Words_in_one_game", getTarget());
	}

	@Override
	public MissionLength getLength() { return MissionLength.ONE_GAME; }

	@Override
	public MissionType getType() { return MissionType.WORDS; }

	@Override
	public int[] getTargetNumbers()
	{
		// Ten rising totals, from 10 to 175 words.
		return new int[]
				{
						10, 25, 40, 60, 80, 100, 115, 130, 150, 175
				};
	}

}
