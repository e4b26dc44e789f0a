package game.shared.engine.items.movement;

/** Where a falling item is drawn relative to its cell, in pixels, and how fast it falls. */
public class ItemMovement {
	/**
	 * Sideways draw offset from the cell, in pixels.
	 */
	public float offsetX;
	/** How far above its cell the item is drawn. */
	public float offsetY;
	/** Falling speed in pixels a second. */
	public float velocity;
	/** The y its bottom falls to: its cell's bottom, or the top of a falling item below it. */
	public float targetY;
	/** How far it still has to fall into its cell; 0 once it has landed. */
	public float remaining;

	/**
	 * Back to resting in its cell: no offset, no speed, nothing left to fall.
	 */
	public void reset() {
		offsetX = offsetY = velocity = targetY = remaining = 0;
	}
}
