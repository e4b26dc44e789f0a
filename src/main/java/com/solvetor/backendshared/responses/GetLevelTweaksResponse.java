package com.solvetor.backendshared.responses;

import com.solvetor.backendshared.objects.DifficultyTweak;

import com.badlogic.gdx.utils.TimeUtils;

import java.io.Serializable;
import java.util.HashMap;

public class GetLevelTweaksResponse extends BaseResponse implements Serializable {

	// how all level tweaks are stored
	public HashMap<String, DifficultyTweak> difficultyTweaks;
	/**
	 * Kept as a string and parsed back by getUpdateTime.
	 */
	public String updateTime;

	public GetLevelTweaksResponse() {
		// Set from TimeUtils.millis() when the response is built, so a deserialised value replaces it.
		updateTime = Long.toString(TimeUtils.millis());
	}

	public long getUpdateTime() {
		// Throws NumberFormatException if updateTime is null or not a number.
		return Long.parseLong(updateTime);
	}
}
