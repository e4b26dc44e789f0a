/*
 * Response carrying one user and an array of other users in friends, both read through plain
 * getters.
 */
package com.solvetor.backendshared.responses;

import com.solvetor.backendshared.objects.users.User;

import com.badlogic.gdx.utils.Array;

public class SyncUserResponse extends BaseResponse {

	public User user;
	public Array<User> friends;

	public Array<User> getFriends() {
		return friends;
	}

	public User getUser() {
		return user;
	}
}
