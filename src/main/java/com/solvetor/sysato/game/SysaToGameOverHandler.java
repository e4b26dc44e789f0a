/*
 * Ends the game when the SysaToGrid reports itself finished. The display methods return null, and
 * setUp and timerUpdate do nothing.
 */
package com.solvetor.sysato.game;

import app.sysato.grid.SysaToGrid;
import com.solvetor.gamebase.game.gameoverhandlers.GameOverHandler;

import app.base.game.play.grid.Grid;
import app.core.base.game.grid.GameOverListener;

/**
 * Registers itself with the grid on construction; the grid must be a SysaToGrid or the cast
 * throws.
 */
public class SysaToGameOverHandler extends GameOverHandler implements GameOverListener {


    public final SysaToGrid sysaToGrid;

    public SysaToGameOverHandler(final Grid grid) {
        super(grid);
        // Registration runs before the cast, so the handler is already added to the grid when a
        // cast of a non-SysaToGrid fails.
        grid.addHandler(this);
        sysaToGrid = (SysaToGrid)grid;
    }

    @Override
    public boolean isGameOver() {
        return sysaToGrid.isFinished();
    }

    /**
     * All three display methods return null, so this handler supplies no text.
     */
    public String getDisplayInfo() {
        return null;
    }

    public String getDisplayTitle() {
        return null;
    }

    @Override
    public String getDisplayValue() {
        return null;
    }

    @Override
    public void setUp() {

    }

    @Override
    public void timerUpdate(final float delta) {

    }
}
