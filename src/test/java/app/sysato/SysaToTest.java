/*
 * Runs a real SysaTo game headless, with its preferences cleared so each test starts as a new
 * player. One test checks that the tutorial dialog opens on the first board but not on a second
 * one. Two tests point the game at a server through the sysato.server system property. The first
 * uses a GameServer on a free port, where a record posted from elsewhere is merged into the
 * player's. The second uses a socket that closes every connection unanswered, and checks that a
 * failed sync is not sent again until the record changes. waitForSync must see the syncing flag go
 * false before anything is asserted about what was sent.
 */
package app.sysato;

import com.badlogic.gdx.Gdx;
import com.solvetor.backendshared.GameId;
import com.solvetor.backendshared.objects.users.sysato.SysaToUser;
import com.solvetor.backendshared.requests.SyncUserRequest;
import com.solvetor.backendshared.responses.SyncUserResponse;
import com.solvetor.gamebase.Headless;
import com.solvetor.server.GameServer;
import com.sun.net.httpserver.HttpServer;

import app.base.common.serialization.SerializationUtils;
import app.sysato.screens.BoardTutorialDialog;
import app.sysato.screens.GameBoard;
import org.junit.Test;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.*;

/** Around the game: the tutorial of the first game, and the record synced with the server. */
public class SysaToTest {
    /**
     * Headless.start sets libGDX up only once, so preferences written by an earlier test survive
     * until they are cleared here; create() then starts without a stored user.
     */
    private SysaTo startNewPlayer() {
        Headless.start();
        Gdx.app.getPreferences(SysaTo.PREFERENCES).clear();
        SysaTo game = new SysaTo();
        game.create();
        return game;
    }

    @Test
    public void tutorialShowsOnTheFirstGameOnly() {
        SysaTo game = startNewPlayer();
        GameBoard first = (GameBoard) game.getScreen();
        // One frame is enough to start the tutorial: the last control in the board's container is
        // then the tutorial dialog, on the page whose text is the key tutorial-link.
        first.render(0.016f);
        assertTrue(first.tutorial.isActive());
        assertTrue(first.getContainer().getControls().peek() instanceof BoardTutorialDialog);
        assertEquals("tutorial-link", ((BoardTutorialDialog) first.getContainer().getControls().peek()).getPage().text);

        // A second board of the same game, made after the first has shown the tutorial, must not
        // start it again.
        GameBoard next = new GameBoard(game);
        game.setScreen(next);
        next.render(0.016f);
        assertFalse(next.tutorial.isActive());
    }

    @Test
    public void recordReachesTheServerAndComesBackMerged() throws Exception {
        // Port 0 lets the system pick a free port, and the address is built from the port the
        // server actually bound.
        HttpServer server = GameServer.start(0);
        String address = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // The property is set before the game is created and is cleared in finally, so later tests
        // do not sync with this server.
        System.setProperty("sysato.server", address);
        try {
            SysaTo game = startNewPlayer();
            SysaToUser user = SysaTo.getUser();
            waitForSync(game);

            // A second copy with the same id and a best of 900, posted straight to the server,
            // stands for a record saved elsewhere.
            SysaToUser elsewhere = new SysaToUser();
            elsewhere.setId(user.getId());
            elsewhere.setHighestScore(900);
            post(address, elsewhere);

            // The local best of 500 is lower than the server's 900. After the next render syncs,
            // the merged reply raises the local best to 900. Posting the other copy again then
            // returns the 5 coins that this game sent.
            user.setHighestScore(500);
            user.addInventoryItem("coins", 5);
            game.render();
            waitForSync(game);
            assertEquals(900, user.getHighestScore());
            assertEquals(5, post(address, elsewhere).getInventoryItemCount("coins"));
        } finally {
            System.clearProperty("sysato.server");
            server.stop(0);
        }
    }

    @Test
    public void failedSyncWaitsForTheNextChange() throws Exception {
        // The server is down: each connection is counted and closed unanswered.
        ServerSocket down = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // Each accepted connection is counted and closed without a reply, so every sync fails.
        // Closing the socket in finally makes accept throw, which ends the thread.
        AtomicInteger requests = new AtomicInteger();
        new Thread(() -> {
            try {
                while (true) {
                    Socket request = down.accept();
                    requests.incrementAndGet();
                    request.close();
                }
            } catch (IOException closed) {
            }
        }).start();
        System.setProperty("sysato.server", "http://127.0.0.1:" + down.getLocalPort() + "/");
        try {
            SysaTo game = startNewPlayer();
            waitForSync(game);
            // The board's first frame changes the record, which is sent.
            game.render();
            waitForSync(game);
            // The count is taken after the sync of the first change. Ten more frames, with no
            // change to the record, must add no request.
            int sent = requests.get();
            for (int i = 0; i < 10; i++) {
                game.render();
                waitForSync(game);
            }
            assertEquals(sent, requests.get());

            // Changing the inventory makes the next render try to send again, even after the
            // earlier failure.
            SysaTo.getUser().addInventoryItem("coins", 5);
            game.render();
            waitForSync(game);
            assertTrue(requests.get() > sent);
        } finally {
            System.clearProperty("sysato.server");
            down.close();
        }
    }

    private static void waitForSync(SysaTo game) throws InterruptedException {
        // Polls up to 200 times at 20 ms, about four seconds, and fails if the game is still
        // syncing.
        for (int i = 0; i < 200 && game.syncing; i++) Thread.sleep(20);
        assertFalse(game.syncing);
    }

    private static SysaToUser post(String address, SysaToUser user) throws Exception {
        // Sends the user straight to the server, passing the game by, and returns the user from
        // the server's reply.
        String body = SerializationUtils.stringify(new SyncUserRequest(GameId.WORD_NUT, user), true);
        HttpResponse<String> reply = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(address))
                .POST(HttpRequest.BodyPublishers.ofString(body)).build(), HttpResponse.BodyHandlers.ofString());
        return (SysaToUser) SerializationUtils.parse(reply.body(), SyncUserResponse.class).user;
    }
}
