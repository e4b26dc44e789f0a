/*
 * UserLevel for the garden party game. Its static block makes the same SyncUserResponse levels
 * registration as GardenPartyUser, so loading either class is enough to set it.
 */
package com.solvetor.backendshared.objects.users.gardenparty;

import com.solvetor.backendshared.objects.users.UserLevel;
import com.solvetor.backendshared.responses.SyncUserResponse;

import app.base.common.serialization.FieldTypeRegistry;
import com.badlogic.gdx.utils.ObjectMap;

public class GardenPartyUserLevel extends UserLevel {

	static {
		FieldTypeRegistry.register(SyncUserResponse.class, "levels", ObjectMap.class,
			String.class, GardenPartyUserLevel.class);
	}

	public GardenPartyUserLevel () {
		super();
	}
	
	public GardenPartyUserLevel (String name) {
		super(name);
	}
}
