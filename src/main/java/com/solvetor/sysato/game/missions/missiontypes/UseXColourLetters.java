/*
 * Counts, across games, the letters of one colour used in scored words. The colour depends on the
 * mission level through targetColours, getTargetColourName turns it into localised text for the
 * title and description, and onWordScored walks each scored word and adds one per matching letter.
 */
package com.solvetor.sysato.game.missions.missiontypes;

import com.solvetor.sysato.game.missions.MissionDetails;
import com.solvetor.sysato.game.missions.MissionLength;
import com.solvetor.sysato.game.missions.MissionType;

import app.engine.dictionary.WordList;
import lib.engine.common.text.Localisation;
import lib.engine.common.words.created.CreatedWord;
import app.sysato.screens.GameBoard;

import java.util.Collection;

public class UseXColourLetters extends MissionDetails
{
	/**
	 * Colour index per level, read with getLevel(), so levels 3 to 5 all target colour 1.
	 */
	public final int[] targetColours = new int[]
	{
			0,0,0, 1,1,1, 2,2, 3,3
	};

	public final int getTargetColour()
	{
		return targetColours[getLevel()];
	}

	/**
	 * Maps colour indices 0 to 3 to localised names; any other index yields an empty string.
	 */
	public final String getTargetColourName()
	{
		switch (getTargetColour())
		{
			case 0: return Localisation.get("text-blue");
			case 1: return Localisation.get("text-green");
			case 2: return Localisation.get("text-yellow");
			case 3: return Localisation.get("text-red");
		}

		return "";
	}

	@Override
	public void onWordScored(GameBoard gameBoard, String word, String dictionaryWord, int coins, int score, Collection<CreatedWord> createdWords)
	{
		WordList list = gameBoard.grid.letterLayer.getWordList();

		// Each character is checked on its own, so a word with two matching letters adds 2.
		for (int i = 0; i < word.length(); i++)
		{
			String letter = Character.toString(word.charAt(i));

			// Skips characters the word list does not treat as letters, and spaces.
			if (!list.isLetter(letter) || letter.equals(" "))
				continue;

			if (gameBoard.grid.letterLayer.getWordList().getLetterColour(letter) == getTargetColour())
				addProgress(1);
		}
	}

	@Override
	public String getTitle()
	{
		return Localisation.format("mission-Use_{0|number}_{1|colour}_Letters", getTarget(), getTargetColourName());
	}

	@Override
	public String getDescription() { return Localisation.format(getTutorialKey(), getTarget(), getTargetColourName()); }

	@Override
	public MissionLength getLength() { return MissionLength.MULTI_GAME; }

	@Override
	public MissionType getType() { return MissionType.LETTERS; }

	@Override
	public int[] getTargetNumbers()
	{
		// Targets restart lower where targetColours moves to a new colour, at indices 3, 6 and 8.
		return new int[]
				{
						25, 75, 250, 50, 100, 250, 100, 250, 100, 250
				};
	}

}
