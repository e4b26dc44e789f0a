package app.core.wordnut.ranks.rewards;

import app.engine.core.Services;

/** Coins for reaching a mission's next rank. */
public class RankRewards {
    public static final int COINS_PER_LEVEL = 25;
    private static final RankRewards instance = new RankRewards();

    public static RankRewards getInstance() {
        return instance;
    }

    /** Pays the reward of the rank level into the wallet; returns the coins paid. */
    public int award(int level) {
        // Example: level 3 pays 75 coins. A level of 0 pays nothing, and a negative level gives a
        // negative amount.
        int coins = level * COINS_PER_LEVEL;
        // The reward is recorded as not purchased.
        Services.wallet.add(coins, "rank-reward", "level-" + level, false);
        return coins;
    }
}
