package app.game.sysato.effects;

import app.sysato.grid.SysaToGrid;

/** What the grid does once a word has been played. */
public class GridEffects {
    /** Lays the grid and its letters out again. */
    public static void refreshAfterWord(SysaToGrid grid) {
        grid.refreshGrid();
    }
}
