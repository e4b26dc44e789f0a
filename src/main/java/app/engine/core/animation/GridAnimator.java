package app.engine.core.animation;

import com.solvetor.gamebase.game.grid.GridItem;
import com.solvetor.gamebase.game.grid.GridLayer;
import com.solvetor.gamebase.game.grid.ItemState;
import com.solvetor.gamebase.screens.BaseScreen;

import app.base.game.play.update.Updatable;
import game.shared.engine.items.movement.ItemMovement;
import game.shared.engine.items.movement.MovableItem;

/**
 * Lets the movable items of a layer fall: each moves down into the free cells below it and is drawn
 * coming down into its new cell, at {@link #speed} at first and then faster by {@link #acceleration},
 * until it lands ({@link #itemLanded}). An item never falls through a falling item below it.
 */
public class GridAnimator implements Updatable {
	public final GridLayer<? extends GridItem> layer;
	/** Starting speed, in screen units (BaseScreen.toPixels) a second. */
	public float speed = 1f;
	/** Gain in speed, in screen units a second per second. */
	public float acceleration = 1f;

	public GridAnimator(GridLayer<? extends GridItem> layer) {
		this.layer = layer;
	}

	/** Called as an item lands in its cell, its movement still holding the speed it landed at. */
	protected void itemLanded(GridItem item) {
	}

	@Override
	public boolean update(float delta) {
		boolean moved = false;
		// Bottom up, so an item sees where the items below it are this frame.
		for (int column = 0; column < layer.getColumnCount(); column++) {
			// Row 0 comes first, so an item sees where the items below it are this frame.
			for (int row = 0; row < layer.getRowCount(); row++) {
				moved |= move(layer.get(column, row), delta);
			}
		}
		return moved;
	}

	private boolean move(GridItem item, float delta) {
		if (!(item instanceof MovableItem) || !item.getState().isActiveOrDetonating() || !((MovableItem) item).canMove()) {
			return false;
		}
		ItemMovement movement = ((MovableItem) item).getItemMovement();
		int column = item.getColumnIndex();
		int row = item.getRowIndex();
		int to = row;
		// Falls only through INACTIVE cells; a disabled or occupied cell below stops it.
		while (to > 0 && layer.getState(column, to - 1) == ItemState.INACTIVE) {
			to--;
		}
		if (to < row) {
			// The distance dropped is added to the drawn offset, so the item is still drawn where
			// it was. Example: 2 rows 40 high add 80.
			movement.offsetY += (row - to) * item.grid.getBlockHeight();
			item.moveTo(column, to);
		}

		// It rests in its cell, or rides on a falling item below it.
		ItemMovement below = to > 0 && layer.get(column, to - 1) instanceof MovableItem
				? ((MovableItem) layer.get(column, to - 1)).getItemMovement() : null;
		// A falling item below that is still drawn above its cell acts as a floor; one drawn at or
		// below its cell gives 0.
		float floor = below == null ? 0 : Math.max(below.offsetY, 0);
		movement.targetY = item.grid.getRowBottom(to) + floor;
		if (movement.offsetY < floor) {
			movement.offsetY = floor;
			movement.velocity = below.velocity;
		}
		// An item resting in its cell with no speed is left alone and reports no change.
		if (movement.offsetY == 0 && movement.velocity == 0) {
			movement.remaining = 0;
			return false;
		}

		// Speed is never below the starting speed, then gains acceleration times delta every
		// frame.
		movement.velocity = Math.max(movement.velocity, BaseScreen.toPixels(speed)) + BaseScreen.toPixels(acceleration) * delta;
		movement.offsetY -= movement.velocity * delta;
		if (movement.offsetY <= floor) {
			movement.offsetY = floor;
			// Reaching a floor above 0 means riding the item below at its speed; only reaching
			// offset 0 counts as landing.
			if (floor > 0) {
				movement.velocity = below.velocity;
			} else {
				itemLanded(item);
				movement.velocity = 0;
			}
		}
		// remaining follows the drawn offset, 0 once the item rests.
		movement.remaining = movement.offsetY;
		return true;
	}
}
