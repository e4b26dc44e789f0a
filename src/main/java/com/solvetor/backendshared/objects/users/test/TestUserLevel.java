/*
 * UserLevel for the test game. Both constructors pass straight to UserLevel.
 */
package com.solvetor.backendshared.objects.users.test;

import com.solvetor.backendshared.objects.users.UserLevel;

public class TestUserLevel extends UserLevel {
	
	public TestUserLevel () {
		super();
	}
	
	public TestUserLevel (String name) {
		super(name);
	}
}
