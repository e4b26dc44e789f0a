/*
 * An abstract base that fixes the length to MULTI_GAME and the type to GAMES. Title and targets
 * are left to subclasses.
 */
package com.solvetor.sysato.game.missions.missiontypes;

import com.solvetor.sysato.game.missions.MissionDetails;
import com.solvetor.sysato.game.missions.MissionLength;
import com.solvetor.sysato.game.missions.MissionType;

public abstract class CompleteGamesInADay extends MissionDetails
{

    @Override
    public MissionLength getLength()
    {

        return MissionLength.MULTI_GAME;
    }


    @Override
    public MissionType getType()
    {

        return MissionType.GAMES;
    }
}
