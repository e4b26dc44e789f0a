package game.shared.engine.items.movement;

/** The movement of an item in a grid of the given size. */
public class GridMovement extends ItemMovement {
	public final int columns;
	public final int rows;

	/**
	 * The sizes are fixed for the life of the movement.
	 */
	public GridMovement(int columns, int rows) {
		this.columns = columns;
		this.rows = rows;
	}
}
