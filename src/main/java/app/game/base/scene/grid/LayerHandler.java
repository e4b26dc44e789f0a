package app.game.base.scene.grid;

/** A grid layer that takes the player's touches; the grid hands it each touch and the cells touched. */
public interface LayerHandler {
	/** The touch reached the cell at this column and row. */
	void selectBlock(int column, int row);

	void touchDown(int x, int y, int pointer, int button);

	void touchUp(int x, int y, int pointer, int button);
}
