/*
 * Counts, across games, scored words whose dictionary form has exactly the word length set for the
 * mission level. targetWordLength gives that length per level, getTargetWordLength reads it with
 * getLevel(), and the title and description format both the word count and the length.
 */
package com.solvetor.sysato.game.missions.missiontypes;

import com.solvetor.sysato.game.missions.MissionDetails;
import com.solvetor.sysato.game.missions.MissionLength;
import com.solvetor.sysato.game.missions.MissionType;

import lib.engine.common.text.Localisation;
import lib.engine.common.words.created.CreatedWord;
import app.sysato.screens.GameBoard;

import java.util.Collection;

public class UseXYLetterWords extends MissionDetails
{
	/**
	 * Word length per level; levels 2 to 4 all need six letters.
	 */
	public final int[] targetWordLength = new int[]
	{
			5, 5, 6, 6, 6, 7, 7, 8, 8, 9
	};

	public UseXYLetterWords() { }

	public int getTargetWordLength() { return targetWordLength[getLevel()]; }

	@Override
	public void onWordScored(GameBoard gameBoard, String word, String dictionaryWord, int coins, int score, Collection<CreatedWord> createdWords)
	{
		// Exact match on dictionaryWord, not word, so a six-letter word adds nothing toward a
		// five-letter target.
		if (dictionaryWord.length() == getTargetWordLength())
			addProgress(1);
	}

	@Override
	public String getTitle()
	{
		return Localisation.format("mission-Make_{0}_{1}_letter_words", getTarget(), getTargetWordLength());
	}

	@Override
	public String getDescription() { return Localisation.format(getTutorialKey(), getTarget(), getTargetWordLength()); }

	@Override
	public MissionLength getLength() { return MissionLength.MULTI_GAME; }

	@Override
	public MissionType getType() { return MissionType.LETTER_WORDS; }

	@Override
	public int[] getTargetNumbers()
	{
		// Counts drop at indices 2, 5 and 7, where targetWordLength rises to a longer length.
		return new int[]
				{
						10, 25, 5, 10, 25, 10, 25, 10, 25, 25
				};
	}

	@Override
	public int getExtraLevels() { return 5; }

}
