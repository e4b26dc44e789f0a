/*
 * User for GameId.TEST_GAME. Its static block, run when the class is initialized, registers the
 * levels field as an ObjectMap from String to TestUserLevel.
 */
package com.solvetor.backendshared.objects.users.test;

import com.solvetor.backendshared.GameId;
import com.solvetor.backendshared.objects.users.User;

import app.base.common.serialization.FieldTypeRegistry;
import com.badlogic.gdx.utils.ObjectMap;

public class TestUser extends User {

	static {
		FieldTypeRegistry.register(TestUser.class, "levels", ObjectMap.class,
			String.class, TestUserLevel.class);
	}

	@Override
	public GameId getGameId () {
		return GameId.TEST_GAME;
	}
}
