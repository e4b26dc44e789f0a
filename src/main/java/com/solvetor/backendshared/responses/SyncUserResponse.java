package com.solvetor.backendshared.responses;

import com.solvetor.backendshared.objects.users.User;

import e.b.a.s.a;

public class SyncUserResponse extends BaseResponse {

	public User user;
	/**
	 * The friends list sent back with the synced user; it may be null.
	 */
	public a<User> friends;

	public a<User> getFriends() {
		return friends;
	}

	public User getUser() {
		return user;
	}
}
