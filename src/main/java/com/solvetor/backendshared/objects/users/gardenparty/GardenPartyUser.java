/*
 * User for GameId.GARDEN_PARTY. Its static block runs once, when this class is initialized, and
 * registers the levels field of this class, SyncUserResponse and GardenPartySyncUserRequest as an
 * ObjectMap from String to GardenPartyUserLevel. Those registrations exist only after something
 * has loaded this class.
 */
package com.solvetor.backendshared.objects.users.gardenparty;

import com.solvetor.backendshared.GameId;
import com.solvetor.backendshared.objects.users.User;
import com.solvetor.backendshared.requests.GardenPartySyncUserRequest;
import com.solvetor.backendshared.responses.SyncUserResponse;

import app.base.common.serialization.FieldTypeRegistry;
import com.badlogic.gdx.utils.ObjectMap;

public class GardenPartyUser extends User {

	static {
		FieldTypeRegistry.register(GardenPartyUser.class, "levels", ObjectMap.class,
			String.class, GardenPartyUserLevel.class);
		FieldTypeRegistry.register(SyncUserResponse.class, "levels", ObjectMap.class,
			String.class, GardenPartyUserLevel.class);
		FieldTypeRegistry.register(GardenPartySyncUserRequest.class, "levels", ObjectMap.class,
			String.class, GardenPartyUserLevel.class);
	}
	
	public static final String WORD_TIME_RATING = "word-time-rating";
	public static final String WORD_LENGTH_RATING = "word-length-rating";
	
	public static final String WORDS_CREATED = "words-created";
	
	@Override
	public GameId getGameId () {
		return GameId.GARDEN_PARTY;
	}
}
