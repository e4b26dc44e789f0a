/*
 * Counts, within one game, scored words at least the level's target length whose scored form
 * equals the dictionary form exactly. Words already in the grid's found-words list are skipped.
 * getTitle picks a singular key when only one word is needed, and the description formats both the
 * count and the length.
 */
package com.solvetor.sysato.game.missions.missiontypes;

import com.solvetor.sysato.game.missions.MissionDetails;
import com.solvetor.sysato.game.missions.MissionLength;
import com.solvetor.sysato.game.missions.MissionType;

import lib.engine.common.text.Localisation;
import lib.engine.common.words.created.CreatedWord;
import app.sysato.screens.GameBoard;

import java.util.Collection;

public class UseXYLetterWordsNoHelp extends MissionDetails
{
	/**
	 * Minimum length per level, from 5 up to 10 letters.
	 */
	public final int[] targetWordLength = new int[]
	{
			5, 5, 6, 6, 7, 7, 8, 8, 9, 10
	};

	public int getTargetWordLength()
	{
		return targetWordLength[getLevel()];
	}

	@Override
	public void onWordScored(GameBoard gameBoard, String word, String dictionaryWord, int coins, int score, Collection<CreatedWord> createdWords)
	{
		// Returns early when the grid's found words already contain dictionaryWord, so such a word
		// adds nothing.
		if (gameBoard.grid.getFoundWords().contains(dictionaryWord))
			return;

		// Needs at least the target length and an exact, case-sensitive match between word and
		// dictionaryWord; a seven-letter match counts toward a six-letter target.
		if (dictionaryWord.length() >= getTargetWordLength() && word.equals(dictionaryWord))
			addProgress(1);
	}

	@Override
	public String getTitle()
	{
		// A target of 1 uses the singular key, which takes only the length.
		if (getTarget() == 1)
			return Localisation.format("mission-Make_a_word_of_{0}_letters_no_help", getTargetWordLength());
		else
			return Localisation.format("mission-Make_{0}_{1}_letter_words_in_one_game_no_help", getTarget(), getTargetWordLength());
	}

	@Override
	public String getDescription() { return Localisation.format(getTutorialKey(), getTarget(), getTargetWordLength()); }

	@Override
	public MissionLength getLength() { return MissionLength.ONE_GAME; }

	@Override
	public MissionType getType() { return MissionType.LETTER_WORDS; }

	@Override
	public int[] getTargetNumbers()
	{
		// Targets alternate within each length pair, and every length from 7 letters up needs one
		// or two words.
		return new int[]
				{
						2, 4, 2, 4, 1, 2, 1, 2, 1, 1
				};
	}

	@Override
	public int getBaseLevel() { return 2; }

}
