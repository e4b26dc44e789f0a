package com.solvetor.backendshared.objects.users;

import game.engine.util.text.StringUtil;
import com.badlogic.gdx.utils.TimeUtils;

import java.io.Serializable;

/**
 * A platform the user plays on: its device id, the game, the push (FCM) token and when it was last seen.
 */
public class DeviceData implements Serializable {

    public String platform;
    public String deviceId;
    public String gameId;
    public String fcmToken;
    public long timestamp;

    /**
     * Leaves every field null and the timestamp 0.
     */
    public DeviceData() {
    }

    public DeviceData(String platform, String deviceId, String gameId) {
        this.platform = platform;
        this.deviceId = deviceId;
        this.gameId = gameId;
        // A new device counts as seen when it is created.
        refresh();
    }

    /** Marks the device as seen now. */
    public void refresh() {
        timestamp = TimeUtils.millis();
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getFcmToken() {
        return fcmToken;
    }

    /** Returns true if the token is new; an empty token changes nothing. */
    public boolean updateFcmToken(String token) {
        // A null or empty token keeps the old one; the same token reports no change.
        if (StringUtil.isEmpty(token) || StringUtil.equal(fcmToken, token)) return false;
        fcmToken = token;
        return true;
    }
}
