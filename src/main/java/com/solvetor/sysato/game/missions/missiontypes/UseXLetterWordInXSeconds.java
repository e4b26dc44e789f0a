/*
 * Completes in one game when a word of at least the target length is scored before a time limit.
 * The limit is secondsForWord for the level minus getLevelIcon(), which is why getOffset returns
 * 0. onGameStart clears isComplete, onWordScored may set it, and isTargetReached reports it.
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

public class UseXLetterWordInXSeconds extends MissionDetails
{
	/**
	 * Base seconds per level, read with getLevel() in getTimeLimit.
	 */
	public int[] secondsForWord = new int[]{30, 20, 30, 20, 45, 30, 60, 40, 60, 40};
	public boolean isComplete;

	/**
	 * With secondsForWord 30 at level 0 and a level icon of 2, the limit is 30 - 2 = 28 seconds.
	 */
	public final int getTimeLimit()
	{
		return (getLevelIcon() * -1) + secondsForWord[getLevel()];
	}

	@Override
	public void onWordScored(GameBoard gameBoard, String word, String dictionaryWord, int coins, int score, Collection<CreatedWord> createdWords)
	{
		// Game time equal to the limit still counts, and a word longer than the target qualifies;
		// once set, the flag stays true for the game.
		if (word.length() >= getTarget() && gameBoard.grid.getGameTime() <= getTimeLimit())
			isComplete = true;
	}

	@Override
	public String getTitle()
	{
		return Localisation.format("mission-Use_a_{0}_letter_word_within_{1}_seconds", getTarget(), getTimeLimit());
	}

	/**
	 * Returns null instead of a count, since progress is only the isComplete flag.
	 */
	@Override
	public String getProgressText() { return null; }

	@Override
	public String getDescription()
	{
		return Localisation.format(getTutorialKey(), getTarget(), getTimeLimit());
	}

	@Override
	public MissionLength getLength() { return MissionLength.ONE_GAME; }

	@Override
	public MissionType getType() { return MissionType.LETTER_WORDS; }

	@Override
	public int[] getTargetNumbers()
	{
		return new int[]
				{
						5, 5, 6, 6, 7, 7, 8, 8, 9, 9
				};
	}

	@Override
	public boolean isTargetReached()
	{
		return isComplete;
	}

	/**
	 * Clears the flag so a word from an earlier game never counts.
	 */
	@Override
	public void onGameStart(SysaToGrid grid) {
		isComplete = false;
	}

	@Override
	public int getOffset(int levelIcon) { return 0; } // In this one the "icon" is subtracted during the getTimeLimit function.
}
