package app.base.game.play.grid;

import com.solvetor.gamebase.game.grid.GridItem;
import com.solvetor.gamebase.game.grid.GridLayer;

/** Picks the column a new block rises into: any column whose bottom cell, disabled ones aside, is free. */
public class RisingColumnManager extends ColumnDropManager {
	public RisingColumnManager(GridLayer<? extends GridItem> layer) {
		super(layer);
		// Searches each column from row 0 upward, so there is room when the lowest cell that is
		// not disabled is free.
		fromTop = false;
	}
}
