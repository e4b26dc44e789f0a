package app.sysato;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.game.core.app.GameContext;
import com.game.util.gl.GLUtil;
import com.solvetor.backendshared.objects.users.sysato.SysaToUser;
import com.solvetor.backendshared.requests.SyncUserRequest;
import com.solvetor.backendshared.responses.SyncUserResponse;
import com.solvetor.gamebase.adverts.AdvertsManager;
import com.solvetor.gamebase.httpcomms.WebserviceRequest;

import app.base.common.serialization.SerializationUtils;
import app.base.game.adverts.StandInAdvertProvider;
import app.engine.core.Services;
import app.engine.dictionary.WordList;
import app.sysato.screens.GameBoard;
import game.engine.core.net.WebserviceCallback;

/**
 * The game: it loads the dictionary, the art and the player's record (kept in the libGDX
 * preferences, a new one on the first start), then shows the board. The record is saved whenever
 * it changes, and sent to the game's server (the address is the system property sysato.server)
 * at the start and whenever it changes after that.
 */
public class SysaTo extends GameContext {
    public static final String PREFERENCES = "sysato";
    public static final String USER_KEY = "user";
    /** Seconds between interstitial adverts. */
    public static final int ADVERT_INTERVAL = 120;

    private WordList dictionary;
    private Preferences preferences;
    /**
     * Set while a request is out; it is cleared from the request callbacks as well as read on the
     * render thread.
     */
    public volatile boolean syncing;

    public static SysaTo getInstance() {
        // Valid only once this game is the context's instance.
        return (SysaTo) instance;
    }

    public static SysaToUser getUser() {
        return (SysaToUser) instance.user;
    }

    public WordList getDictionary() {
        return dictionary;
    }

    public static String getServerAddress() {
        return System.getProperty("sysato.server", "http://127.0.0.1:8080/");
    }

    @Override
    public void create() {
        dictionary = new WordList();
        game.shared.puzzle.GameContext.get();
        preferences = Gdx.app.getPreferences(PREFERENCES);
        // No saved record gives null and so a new record.
        String saved = preferences.getString(USER_KEY, null);
        user = saved == null ? new SysaToUser() : SerializationUtils.parse(saved, SysaToUser.class);
        Services.music = new Services.Music(Gdx.audio.newMusic(Gdx.files.classpath("sounds/silence.wav")));
        AdvertsManager adverts = new AdvertsManager(this, ADVERT_INTERVAL);
        adverts.addInterstitialProvider(new StandInAdvertProvider());
        adverts.start();
        setScreen(new GameBoard(this));
        syncUser();
    }

    @Override
    public void render() {
        super.render();
        // saveUser clears the changed flag, so each change is written once.
        if (user.isUserUpdated()) saveUser();
        // A sync asked for by setting the flag is run here on the render thread.
        if (GLUtil.syncRequested) syncUser();
    }

    public void saveUser() {
        preferences.putString(USER_KEY, SerializationUtils.stringify(user, true));
        preferences.flush();
        user.resetUpdated();
    }

    /**
     * Sends the record to the server unless a sync is under way or nothing needs sending, and
     * merges the server's record into it. A record changed while the request was out, or a
     * request that failed, still needs to sync and goes with the next change.
     */
    public void syncUser() {
        // Cleared first, so a request that finds a sync under way or nothing to send is dropped,
        // not tried again every frame.
        GLUtil.syncRequested = false;
        if (syncing || !user.doesNeedToSync()) return;
        syncing = true;
        // Compared with the record's time when the reply comes, to tell whether it changed while
        // the request was out.
        final long sentAt = user.getLastUpdateTime();
        new WebserviceRequest(getServerAddress(), new SyncUserRequest(user.getGameId(), user)).send(new WebserviceCallback() {
            @Override
            public void onResponse(final Response response) {
                // The reply is handled on the render thread, where the record is used.
                Gdx.app.postRunnable(() -> {
                    try {
                        SyncUserResponse reply = SerializationUtils.parse(response.body, SyncUserResponse.class);
                        if (!reply.hasError()) {
                            boolean changedSince = user.getLastUpdateTime() != sentAt;
                            // The sync-update flag is set only for the span of the merge.
                            user.setIsSyncUpdate(true);
                            user.merge(reply.user);
                            user.setIsSyncUpdate(false);
                            // A record changed while the request was out keeps its need to sync,
                            // so the newer record is sent next time.
                            if (!changedSince) user.resetNeedToSync();
                            saveUser();
                        }
                    } catch (RuntimeException e) {
                        // A reply that cannot be parsed or merged goes the way of a failed
                        // request.
                        onFailure(e);
                    }
                    // Cleared after every reply, whether it held an error or not, so the next sync
                    // can go.
                    syncing = false;
                });
            }

            @Override
            public void onFailure(Throwable t) {
                syncing = false;
            }
        });
    }
}
