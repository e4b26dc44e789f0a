package com.solvetor.backendshared.requests;

import com.solvetor.backendshared.objects.users.test.TestUserLevel;

import app.base.common.serialization.FieldTypeRegistry;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Registers the key and value types of a "levels" map, which this class itself does not declare.
 */
public class TestSyncUserRequest extends SyncUserRequest {

	static {
		// key and value types of the levels map for serialisation
		FieldTypeRegistry.register(TestSyncUserRequest.class, "levels", ObjectMap.class, String.class, TestUserLevel.class);
	}
}
