/*
 * Checks user classes of other games. A TestUser and a GardenPartyUser must create their own level
 * classes, both when built in code and when read from JSON. An ECUser merge must keep a deleted
 * image deleted.
 */
package com.solvetor.backendshared.objects.users;

import app.base.common.serialization.SerializationUtils;
import com.solvetor.backendshared.objects.users.exquisitecorpse.ECUser;
import com.solvetor.backendshared.objects.users.gardenparty.GardenPartyUser;
import com.solvetor.backendshared.objects.users.gardenparty.GardenPartyUserLevel;
import com.solvetor.backendshared.objects.users.test.TestUser;
import com.solvetor.backendshared.objects.users.test.TestUserLevel;
import com.solvetor.backendshared.responses.SyncUserResponse;

import org.junit.Test;

import java.util.HashSet;

import static org.junit.Assert.*;

public class OtherGamesUserTest {

    @Test
    public void testUserBuildsItsRegisteredLevelClassAlsoAfterParsing() {
        TestUser user = new TestUser();
        // L1 is attempted before the user is written out and L2 after it is parsed back, so the
        // parsed copy must still create a TestUserLevel for a level it adds itself.
        user.levelAttempted(null, "L1", 5, 1, true);
        TestUser read = SerializationUtils.parse(SerializationUtils.stringify(user, true), TestUser.class);
        read.levelAttempted(null, "L2", 5, 1, true);

        assertTrue(user.getLevelProgress("L1") instanceof TestUserLevel);
        assertTrue(read.getLevelProgress("L2") instanceof TestUserLevel);
    }

    @Test
    public void gardenPartyLevelsAreReadAsItsRegisteredLevelClass() {
        // The class is named only on the user, not on the level, so the parser must choose
        // GardenPartyUserLevel from the user's class.
        String json = "{user:{class:" + GardenPartyUser.class.getName() + ",levels:{levels:{L1:{levelId:L1}}}}}";
        SyncUserResponse response = SerializationUtils.parse(json, SyncUserResponse.class);

        assertTrue(response.getUser().getLevelProgress("L1") instanceof GardenPartyUserLevel);
    }

    @Test
    public void ecUserMergeKeepsRemovedPicturesRemovedAndPrunesLoneIds() {
        ECUser a = new ECUser(), b = new ECUser();
        // x&y is on both users but deleted from a only, so the merge must not bring back b's copy.
        // lone, unlike the other ids, holds no &, and must not end up in picsF either.
        a.addCompletedImage("x&y");
        b.addCompletedImage("x&y");
        b.addCompletedImage("p&q");
        b.addCompletedImage("lone");
        a.deleteCompletedImage("x&y");

        a.merge(b);
        assertEquals("[p&q]", a.getCompletedImages(new HashSet<String>()).toString());
        assertFalse(a.picsF.contains("x&y"));
        assertFalse(a.picsF.contains("lone"));
    }
}
