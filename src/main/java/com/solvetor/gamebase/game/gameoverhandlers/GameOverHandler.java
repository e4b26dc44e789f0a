package com.solvetor.gamebase.game.gameoverhandlers;

import com.solvetor.utils.reflection.ReflectedConstruction;

import app.base.game.events.moves.MoveListener;
import app.base.game.play.update.Updatable;
import app.base.game.play.grid.Grid;

/**
 * This class checks for and handles the game over condition.
 */
public abstract class GameOverHandler implements Updatable, MoveListener, ReflectedConstruction
{
	/** A reference to the grid. */
	transient public Grid grid;

	/**
	 * Creates a new instance and sets the grid reference.
	 */
	public GameOverHandler(Grid grid)
	{
		this.grid = grid;
	}

	/**
	 * @return the grid reference.
	 */
	public Grid getGrid()
	{
		return grid;
	}

	/**
	 * @return true if the game is considered over.
	 */
	abstract public boolean isGameOver();

	/**
	 * Empty by default, so subclasses override only the move callbacks they need.
	 */
	public void moveCompleted()
	{
	}

	public void moveStarted()
	{
	}

	abstract public void setUp();

	/**
	 * Returns false because this base class does no per-frame work; subclasses that change state
	 * each frame should override it.
	 */
	@Override
	public boolean update(float delta)
	{
		return false;
	}
}
