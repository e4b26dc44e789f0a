/*
 * Picks the active missions for one game and passes each game event on to them. start must run
 * first, since it fills the array every other method loops over; each event method then forwards
 * its arguments, with the board or grid where a mission takes them, to every picked mission in
 * order.
 */
package app.sysato.hud.summary;

import com.badlogic.gdx.utils.Array;
import com.solvetor.sysato.game.missions.MissionDetails;
import com.solvetor.sysato.game.missions.missiontypes.*;
import com.solvetor.sysato.grid.LetterBlock;

import app.sysato.grid.SysaToGrid;
import app.sysato.screens.GameBoard;
import lib.engine.common.words.created.CreatedWord;

import java.util.Collection;

/**
 * The missions of a game: the first three the player has not completed, in the order below, each
 * told of every event of the game.
 */
public class MissionTracker {
    public static final int ACTIVE_MISSIONS = 3;

    public final GameBoard board;
    private MissionDetails[] missions;

    public MissionTracker(GameBoard board) {
        this.board = board;
    }

    /** Every mission the game offers, in the order the player takes them up. */
    public static MissionDetails[] allMissions() {
        // Builds new instances on each call; the array's order decides which missions become
        // active.
        return new MissionDetails[] {new UseXWordsInOneGame(), new ScoreXPointsInAGame(), new CollectXCoinsInOneGame(),
                new UseXLettersInOneGame(), new CompleteXGames(), new CollectXCoins(), new ScoreXPoints(), new UseXWords(),
                new UseXLetters(), new GetAnXNutCombo(), new CollectXPowerUpsInOneGame(), new CollectXPowerUps(),
                new ScoreXPointsInAWord(), new CollectXCoinsInOneWord(), new SurviveForXSecondsInOneGame(),
                new UseXColourLetters(), new HaveXNearMissesInOneGame(), new HaveXNearMisses(),
                new ScoreXPointsWithoutCollectingCoinsInOneGame(), new ScoreXPointsWithoutCollectingCoins(),
                new UseXYLetterWordsInOneGame(), new UseXYLetterWords(), new UseXLetterWordInXSeconds(),
                new UseXYLetterWordsNoHelp(), new BuySomethingFromTheShop()};
    }

    /** Takes up the missions and starts their game. */
    public void start() {
        Array<MissionDetails> picked = new Array<>(MissionDetails.class);
        for (MissionDetails mission : allMissions()) {
            // Takes missions in list order, skipping completed ones, until three are picked; if
            // only two are not completed, just two are active. With the first two completed, the
            // picks are CollectXCoinsInOneGame, UseXLettersInOneGame and CompleteXGames.
            if (picked.size < ACTIVE_MISSIONS && !mission.isCompleted()) picked.add(mission);
        }
        missions = picked.toArray();
        // Each picked mission hears of the game start, with the board's grid, before any score,
        // coin or word event reaches it.
        for (MissionDetails mission : missions) mission.onGameStart(board.grid);
    }

    public MissionDetails[] getMissionDetails() {
        return missions;
    }

    public void addScore(int score) {
        // Score events pass the whole board, not just the grid.
        for (MissionDetails mission : missions) mission.onScore(board, score);
    }

    public void addCoins(int coins) {
        for (MissionDetails mission : missions) mission.onCoinsGained(coins);
    }

    public void recordDestroyed(LetterBlock block) {
        for (MissionDetails mission : missions) mission.onBlockCollected(block);
    }

    public void onWordCreated(String selection, String word, int coins, int score, Collection<CreatedWord> createdWords) {
        for (MissionDetails mission : missions) mission.onWordScored(board, selection, word, coins, score, createdWords);
    }

    public void onTimeTick(float delta) {
        for (MissionDetails mission : missions) mission.onTimeTick(board.grid, delta);
    }

    public void finish(SysaToGrid grid, Collection<CreatedWord> createdWords, boolean practice) {
        // Takes the grid as an argument rather than reading board.grid.
        for (MissionDetails mission : missions) mission.onGameEnd(grid, createdWords, practice);
    }
}
