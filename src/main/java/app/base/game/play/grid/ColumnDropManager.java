package app.base.game.play.grid;

import com.badlogic.gdx.utils.IntArray;
import com.solvetor.gamebase.game.grid.GridItem;
import com.solvetor.gamebase.game.grid.GridLayer;
import com.solvetor.gamebase.game.grid.ItemState;

import game.shared.util.random.RandomUtil;

/** Picks the column a new block falls into: any column whose top cell, disabled ones aside, is free. */
public class ColumnDropManager {
	public final GridLayer<? extends GridItem> layer;
	/** Whether blocks enter at the top of a column (or at its bottom). */
	public boolean fromTop = true;
	/**
	 * Reused by every call, so picking a column does not allocate.
	 */
	private final IntArray open = new IntArray();

	public ColumnDropManager(GridLayer<? extends GridItem> layer) {
		this.layer = layer;
	}

	/** A random column with room, or -1 if every column is full. */
	public int pickColumn() {
		open.clear();
		for (int column = 0; column < layer.getColumnCount(); column++) {
			if (hasRoom(column)) open.add(column);
		}
		// Gives -1 when no column is open; otherwise RandomUtil picks one of the open columns.
		return open.size == 0 ? -1 : open.get(RandomUtil.random(open.size));
	}

	private boolean hasRoom(int column) {
		int rows = layer.getRowCount();
		for (int i = 0; i < rows; i++) {
			ItemState state = layer.getState(column, fromTop ? rows - 1 - i : i);
			// Disabled cells are skipped, and the first other cell from the entry end decides:
			// INACTIVE means room, any other state means full.
			if (state != ItemState.DISABLED) return state == ItemState.INACTIVE;
		}
		// A column with no rows, or with only disabled cells, has no room.
		return false;
	}
}
