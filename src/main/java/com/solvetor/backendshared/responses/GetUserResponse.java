/*
 * Response returning a single user object alongside the base error fields.
 */
package com.solvetor.backendshared.responses;

import com.solvetor.backendshared.objects.users.User;

public class GetUserResponse extends BaseResponse {

	/**
	 * the user object
	 */
	public User user;

}
