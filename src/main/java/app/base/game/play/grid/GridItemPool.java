package app.base.game.play.grid;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.ReflectionException;
import com.solvetor.gamebase.game.grid.GridItem;
import com.solvetor.gamebase.game.grid.GridLayer;

/**
 * The items of a layer: built by reflection through their {@code (GridLayer)} constructor, set up in
 * their cell, and handed out again once freed.
 */
public class GridItemPool {
	/** Set while an item moves between cells, so {@link #releaseUnused} does not take it for a removed one. */
	public boolean moving;
	/** Whether the layer lets the pool take back, on each change, the items no longer in it. */
	public boolean releaseUnusedEnabled;
	public final Array<GridItem> used = new Array<>();
	public final Array<GridItem> free = new Array<>();

	/** An item of the type in the cell, in place of the one there (which is freed); set up and reset. */
	public GridItem obtain(Class<? extends GridItem> type, GridLayer layer, int column, int row) {
		GridItem item = null;
		// Searches from the end and stops at the first match, so the most recently freed item is
		// reused first.
		for (int i = free.size - 1; i >= 0 && item == null; i--) {
			// Only an exact class match is reused; an item of a subclass is never handed out for
			// its parent type.
			if (free.get(i).getClass() == type) item = free.removeIndex(i);
		}
		if (item == null) {
			try {
				item = (GridItem) ClassReflection.getConstructor(type, GridLayer.class).newInstance(layer);
			} catch (ReflectionException e) {
				throw new GdxRuntimeException("Cannot build a " + type.getName(), e);
			}
		}
		// The item now in the cell is freed before the new one takes its place; an empty cell
		// gives null, which free ignores.
		free(layer.get(column, row));
		// setup gives the item its cell before reset runs.
		item.setup(column, row);
		item.reset();
		layer.set(column, row, item);
		used.add(item);
		return item;
	}

	/** Takes an item back for reuse; null and items already free are ignored. */
	public void free(GridItem item) {
		// Compares by identity with a linear scan, so freeing an item twice adds it only once.
		if (item == null || free.contains(item, true)) return;
		used.removeValue(item, true);
		free.add(item);
	}

	/** Frees every item handed out that is no longer in its cell of the layer. */
	public void releaseUnused(GridLayer layer) {
		// Nothing is released while an item moves, since it may be away from its recorded cell for
		// a while.
		if (moving) return;
		for (int i = used.size - 1; i >= 0; i--) {
			GridItem item = used.get(i);
			// Freed items are not reset here; obtain resets them when they are reused.
			if (layer.get(item.columnIndex, item.rowIndex) != item) free.add(used.removeIndex(i));
		}
	}
}
