package app.engine.core;

import com.game.core.app.GameContext;

/** The game's services: its music, its analytics and the player's wallet of coins. */
public class Services {
    /**
     * With no track, every call on this music does nothing.
     */
    public static Music music = new Music(null);
    /**
     * Not final, so another Analytics can replace the logging one.
     */
    public static Analytics analytics = new LoggingAnalytics();
    public static final Wallet wallet = new Wallet();

    /** The music, looping on a libGDX Music; with none loaded it is silent. */
    public static class Music {
        public final com.badlogic.gdx.audio.Music track;

        public Music(com.badlogic.gdx.audio.Music track) {
            this.track = track;
            // Looping is set once, when the Music is built.
            if (track != null) track.setLooping(true);
        }

        public void setPaused(boolean paused) {
            if (track == null) return;
            if (paused) track.pause();
            else track.play();
        }

        public void stop() {
            if (track != null) track.stop();
        }
    }

    /** What the game reports to the analytics service. */
    public interface Analytics {
        void logCoins(int balance, int collected, boolean purchased, String source, String item);
    }

    /** The coins, kept in the player's record. */
    public static class Wallet {
        public static final String COINS = "coins";

        public int getBalance() {
            // Read from the current user on every call, never cached here.
            return GameContext.getUser().getInventoryItemCount(COINS);
        }

        public void add(int amount, String source, String item, boolean purchased) {
            GameContext.getUser().addInventoryItem(COINS, amount);
        }
    }
}
