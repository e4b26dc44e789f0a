/*
 * Checks the counters and merge rules of SysaToUser. Inventory counts add and subtract, and a
 * highest score is set only by a larger value. A merge keeps the larger best ratings and the value
 * with the later item time, and prefers a chosen name to a default one. It also joins gifts that
 * share an order code, keeps PROCESSED orders from either side, and takes the best of level
 * progress and high scores.
 */
package com.solvetor.backendshared.objects.users;

import com.solvetor.backendshared.objects.users.sysato.SysaToUser;

import org.junit.Test;

import static org.junit.Assert.*;

public class UserMergeTest {

    @Test
    public void inventoryCountsAndRecordsThatOnlyANewBestSets() {
        SysaToUser user = new SysaToUser();
        user.addInventoryItem("coins", 5);
        user.removeInventoryItem("coins", 2);
        assertEquals(3, user.getInventoryItemCount("coins"));

        // setHighestScore returns true only when it raises the best: 10 from nothing is true, 10
        // again is false, and 5 is false, which leaves 10.
        assertTrue(user.setHighestScore(10));
        assertFalse(user.setHighestScore(10));
        assertFalse(user.setHighestScore(5));
        assertEquals(10, user.getHighestScore());
    }

    @Test
    public void mergeKeepsLargestBestsRecentValuesAndNamesThePlayerSet() {
        SysaToUser a = new SysaToUser(), b = new SysaToUser(), fresh = new SysaToUser();
        a.setBestSkillRating(5f);
        b.setBestSkillRating(3f);
        a.setPlayerSkillRating(1f);
        b.setPlayerSkillRating(2f);
        // Adding 1000 to the time of b's skill rating item makes b's 2 the newer value, so merging
        // takes it over a's 1. The best rating keeps the larger 5 in either direction.
        b.inventory.items.get(SysaToUser.PLAYER_SKILL_RATING).time += 1000;
        b.setScreenName("Ann");
        // Reading the name of fresh gives it a name made up by default, set after b's Ann.
        fresh.getScreenName();

        assertTrue(a.merge(b));
        assertEquals(5f, a.getBestSkillRating(), 0);
        assertEquals(2f, a.getPlayerSkillRating(), 0);
        b.merge(a);
        assertEquals(5f, b.getBestSkillRating(), 0);
        // a name made up by default gives way, though it is newer
        b.merge(fresh);
        fresh.merge(b);
        assertEquals("Ann", b.getScreenName());
        assertEquals("Ann", fresh.getScreenName());
    }

    @Test
    public void mergeJoinsGiftsAndMovesOrdersForward() {
        SysaToUser a = new SysaToUser(), b = new SysaToUser();
        // gift and consumed share an order code, so the merge treats them as one gift: a's copy
        // takes status 2, date consumed 50 and the sender other. a then holds two gifts, the
        // shared one and a single invited one.
        UserGift gift = new UserGift(1, "friend");
        a.addGift(gift);
        UserGift consumed = new UserGift(1, "other");
        consumed.orderCode = gift.orderCode;
        consumed.status = 2;
        consumed.setDateConsumed(50);
        b.addGift(consumed);
        b.addGift(new UserGift(9001, "invited"));
        b.addGift(new UserGift(9001, "invited"));
        // Each order is PROCESSED on a different side, so the merge must keep PROCESSED whichever
        // copy holds it.
        a.addOrder(order("o1", OrderStatus.PROCESSED));
        a.addOrder(order("o2", OrderStatus.CREATED));
        b.addOrder(order("o1", OrderStatus.CREATED));
        b.addOrder(order("o2", OrderStatus.PROCESSED));
        // as in a copy saved before the invited users were kept
        b.invitedUserIds = null;

        a.merge(b);
        assertEquals(2, a.userGifts.size);
        assertEquals(2, gift.status);
        assertEquals(50, gift.getDateConsumed());
        assertTrue(gift.senderSet.contains("other"));
        assertEquals(OrderStatus.PROCESSED, a.getOrder("o1").status);
        assertEquals(OrderStatus.PROCESSED, a.getOrder("o2").status);
    }

    @Test
    public void mergeTakesTheBestOfLevelsAndHighScores() {
        SysaToUser a = new SysaToUser(), b = new SysaToUser();
        // For L1, b's score of 30 and 2 goals beat a's 10 and 1. L2 exists only on b, as a failed
        // attempt, and still counts as one attempt. In the high scores, p1 keeps a's 20 over b's
        // 10 and p2 is added, which gives two entries with 20 first.
        a.levelAttempted(null, "L1", 10, 1, true);
        b.levelAttempted(null, "L1", 30, 2, true);
        b.levelAttempted(null, "L2", 5, 0, false);
        a.addHighScore("p1", "Ann", "L1", 20, null);
        b.addHighScore("p1", "Ann", "L1", 10, null);
        b.addHighScore("p2", "Bob", "L1", 15, null);

        a.merge(b);
        assertEquals(30, a.getLevelProgress("L1").getHighScore());
        assertEquals(2, a.getLevelProgress("L1").getAchievedGoals());
        assertEquals(1, a.getLevelProgress("L2").getAttempts());
        assertEquals(2, a.getHighScores().size);
        assertEquals(20, a.getHighScores().get(0).score);
    }

    private static Order order(String id, OrderStatus status) {
        Order order = new Order();
        order.orderId = id;
        order.status = status;
        return order;
    }
}
