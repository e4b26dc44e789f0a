package app.sysato;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.game.core.app.GameContext;
import com.solvetor.backendshared.objects.users.sysato.SysaToUser;

import app.base.common.serialization.SerializationUtils;
import app.engine.core.Services;
import app.engine.dictionary.WordList;
import app.sysato.screens.GameBoard;

/**
 * The game: it loads the dictionary, the art and the player's record (kept in the libGDX
 * preferences, a new one on the first start), then shows the board. The record is saved
 * whenever it changes.
 */
public class SysaTo extends GameContext {
    public static final String PREFERENCES = "sysato";
    public static final String USER_KEY = "user";

    private WordList dictionary;
    private Preferences preferences;

    public static SysaTo getInstance() {
        return (SysaTo) instance;
    }

    public static SysaToUser getUser() {
        return (SysaToUser) instance.user;
    }

    public WordList getDictionary() {
        return dictionary;
    }

    @Override
    public void create() {
        dictionary = new WordList();
        game.shared.puzzle.GameContext.get();
        preferences = Gdx.app.getPreferences(PREFERENCES);
        String saved = preferences.getString(USER_KEY, null);
        user = saved == null ? new SysaToUser() : SerializationUtils.parse(saved, SysaToUser.class);
        Services.music = new Services.Music(Gdx.audio.newMusic(Gdx.files.classpath("sounds/silence.wav")));
        setScreen(new GameBoard(this));
    }

    @Override
    public void render() {
        super.render();
        if (user.isUserUpdated()) saveUser();
    }

    public void saveUser() {
        preferences.putString(USER_KEY, SerializationUtils.stringify(user, true));
        preferences.flush();
        user.resetUpdated();
    }
}
