package game.shared.engine.items.movement;

import app.base.game.play.grid.SelectableBlock;

/** A grid item that falls to its cell under a {@code GridAnimator}. */
public interface MovableItem extends SelectableBlock {
	boolean canMove();

	/**
	 * The offsets and speed used to draw the item away from its cell.
	 */
	ItemMovement getItemMovement();
}
