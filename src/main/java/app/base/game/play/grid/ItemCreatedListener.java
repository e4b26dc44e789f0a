package app.base.game.play.grid;

import com.solvetor.gamebase.game.grid.GridItem;

/** Told by a block creator about each item it puts into its layer. */
public interface ItemCreatedListener {
	void onItemCreated(GridItem item);
}
