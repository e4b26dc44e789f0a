package com.solvetor.backendshared.requests;

import com.solvetor.backendshared.GameId;
import com.solvetor.backendshared.objects.users.User;

/**
 * Sends the client's user object to the server, together with the id of the game being played.
 */
public class SyncUserRequest extends BaseRequest {

	/**
	 * the id of the game the user is playing
	 */
	public GameId gameId;
	/**
	 * the user object being sent from the client
	 */
	public User user;

	/**
	 * Empty constructor for deserialisation, leaving gameId and user null.
	 */
	public SyncUserRequest() { }

	/**
	 * The user object is stored as given, not copied.
	 */
	public SyncUserRequest(GameId gameId, User user) {
		this.gameId = gameId;
		this.user = user;
	}
}
