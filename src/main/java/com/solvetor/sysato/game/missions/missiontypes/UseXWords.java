/*
 * Counts scored words across games, one per word.
 */
package com.solvetor.sysato.game.missions.missiontypes;

import com.solvetor.sysato.game.missions.MissionDetails;
import com.solvetor.sysato.game.missions.MissionLength;
import com.solvetor.sysato.game.missions.MissionType;

import lib.engine.common.text.Localisation;
import lib.engine.common.words.created.CreatedWord;
import app.sysato.screens.GameBoard;

import java.util.Collection;

public class UseXWords extends MissionDetails
{
	public UseXWords()
	{
	}

	@Override
	public void onWordScored(GameBoard gameBoard, String word, String dictionaryWord, int coins, int score, Collection<CreatedWord> createdWords)
	{
		// Each scored word adds exactly one, whatever its length, score or coins, so a duplicate
		// word counts again.
		addOneProgress();
	}

	@Override
	public String getTitle()
	{
		return Localisation.format("mission-Use_{0}_Words", getTarget());
	}

	@Override
	public MissionLength getLength() { return MissionLength.MULTI_GAME; }

	@Override
	public MissionType getType() { return MissionType.WORDS; }

	@Override
	public int[] getTargetNumbers()
	{
		// Ten rising totals, from 10 to 4000 words.
		return new int[]
				{
						10, 60, 200, 400, 700, 1000, 1500, 2200, 3000, 4000
				};
	}
}
