/*
 * Abstract base that fixes a one-game length and the letters type, leaving title, targets and
 * scoring hooks to subclasses.
 */
package com.solvetor.sysato.game.missions.missiontypes;

import com.solvetor.sysato.game.missions.MissionDetails;
import com.solvetor.sysato.game.missions.MissionLength;
import com.solvetor.sysato.game.missions.MissionType;

public abstract class UseXColourLettersInOneGame extends MissionDetails
{

	@Override
	public MissionLength getLength() { return MissionLength.ONE_GAME; }

	@Override
	public MissionType getType() { return MissionType.LETTERS; }

}
