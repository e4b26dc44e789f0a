package app.core.base.game.grid;

/** Registered with the grid by a game-over rule that runs on the grid's timers and can show a value. */
public interface GameOverListener {
	/** The text the game shows for this rule, or null for none. */
	String getDisplayValue();

	/** Called by {@code Grid.updateTimers} with the frame's time in seconds. */
	void timerUpdate(float delta);
}
