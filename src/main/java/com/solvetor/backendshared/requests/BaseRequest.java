package com.solvetor.backendshared.requests;

import app.base.common.serialization.SerializationUtils;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Common base for a request (containing just an optional map of extra data). Subclasses add the data of the specific
 * request.
 */
public class BaseRequest implements Serializable {

	/**
	 * optional map of extra data
	 */
	public HashMap<String, String> data;

	/**
	 * Adds some data to the data map, creating the map if needed
	 *
	 * @param key
	 * 		map key
	 * @param value
	 * 		map value
	 */
	public void putData(String key, String value) {
		// The map is created lazily, so data stays null for a request that never had data added.
		if (data == null) data = new HashMap<String, String>();
		data.put(key, value);
	}

	@Override
	public String toString() {
		// Requests print as their serialised form, so every public field shows in logs.
		return SerializationUtils.stringify(this, true);
	}
}
