package app.base.game.events.moves;

/** Told when the player's move (a touch on the grid until its release) starts and ends. */
public interface MoveListener {
	void moveStarted();

	/**
	 * Called on the release of the same pointer that started the move.
	 */
	void moveCompleted();
}
