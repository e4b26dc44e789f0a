package com.solvetor.backendshared.requests;

import com.solvetor.backendshared.GameId;

/**
 * Represents a purchase made in a store, forwarded to the server to be processed.
 */
public class ProcessPurchaseRequest extends BaseRequest {

	/**
	 * the data of the purchase
	 */
	public String purchaseData;
	/**
	 * the signature of the purchase
	 */
	public String signature;
	/**
	 * the order id of the purchase
	 */
	public String orderId;
	/**
	 * the user ID we are purchasing for
	 */
	public String userId;
	/**
	 * the id of the item the user bought
	 */
	public String itemId;
	/**
	 * the quantity of the item purchased
	 */
	public int quantity;
	/**
	 * the store the user is using
	 */
	public String store;
	/**
	 * the id of game the user made the purchase for
	 */
	public GameId gameId;
	/**
	 * true if this is a test purchase
	 */
	public boolean isTest;
}
