package com.solvetor.backendshared.requests;

import com.solvetor.backendshared.GameId;

import app.base.common.serialization.FieldTypeRegistry;
import com.badlogic.gdx.utils.ObjectIntMap;

/**
 * Sent to the server when a level is over, with the outcome of the level and the purchases made while playing it.
 */
public class GameOverRequest extends BaseRequest {

	/**
	 * Counts per product id, summed by addPurchase; its element type is registered in the static
	 * block for serialisation.
	 */
	public final ObjectIntMap<String> gamePurchases = new ObjectIntMap<>();
	/**
	 * the game whose level this is
	 */
	public GameId gameId;
	/**
	 * the language code for the level, in lower case
	 */
	public String languageCode;
	/**
	 * the time stamp of the levels being played
	 */
	public String levelsTimeStamp;
	/**
	 * the level id
	 */
	public String levelId;
	/**
	 * the number of attempts the user took
	 */
	public int attempts;
	/**
	 * the score they got on the level
	 */
	public int score;
	/**
	 * the number of achieved goals
	 */
	public int achievedGoals;
	/**
	 * the number of seconds the user took on the level
	 */
	public int secondsTaken;
	/**
	 * the reason the level was failed
	 */
	public int failureReason;
	/**
	 * true if this is the first time the level was completed
	 */
	public boolean isFirstCompletion;
	/**
	 * true if the user gave up
	 */
	public boolean didGiveUp;

	public GameOverRequest(GameId gameId, String languageCode, long levelsTimeStamp, String levelId, int score,
						   int achievedGoals, int attempts, int failureReason, boolean isFirstCompletion, int secondsTaken,
						   boolean didGiveUp) {
		this.gameId = gameId;
		// Lower-cased here so the field always holds lower case; a null code stays null.
		this.languageCode = (languageCode == null) ? null : languageCode.toLowerCase();
		// The time stamp travels as a decimal string, e.g. 1234 becomes "1234".
		this.levelsTimeStamp = Long.toString(levelsTimeStamp);
		this.levelId = levelId;
		this.score = score;
		this.achievedGoals = achievedGoals;
		this.attempts = attempts;
		this.failureReason = failureReason;
		this.isFirstCompletion = isFirstCompletion;
		this.secondsTaken = secondsTaken;
		this.didGiveUp = didGiveUp;
	}

	/**
	 * No-argument constructor for deserialisation; every field keeps its default.
	 */
	public GameOverRequest() { }

	static {
		// element type of the gamePurchases map for serialisation
		FieldTypeRegistry.register(GameOverRequest.class, "gamePurchases", ObjectIntMap.class, String.class);
	}

	/**
	 * Adds the quantity to the count already recorded for the product.
	 */
	public void addPurchase(String productId, int quantity) {
		// A product not yet recorded starts from 0, so adding 2 then 3 leaves 5.
		gamePurchases.put(productId, gamePurchases.get(productId, 0) + quantity);
	}

}
