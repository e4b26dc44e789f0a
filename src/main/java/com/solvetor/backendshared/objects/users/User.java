/*
 * Keeps one player's profile, level progress, inventory, orders, gifts, achievements and
 * per-platform device data, and tracks whether any of it changed. Each mutator compares the
 * incoming value with the stored one and reports a real change through setUserUpdated. That method
 * keeps userUpdated set once raised and calls GLUtil.requestSync; for ordinary changes it also
 * stamps lastUpdateTime and raises needToSync unless isSyncUpdate is on. merge(User) folds another
 * copy in through those same setters and merge helpers, so sets and maps only grow, and statuses,
 * dates and level counters only move forward. Callers clear the flags with resetUpdated and
 * resetNeedToSync.
 */
package com.solvetor.backendshared.objects.users;

import com.solvetor.backendshared.GameId;
import com.solvetor.utils.reflection.ReflectedConstruction;

import e.app.shared.objects.scores.HighScore;
import com.game.util.gl.GLUtil;
import game.engine.util.log.Logger;
import game.engine.util.text.StringUtil;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.ObjectMap;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public abstract class User implements Serializable, ReflectedConstruction {

    /**
     * Inventory key under which the screen name is kept as a string item; getScreenName and
     * setScreenName both read and write it there.
     */
    public static String SCREEN_NAME = "screen-name";
    public static String TAG = "User";

    public String id;
    public String firstName;

    public String surname;

    public String email;

    public String facebookBusinessToken;
    public String facebookId;

    public String gender;

    public UserLevels levels;

    public Inventory inventory;

    public HighScoreTable highScoreTable;

    /**
     * Not serialized; once true it stays true until resetUpdated, because setUserUpdated only ORs
     * into it.
     */
    public transient volatile boolean userUpdated;
    /**
     * While true, changes still mark the user updated and stamp lastUpdateTime but leave
     * needToSync as it is.
     */
    public transient volatile boolean isSyncUpdate;

    public HashMap<String, DeviceData> deviceDataMap;

    /**
     * When true, isServerSide returns false whatever GLUtil.isConnected reports. That turns off
     * the invite gift in addFacebookIdToIdMapping and the FCM token copy in mergeDeviceData.
     */
    public transient boolean forceClientSideFlag;

    /**
     * Holds the platform key last passed to setDeviceID, not the device id argument; that key
     * indexes deviceDataMap.
     */
    public String deviceId;

    /**
     * Starts true on each new instance and is cleared only by resetNeedToSync.
     */
    public transient volatile boolean needToSync = true;

    public String referrer;

    /**
     * Maps a friend id to the millisecond time it was last synced; addFriend stores 0 for a new
     * entry. Changes here go through setUserUpdated(true, false), so they leave lastUpdateTime and
     * needToSync untouched.
     */
    public HashMap<String, Long> friendSyncTimes;
    /**
     * Maps a friend's Facebook id to their user id; getFriendFacebookIds and getFriendIds return
     * live views of its keys and values.
     */
    public HashMap<String, String> facebookIdToId;

    public Array<Order> orders;
    public Array<UserGift> userGifts;

    public HashMap<String, AchievementData> achievements;
    public HashSet<String> reviewsLeft;

    public HashSet<String> invitedUserIds;
    public String showNextRatingDialogAt;

    /**
     * Milliseconds since the epoch kept as a decimal string and parsed by getLastUpdateTime; "0"
     * until the first change stamps it.
     */
    public String lastUpdateTime = "0";


    /**
     * Every collection exists before createId runs. createId goes through setId and setUpdated, so
     * a new user already has userUpdated true, a fresh lastUpdateTime and a sync request. levels
     * is built last with getClass(), which gives UserLevels the runtime subclass that createLevel
     * reflects on.
     */
    public User() {
        this.inventory = new Inventory();
        this.deviceDataMap = new HashMap<String, DeviceData>();
        this.friendSyncTimes = new HashMap<String, Long>();
        this.facebookIdToId = new HashMap<String, String>();
        this.orders = new Array<Order>();
        this.userGifts = new Array<UserGift>();
        this.achievements = new HashMap<String, AchievementData>();
        this.reviewsLeft = new HashSet<String>();
        this.invitedUserIds = new HashSet<String>();
        showNextRatingDialogAt = "0";

        this.createId();
        levels = new UserLevels(getClass());
    }

    ////////////////////////
    // Public
    ////////////////////////

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getSurname() {
        return surname;
    }

    public String getEmail() {
        return email;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public String getFacebookBusinessToken() {
        return facebookBusinessToken;
    }

    public HashMap<String, DeviceData> getDeviceDataMap() {
        return deviceDataMap;
    }

    public String getGender() {
        return gender;
    }

    public HashMap<String, AchievementData> getAchievements() {
        return achievements;
    }

    public abstract GameId getGameId();

    public boolean shouldSyncUser() {
        return true;
    }

    public boolean isReviewLeft(String uid) {
        return reviewsLeft.contains(uid);
    }

    public void addFacebookIdToIdMapping(String facebookId, String id) {
        String currentId = facebookIdToId.get(facebookId);
        // A gift of type 9001 from the new friend is added only for the first mapping of this
        // Facebook id, only when isServerSide() holds, and only if that id was invited.
        // UserGift.equals matches type 9001 gifts that share a sender, so mergeGift folds a repeat
        // into the stored gift instead of appending another.
        if (currentId == null && isServerSide() && invitedUserIds.contains(facebookId)) {
            Logger.log(TAG, "Adding gift in addFacebookIdToIdMapping");
            addGift(new UserGift(9001, id));
        }
        // The mapping is stored, and the user marked updated, only when the id is new or
        // different; re-adding an identical pair changes nothing.
        if (StringUtil.differs(currentId, id)) {
            facebookIdToId.put(facebookId, id);
            setUpdated();
        }
    }

    public void addFriend(String friendFacebookId) {
        // Returns early for a known friend, so an existing sync time is never reset to 0.
        if(friendSyncTimes.containsKey(friendFacebookId)) return;
        friendSyncTimes.put(friendFacebookId, 0L);
        setUserUpdated(true, false);
    }

    public void addGift(UserGift gift) {
        mergeGift(gift);
    }

    public void addHighScore(String id, String title, String levelId, int score, String data) {
        // The table is created on the first score; the user is marked updated only when addScore
        // reports a change.
        if (highScoreTable == null) {
            highScoreTable = new HighScoreTable();
        }
        setUserUpdated(highScoreTable.addScore(new HighScore(id, title, levelId, score, data)));
    }

    public void addInventoryItem(String id, int count) {
        // A zero count is ignored so it does not mark the user updated; removeInventoryItem
        // follows the same rule.
        if (count == 0) return;

        inventory.add(id, count);
        setUpdated();
    }

    public void addOrder(Order order) {
        // Orders are unique by orderId; a second order with the same id is dropped without merging
        // its status.
        if (getOrder(order.orderId) != null) return; //Already there

        orders.add(order);
        setUpdated();
    }

    public boolean addReviewsLeft(String uid) {
        boolean isNew = reviewsLeft.add(uid);
        setUserUpdated(isNew);
        return isNew;
    }

    /**
     * Sums highScore times achievedGoals over completed levels whose id contains levelFilter, or
     * over all levels when levelFilter is null. For example a completed level with high score 500
     * and 3 goals adds 1500, while an uncompleted level adds nothing however high its score.
     */
    public int calculateGameScore(String levelFilter) {
        int total = 0;
        ObjectMap.Values<UserLevel> levels = this.levels.iterateLevels();
        levels.iterator();
        while (levels.hasNext()) {
            UserLevel uLevel = levels.next();

            if (levelFilter != null && !uLevel.getLevelId().contains(levelFilter)) continue;

            UserLevel level = this.levels.getLevel(uLevel.getLevelId());
            if (level != null && level.isCompleted()) {
                total += level.getHighScore() * level.getAchievedGoals();
            }
        }
        return total;
    }

    public void consumeOrder(String orderId) {
        Order order = getOrder(orderId);
        // Only a CREATED order moves to PROCESSED; an order in any other status stays as it is and
        // does not mark the user updated.
        if (order.status == OrderStatus.CREATED) {
            order.status = OrderStatus.PROCESSED;
            setUpdated();
        }
    }

    public boolean doesNeedToSync() {
        return needToSync;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public HashMap<String, Long> getFriendSyncTimes() {
        return friendSyncTimes;
    }

    public Collection<String> getFriendFacebookIds() {
        return facebookIdToId.keySet();
    }

    public Collection<String> getFriendIds() {
        return facebookIdToId.values();
    }

    public Array<HighScore> getHighScores() {
        return highScoreTable == null? null : highScoreTable.getScores();
    }

    public Array<UserGift> getUserGifts() {
        return userGifts;
    }

    public int getInventoryItemCount(String itemName) {
        return inventory.getCount(itemName);
    }

    /**
     * Get an item that was previously put into inventory as a float.
     *
     * @param itemName     The identify of the item to get
     * @param defaultValue The default if no item was found
     * @return the int representation of the item.
     */
    public int getInventoryItemInt(String itemName, int defaultValue) {
        // The stored float is truncated toward zero by the cast, so 2.9 gives 2 and -2.9 gives -2.
        return (int) inventory.getFloat(itemName, defaultValue);
    }

    public String getInventoryItemString(String itemName) {
        return inventory.getString(itemName);
    }

    /**
     * Get an item that was previously put into inventory as a float.
     *
     * @param itemName     The identify of the item to get
     * @param defaultValue The default if no item was found
     * @return the float representation of the item.
     */
    public float getInventoryItemFloat(String itemName, float defaultValue) {
        return inventory.getFloat(itemName, defaultValue);
    }

    public long getLastUpdateTime() {
        return Long.parseLong(lastUpdateTime);
    }

    public HashSet<String> getInvitedUserIds() {
        return invitedUserIds;
    }

    public UserLevel getLevelProgress(String id) {
        return levels.getLevel(id);
    }

    public String getFriendIdFromFacebookId(String fbId) {
        return facebookIdToId.get(fbId);
    }

    public Order getOrder(String orderId) {
        for (int i = 0; i < orders.size; i++) {
            Order order = orders.get(i);
            if (StringUtil.equal(orderId, order.orderId)) return order;
        }
        return null;
    }

    public String getReferrer() {
        return referrer;
    }

    public String getScreenName() {
        // A missing or empty name is replaced by "Player " plus a random number from 100 to 999
        // inclusive, stored in the inventory and marked updated. resetModified is then called on
        // that key right after setItem, clearing whatever modified state the inventory keeps for
        // it.
        String screenName = inventory.getString(SCREEN_NAME);
        if (StringUtil.isEmpty(screenName)) {
            screenName = "Player " + MathUtils.random(100, 999);
            inventory.setItem(SCREEN_NAME, screenName);
            inventory.resetModified(SCREEN_NAME);
            setUpdated();
        }
        return screenName;
    }

    public long getShowNextRatingDialogAt() {
        return Long.parseLong(showNextRatingDialogAt);
    }

    public boolean isSyncUpdate() {
        return isSyncUpdate;
    }

    public boolean isUserUpdated() {
        return userUpdated;
    }

    public void levelAttempted(ObjectMap<String, Object> completePackage, String levelId, int score, int achievedGoals, boolean completed) {
        // Empty or null level ids are ignored; otherwise UserLevels creates the level on its first
        // attempt and reports whether anything changed.
        if (StringUtil.isEmpty(levelId)) return;
        setUserUpdated(levels.levelAttempted(completePackage, levelId, score, achievedGoals, completed));
    }

    public boolean merge(Object o) {
        // Casts without a check, so a non-User argument throws ClassCastException; a null argument
        // reaches merge(User), which returns false.
        return merge((User) o);
    }
    
    public Array.ArrayIterable<Order> orders() {
        // Built with allowRemove false, so removing through its iterator throws instead of
        // changing the orders.
        return new Array.ArrayIterable<Order>(orders, false);
    }

    public void removeInventoryItem(String itemName, int count) {
        if (count == 0) return;

        inventory.remove(itemName, count);
        setUpdated();
    }

    public void resetNeedToSync() {
        needToSync = false;
    }

    public void resetUpdated() {
        userUpdated = false;
    }

    public void setDeviceID(String platform, String deviceId) {
        // A known platform only has its DeviceData refreshed; the passed deviceId is used only
        // when the platform is first seen. In both cases the deviceId field becomes the platform
        // key, and this method never calls setUserUpdated.
        if (deviceDataMap.containsKey(platform)) {
            deviceDataMap.get(platform).refresh();
        } else {
            DeviceData deviceData = new DeviceData(platform, deviceId, getGameId().toString());
            deviceDataMap.put(platform, deviceData);
        }
        this.deviceId = platform;
    }

    public void setEmail(String email) {
        if (!StringUtil.differs(this.email, email)) return;
        this.email = email;
        setUpdated();
    }

    public void setFCMToken(String deviceId, String token) {
        // An empty or null token is ignored, and so is an unknown key. deviceId here is the
        // deviceDataMap key, which setDeviceID stores as the platform name.
        if (StringUtil.isEmpty(token)) return;
        DeviceData deviceData = deviceDataMap.get(deviceId);
        if (deviceData != null) {
            setUserUpdated(deviceData.updateFcmToken(token));
        }
    }

    public void setFacebookBusinessToken(String facebookBusinessToken) {
        if (!StringUtil.differs(this.facebookBusinessToken, facebookBusinessToken)) return;
        this.facebookBusinessToken = facebookBusinessToken;
        setUpdated();
    }

    public void setFacebookId(String facebookId) {
        if (!StringUtil.differs(this.facebookId, facebookId)) return;

        this.facebookId = facebookId;
        setUpdated();
    }

    public void setFirstName(String firstName) {
        if (!StringUtil.differs(this.firstName, firstName)) return;
        this.firstName = firstName;
        setUpdated();
    }

    public void setForceClientSideFlag(boolean flag) {
        this.forceClientSideFlag = flag;
    }

    public void setFriendSyncTime(String id) {
        // Stamps the friend with the current time; like addFriend, it leaves lastUpdateTime and
        // needToSync unchanged.
        friendSyncTimes.put(id, TimeUtils.millis());
        setUserUpdated(true, false);
    }

    public void setFriendSyncTimes(HashMap<String, Long> friendSyncTimes) {
        // Replaces the whole map by reference, so later sync times are written into the caller's
        // map.
        this.friendSyncTimes = friendSyncTimes;
        setUserUpdated(true, false);
    }

    public void setGender(String gender) {
        if (!StringUtil.differs(this.gender, gender)) return;

        this.gender = gender;
        setUpdated();
    }

    public void setId(String id) {
        // setId runs from the constructor through createId and first in merge, so adopting another
        // copy's id marks the user updated.
        if (StringUtil.equal(this.id, id)) return;

        this.id = id;
        setUpdated();
    }

    public void setInventoryItem(String itemName, String value) {
        setUserUpdated(inventory.setItem(itemName, value));
    }

    public boolean setInventoryItemIfBigger(String itemName, float value) {
        // The current value is read as a float with default 0, so a missing item is replaced by
        // any positive value. With a current value of 5, a value of 7 stores 7 and returns true,
        // while 3 returns false and keeps 5.
        if (value > getInventoryItemFloat(itemName, 0)) {
            setInventoryItem(itemName, value, InventoryItem.MergeType.LARGEST);
            setUpdated();
            return true;
        }

        return false;
    }

    public void setIsSyncUpdate(boolean isSyncUpdate) {
        this.isSyncUpdate = isSyncUpdate;
    }

    public void setParentClass(Class<? extends User> parentClass) {
        levels.setUserClass(parentClass);
    }

    public void setReferrer(String referrerId) {
        // The referrer is set once: only while none is stored, only to a non-empty id, and never
        // to this user's own id.
        if (StringUtil.isEmpty(referrer) && !StringUtil.isEmpty(referrerId) && !StringUtil.equal(referrerId, getId())) {
            referrer = referrerId;
            setUpdated();
        }
    }

    public void setScreenName(String name) {
        setUserUpdated(inventory.setItem(SCREEN_NAME, name));
    }

    public void setShowNextRatingDialogAt(long time) {
        // Stored as a decimal string for getShowNextRatingDialogAt; this does not mark the user
        // updated.
        showNextRatingDialogAt = Long.toString(time);
    }

    public void setSurname(String surname) {
        if (!StringUtil.differs(this.surname, surname)) return;

        this.surname = surname;
        setUpdated();
    }

    public void setSyncUpdate(boolean isSyncUpdate) {
        this.isSyncUpdate = isSyncUpdate;
    }

    public void setUpdated() {
        setUserUpdated(true);
    }

    public boolean updateAchievement(String achievementId, AchievementData data) {
        boolean changed = false;

        // An existing entry is merged in place and kept, so the incoming object is not stored. A
        // new id stores the incoming object itself and always counts as a change.
        if (achievements.containsKey(achievementId)) {
            AchievementData existData = achievements.get(achievementId);
            changed = existData.merge(data);
            achievements.put(achievementId, existData);
        } else {
            achievements.put(achievementId, data);
            changed = true;
        }

        if (changed) {
            setUpdated();
        }
        return changed;
    }

    public void updateInvitedUsers(HashSet<String> idList) {
        // Marks the user updated only when at least one id was not already in the set.
        if (invitedUserIds == null || idList == null) return;
        setUserUpdated(invitedUserIds.addAll(idList));
    }

    ////////////////////////
    // Private
    ////////////////////////

    private boolean isServerSide() {
        // Counted as server side when GLUtil reports no connection and forceClientSideFlag is off.
        return !GLUtil.isConnected() && !forceClientSideFlag;
    }

    /**
     * Public form that also stamps lastUpdateTime and may raise needToSync; passing false changes
     * nothing.
     */
    public void setUserUpdated(boolean userUpdated) {
        setUserUpdated(userUpdated, true);

    }

    private void setUserUpdated(boolean userUpdated, boolean updateSynctime) {
        // The log line fires only on the change from false to true, but requestSync is called on
        // every true call, even when the user is already updated.
        if (!this.userUpdated && userUpdated) {
            Logger.log(TAG, "User set to updated");
        }
        // ORing keeps the flag sticky: a false argument never clears a pending update.
        this.userUpdated = this.userUpdated | userUpdated;

        if (userUpdated) {
            GLUtil.requestSync();
            if (updateSynctime) {
                lastUpdateTime = Long.toString(System.currentTimeMillis());
                // During a sync update the time is still stamped, but needToSync is left alone.
                if (!isSyncUpdate) {
                    needToSync = true;
                }
            }
        }
    }

    private void addGiftInternal(UserGift gift) {
        userGifts.add(gift);
        setUpdated();
    }

    private String createId() {
        if (StringUtil.isEmpty(id)) {
            setId(StringUtil.generateId());
        }
        return id;
    }

    ////////////////////////
    // Merge functionality
    ////////////////////////

    //Returns true if user should be updated
    public boolean merge(User newUser) {
        if (newUser == null) return false;

        // The id is adopted first so that setReferrer below compares the incoming referrer against
        // the merged id.
        setId(newUser.getId());

        setFirstName(newUser.firstName);
        setSurname(newUser.surname);
        setEmail(newUser.email);
        setFacebookId(newUser.facebookId);
        setFacebookBusinessToken(newUser.facebookBusinessToken);

        // Inventory and levels report their own change flags; each true result stamps
        // lastUpdateTime like a direct change.
        setUserUpdated(inventory.merge(newUser.inventory));
        setUserUpdated(levels.mergeLevels(newUser.levels));
        mergeHighScoreTable(newUser);

        setGender(newUser.gender);

        setReferrer(newUser.referrer);

        mergeDeviceData(newUser.deviceDataMap);

        mergeGifts(newUser.userGifts);

        // Friend mappings are merged after gifts and before invitedUserIds. An invite gift added
        // here therefore depends on invited ids this user already had, not on ones arriving from
        // newUser.
        mergeFacebookIdToId(newUser.facebookIdToId);

        mergeOrders(newUser.orders);

        mergeAchievements(newUser.achievements);

        mergeReviewsLeft(newUser);

        updateInvitedUsers(newUser.invitedUserIds);

        // Also true when an earlier change was not yet cleared by resetUpdated, so a true result
        // does not prove that this merge changed anything.
        return userUpdated;
    }

    private void mergeAchievements(HashMap<String, AchievementData> newAchievements) {
        boolean changed = false;
        // Iterates a copy of the incoming map; each entry goes through updateAchievement, which
        // marks the user updated itself.
        HashMap<String, AchievementData> temp = new HashMap<String, AchievementData>(newAchievements);
        for (Map.Entry<String, AchievementData> entry : temp.entrySet()) {
            if (updateAchievement(entry.getKey(), entry.getValue()) || changed) {
                changed = true;
            }
        }
    }

    /**
     * Setting inventory values as a float
     *
     * @param itemName  The name of the item to be added
     * @param itemValue The value of the item.
     */
    public void setInventoryItem(String itemName, float itemValue, InventoryItem.MergeType mergeType) {
        setUserUpdated(inventory.setItem(itemName, itemValue, mergeType));
    }

    /**
     * Setting inventory values as an int
     *
     * @param itemName  The name of the item to be added
     * @param itemValue The value of the item.
     */
    public void setInventoryItem(String itemName, int itemValue) {
        setUserUpdated(inventory.setItem(itemName, Integer.toString(itemValue)));
    }

    private void mergeDeviceData(HashMap<String, DeviceData> newDeviceDataMap) {
        HashMap<String, DeviceData> temp = new HashMap<String, DeviceData>(newDeviceDataMap);
        for (Map.Entry<String, DeviceData> entry : temp.entrySet()) {
            // A platform already known is merged field by field; an unknown one is stored as the
            // incoming DeviceData object and marks the user updated.
            if (deviceDataMap.containsKey(entry.getKey())) {
                setUserUpdated(mergeDeviceData(entry.getValue(), deviceDataMap.get(entry.getKey())));
            } else {
                deviceDataMap.put(entry.getKey(), entry.getValue());
                setUpdated();
            }
        }
    }

    private boolean mergeDeviceData(DeviceData newDeviceData, DeviceData oldDeviceData) {
        // The later of the two timestamps wins, but a timestamp change alone never marks the user
        // updated; only an FCM token change on the server side does.
        long timestamp = Math.max(newDeviceData.getTimestamp(), oldDeviceData.getTimestamp());
        if (oldDeviceData.getTimestamp() != timestamp)
            oldDeviceData.setTimestamp(timestamp);

        boolean userUpdated = false;
        if (isServerSide()) {
            userUpdated = oldDeviceData.updateFcmToken(newDeviceData.getFcmToken());
        }
        return userUpdated;
    }

    private void mergeFacebookIdToId(HashMap<String, String> newFacebookIdToId) {
        HashMap<String, String> temp = new HashMap<String, String>(newFacebookIdToId);
        for (Map.Entry<String, String> entry : temp.entrySet()) {
            addFacebookIdToIdMapping(entry.getKey(), entry.getValue());
        }
    }

    private void mergeGifts(Array<UserGift> newGifts) {
        // Each incoming gift goes through mergeGift, which matches by UserGift.equals and appends
        // only gifts that match nothing.
        for (int j = 0; j < newGifts.size; j++) {
            UserGift newGift = newGifts.get(j);
            mergeGift(newGift);
        }
    }

    private void mergeGift(UserGift newGift) {
        int i = 0;
        while (i < userGifts.size) {
            UserGift oldGift = userGifts.get(i);
            // On a match, status, sender set, creation date and consumption date each move only
            // forward. For example old status 1 and new status 2 leave 2, while old 2 and new 1
            // keep 2; senders are unioned.
            if (newGift.equals(oldGift)) {
                if (oldGift.status < newGift.status) {
                    oldGift.status = newGift.status;
                    setUpdated();
                }

                boolean changed = oldGift.senderSet.addAll(newGift.senderSet);
                setUserUpdated(changed);

                if (oldGift.getDateCreated() < newGift.getDateCreated()) {
                    oldGift.setDateCreated(newGift.getDateCreated());
                    setUpdated();
                }

                if (oldGift.getDateConsumed() < newGift.getDateConsumed()) {
                    oldGift.setDateConsumed(newGift.getDateConsumed());
                    setUpdated();
                }

                return;
            }

            i++;
        }

        // No stored gift matched, so the incoming object itself is appended.
        addGiftInternal(newGift);
    }

    private void mergeHighScoreTable(User newUser) {
        // An incoming null table is skipped; otherwise the local table is created if needed and
        // merged.
        if (newUser.highScoreTable == null) return;

        if (highScoreTable == null) {
            highScoreTable = new HighScoreTable();
        }

        setUserUpdated(highScoreTable.mergeTable(newUser.highScoreTable));
    }

    private void mergeOrder(Order currentOrder, Order newOrder) {
        // Status moves only toward a higher rank, so merging a lower-status copy later cannot roll
        // it back.
        if (newOrder.status.getRank() > currentOrder.status.getRank()) {
            currentOrder.status = newOrder.status;
            setUpdated();
        }
    }

    private void mergeOrders(Array<Order> newOrders) {
        for (int i = 0; i < newOrders.size; i++) {
            Order order = newOrders.get(i);
            Order currentOrder = getOrder(order.orderId);
            // Unknown ids are appended through addOrder; known ones only have their status merged.
            if (currentOrder == null) {
                addOrder(order);
            } else {
                mergeOrder(currentOrder, order);
            }
        }
    }

    private void mergeReviewsLeft(User newUser) {
        // Unions both sets; the user is marked updated only when a new uid arrived.
        if (newUser.reviewsLeft == null) return;
        boolean changed = reviewsLeft.addAll(newUser.reviewsLeft);
        setUserUpdated(changed);
    }

}
