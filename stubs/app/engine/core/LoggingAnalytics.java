package app.engine.core;

import game.engine.util.log.Logger;

/**
 * Stand-in for the analytics service, which is outside this project: it only logs what the game
 * reports.
 */
public class LoggingAnalytics implements Services.Analytics {
    @Override
    public void logCoins(int balance, int collected, boolean purchased, String source, String item) {
        Logger.log("analytics", "coins: balance " + balance + ", collected " + collected + (purchased ? ", purchased" : "") + " (" + source + ", " + item + ")");
    }
}
