package app.sysato.modes;

import app.sysato.screens.GameBoard;

/** The rules of the game being played on a board. */
public class GameMode {
    public final GameBoard board;

    public GameMode(GameBoard board) {
        this.board = board;
    }

    /** Coins collected in this game: those that have reached the board's coin counter. */
    public int getCoinsCollected() {
        // Reads only the counter, so coins not yet added to it are not counted.
        return board.coinCounter.getCount();
    }
}
