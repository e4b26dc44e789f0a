/*
 * Writes a SyncUserRequest holding a SysaToUser with SerializationUtils.stringify in both forms,
 * once with the flag true and once false, and parses each back. parse gets only the text, so it
 * must tell the two forms apart by itself.
 */
package app.base.common.serialization;

import com.solvetor.backendshared.GameId;
import com.solvetor.backendshared.objects.users.UserGift;
import com.solvetor.backendshared.objects.users.sysato.SysaToUser;
import com.solvetor.backendshared.requests.SyncUserRequest;

import org.junit.Test;

import static org.junit.Assert.*;

public class SerializationUtilsTest {

	@Test
	public void sysaToUserSurvivesASyncRequestInBothForms() {
		SysaToUser user = new SysaToUser();
		user.addUsedWord("nut");
		user.setHighestScore(120);
		user.levelAttempted(null, "L1", 7, 1, true);
		user.addGift(new UserGift(9001, "friend"));

		for (boolean json : new boolean[] {true, false}) {
			String text = SerializationUtils.stringify(new SyncUserRequest(GameId.WORD_NUT, user), json);
			SyncUserRequest read = SerializationUtils.parse(text, SyncUserRequest.class);
			assertEquals(GameId.WORD_NUT, read.gameId);
			// Only the concrete SysaToUser type gives access to the fields checked below.
			assertTrue(read.user instanceof SysaToUser);
			SysaToUser back = (SysaToUser) read.user;
			assertEquals(user.getId(), back.getId());
			// usedWords maps a word to a count; one addUsedWord call gives 1.
			assertEquals(1, (int) back.usedWords.get("nut"));
			assertEquals(120, back.getHighestScore());
			// levelAttempted's score argument 7 must come back as the level's high score.
			assertEquals(7, back.getLevelProgress("L1").getHighScore());
			assertEquals(user.userGifts.get(0).orderCode, back.userGifts.get(0).orderCode);
		}
	}
}
