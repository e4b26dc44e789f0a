package com.solvetor.backendshared.objects.users.test;

import com.solvetor.backendshared.GameId;
import com.solvetor.backendshared.objects.users.User;

import core.app.util.serial.FieldTypeRegistry;
import e.b.a.s.v;

/**
 * User for the test game; its levels are read as TestUserLevel.
 */
public class TestUser extends User {

	static {
		FieldTypeRegistry.register(TestUser.class, "levels", v.class,
			String.class, TestUserLevel.class);
	}

	@Override
	public GameId getGameId () {
		return GameId.TEST_GAME;
	}
}
