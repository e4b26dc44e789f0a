/*
 * Adds points to a one-game progress total, but only for scores made while the board's coin
 * counter is zero and no selected block carries coin value.
 */
package com.solvetor.sysato.game.missions.missiontypes;

import com.solvetor.sysato.game.missions.MissionDetails;
import com.solvetor.sysato.game.missions.MissionLength;
import com.solvetor.sysato.game.missions.MissionType;
import com.solvetor.sysato.grid.LetterBlock;

import lib.engine.common.text.Localisation;
import app.sysato.screens.GameBoard;

public class ScoreXPointsWithoutCollectingCoinsInOneGame extends MissionDetails
{
	@Override
	public void onScore(GameBoard gameBoard, int score)
	{
		// Once the coin counter is above zero, every later score is ignored while it stays above
		// zero.
		if (gameBoard.coinCounter.getCount() > 0)
			return;

		// A score made with any coin-valued selected block adds nothing, even if the other blocks
		// hold no coins.
		com.badlogic.gdx.utils.Array<LetterBlock> selectedBlocks = gameBoard.grid.letterLayer.getSelectedBlocks();
		for (int i = 0; i < selectedBlocks.size; i++)
		{
			if (selectedBlocks.get(i).getCoinValue() > 0)
				return;
		}

		addProgress(score);
	}

	@Override
	public String getTitle()
	{
		return Localisation.format("mission-Score_{0}_points_without_collecting_coins_in_one_game", getTarget());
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
						1000, 2000, 3000, 4000, 6000, 8000, 10000, 12000, 15000, 20000
				};
	}

}
