package app.base.game.play.grid;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.ReflectionException;
import com.solvetor.gamebase.controls.base.BaseControl;
import com.solvetor.gamebase.game.gameoverhandlers.GameOverHandler;
import com.solvetor.gamebase.game.grid.GridItem;
import com.solvetor.gamebase.game.grid.GridLayer;
import com.solvetor.gamebase.game.grid.ItemState;
import com.solvetor.gamebase.game.missionhandlers.MissionHandler;
import com.solvetor.gamebase.screens.BaseScreen;

import app.base.game.events.moves.MoveListener;
import app.core.base.game.grid.GameOverListener;
import app.game.base.scene.grid.LayerHandler;
import engine.game.core.screens.GameScreen;
import game.engine.core.render.Batch;

/**
 * A board of columns by rows of blocks (row 0 at the bottom) in the bottom of the control. It updates
 * and paints its layers, turns touches into the cells under them for the layers that take touches,
 * and builds its mission and game-over handlers from the classes given, asking them each frame
 * whether the game is over.
 */
public class Grid extends BaseControl {
	public final int columnCount;
	public final int rowCount;
	public float blockWidth;
	public float blockHeight;
	public final Array<GridLayer<? extends GridItem>> layers = new Array<>();
	public final Array<MissionHandler> missionHandlers = new Array<>();
	public final Array<GameOverHandler> gameOverHandlers = new Array<>();
	public final Array<GameOverListener> gameOverListeners = new Array<>();
	/** Both kinds of handler, told when the player's move starts and ends. */
	public final Array<MoveListener> moveListeners = new Array<>();
	public boolean gameOver;
	public boolean practice;
	/** Seconds the player has to make a word; 0 for no limit. */
	public float wordTimeLimit;
	/** The touch, in screen pixels with y measured down from the top. */
	public float touchX, touchY;
	/** The pointer whose touch is selecting, or -1. */
	public int touchPointer = -1;

	public Grid(GameScreen screen, int columns, int rows, Class<? extends MissionHandler>[] missionHandlers,
			Class<? extends GameOverHandler>[] gameOverHandlers) {
		super(screen);
		this.columnCount = columns;
		this.rowCount = rows;
		// Handlers are built once the column and row counts are set, but before any layer is added
		// or block size set. Their constructors must not rely on those.
		for (Class<? extends MissionHandler> type : missionHandlers) this.missionHandlers.add(build(type));
		for (Class<? extends GameOverHandler> type : gameOverHandlers) this.gameOverHandlers.add(build(type));
	}

	@SuppressWarnings("unchecked")
	private <H extends MoveListener> H build(Class<H> type) {
		try {
			// Each handler type needs a constructor taking a Grid, or a GdxRuntimeException is
			// thrown. Every handler is also added to the move listeners.
			H handler = (H) ClassReflection.getConstructor(type, Grid.class).newInstance(this);
			moveListeners.add(handler);
			return handler;
		} catch (ReflectionException e) {
			throw new GdxRuntimeException("Cannot build a " + type.getName(), e);
		}
	}

	public int getColumnCount() {
		return columnCount;
	}

	public int getRowCount() {
		return rowCount;
	}

	public float getBlockWidth() {
		return blockWidth;
	}

	public float getBlockHeight() {
		return blockHeight;
	}

	public void setBlockWidth(float blockWidth) {
		this.blockWidth = blockWidth;
	}

	public void setBlockHeight(float blockHeight) {
		this.blockHeight = blockHeight;
	}

	/** The cells are centred across the control. */
	public float getGridLeft() {
		// Example: a control 500 wide and a grid 400 wide give a grid left edge 50 in from the
		// control's left.
		return getScreenLeft() + (getWidth() - getGridWidth()) * 0.5f;
	}

	public float getGridBottom() {
		// The grid sits on the bottom of the control, with no margin.
		return getScreenBottom();
	}

	public float getGridWidth() {
		return columnCount * blockWidth;
	}

	public float getGridHeight() {
		return rowCount * blockHeight;
	}

	/** How far the bottom of the row lies below the top of the grid. */
	public float getRowOffset(int row) {
		// Example: 8 rows 40 high put row 0's bottom 320 below the top and row 7's bottom 40 below
		// it.
		return (rowCount - row) * blockHeight;
	}

	public float getColumnLeft(int column) {
		return getGridLeft() + column * blockWidth;
	}

	public float getRowBottom(int row) {
		return getGridBottom() + row * blockHeight;
	}

	public float getTouchX() {
		return touchX;
	}

	public float getTouchY() {
		return touchY;
	}

	public void addLayer(GridLayer<? extends GridItem> layer) {
		layers.add(layer);
	}

	/** Called before an item of a layer changes state; subclasses may watch the board through it. */
	public void onItemStateChanged(GridItem item, ItemState oldState, ItemState newState) {
	}

	/** Registers a game-over rule that runs on {@link #updateTimers}. */
	public void addHandler(GameOverListener listener) {
		gameOverListeners.add(listener);
	}

	public GameOverHandler getGameOverHandler(Class<? extends GameOverHandler> type) {
		for (int i = 0; i < gameOverHandlers.size; i++) {
			GameOverHandler handler = gameOverHandlers.get(i);
			// Matches subclasses too, and the first such handler in the list is returned.
			if (type.isInstance(handler)) return handler;
		}
		return null;
	}

	/** True once a game-over handler, or a mission handler whose mission is complete and may end it, ended the game. */
	public boolean isGameOver() {
		return gameOver;
	}

	public boolean isPlaying() {
		return isInitialised() && !gameOver;
	}

	/** Takes up a finished game again: the game-over handlers start over. */
	public void continueGame() {
		gameOver = false;
		touchPointer = -1;
		// Only the game-over handlers are set up again; mission handlers and layers keep their
		// state.
		for (int i = 0; i < gameOverHandlers.size; i++) gameOverHandlers.get(i).setUp();
	}

	public boolean isPractice() {
		return practice;
	}

	public float getWordTimeLimit() {
		return wordTimeLimit;
	}

	/** Lays the grid and its layers out again. */
	public void rebuild() {
		screenResized();
	}

	/**
	 * Runs the timers of the game-over rules. Not called by {@link #update}: the screen calls it each
	 * frame with the frame's real time, where update may get a scaled one.
	 */
	public void updateTimers(float delta) {
		// Runs whether or not the game is over; the listeners have to check that themselves.
		for (int i = 0; i < gameOverListeners.size; i++) gameOverListeners.get(i).timerUpdate(delta);
	}

	/** Touches are ignored while the game is not being played and from a second finger during a move. */
	public boolean isTouchBlocked(int pointer) {
		// A touchPointer of -1 means no move is in progress, so any pointer may start one.
		return !isPlaying() || (touchPointer != -1 && pointer != touchPointer);
	}

	@Override
	public void initialise() {
		// Layers come first, so the handlers set up against initialised layers; super.initialise
		// runs last.
		for (int i = 0; i < layers.size; i++) layers.get(i).initialise();
		for (int i = 0; i < missionHandlers.size; i++) missionHandlers.get(i).setUp();
		for (int i = 0; i < gameOverHandlers.size; i++) gameOverHandlers.get(i).setUp();
		super.initialise();
	}

	@Override
	public void screenResized() {
		for (int i = 0; i < layers.size; i++) layers.get(i).screenResized();
	}

	@Override
	public boolean update(float delta) {
		boolean changed = super.update(delta);
		// |= rather than ||, so every layer updates even after an earlier one reports a change.
		for (int i = 0; i < layers.size; i++) changed |= layers.get(i).update(delta);
		for (int i = 0; i < missionHandlers.size; i++) {
			MissionHandler handler = missionHandlers.get(i);
			changed |= handler.update(delta);
			// Mission handlers are checked before game-over handlers. Once gameOver is set, only
			// continueGame clears it.
			gameOver |= handler.isMissionComplete() && handler.canEndGame();
		}
		for (int i = 0; i < gameOverHandlers.size; i++) {
			GameOverHandler handler = gameOverHandlers.get(i);
			changed |= handler.update(delta);
			gameOver |= handler.isGameOver();
		}
		return changed;
	}

	@Override
	public void paint(Batch batch, float deltaTime) {
		for (int i = 0; i < layers.size; i++) layers.get(i).paint(batch, deltaTime);
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		// A blocked touch returns false and is left for other controls.
		if (isTouchBlocked(pointer)) return false;
		touchPointer = pointer;
		setTouch(x, y);
		// Listeners hear moveStarted before the layers get touchDown and before the first cell is
		// selected.
		for (int i = 0; i < moveListeners.size; i++) moveListeners.get(i).moveStarted();
		for (int i = 0; i < layers.size; i++) {
			GridLayer<? extends GridItem> layer = layers.get(i);
			if (layer instanceof LayerHandler) ((LayerHandler) layer).touchDown(x, y, pointer, button);
		}
		// A reach of 0.5 accepts any point inside the cell.
		select(x, y, 0.5f);
		return true;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		// Only the pointer that started the move drags it; others are left unhandled.
		if (pointer != touchPointer) return false;
		setTouch(x, y);
		// A drag takes a cell only near its middle, so a diagonal step does not catch a side neighbour.
		select(x, y, 0.4f);
		return true;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		if (pointer != touchPointer) return false;
		// Cleared before the listeners are told, so a new touch is no longer blocked when
		// moveCompleted runs.
		touchPointer = -1;
		setTouch(x, y);
		for (int i = 0; i < layers.size; i++) {
			GridLayer<? extends GridItem> layer = layers.get(i);
			if (layer instanceof LayerHandler) ((LayerHandler) layer).touchUp(x, y, pointer, button);
		}
		// The listeners are told after the layers have handled the release.
		for (int i = 0; i < moveListeners.size; i++) moveListeners.get(i).moveCompleted();
		return true;
	}

	private void setTouch(int x, int y) {
		touchX = x;
		// Example: with a screen 800 high, a touch at y 100 is stored as 700.
		touchY = BaseScreen.getScreenHeight() - y;
	}

	/** Hands the cell under the point to the layers if the point lies within reach (in blocks) of its middle. */
	private void select(int x, int y, float reach) {
		float column = (x - getGridLeft()) / blockWidth;
		float row = (y - getGridBottom()) / blockHeight;
		// The bounds are tested on the floats, so a point just left of the grid (e.g. column -0.3)
		// is not truncated into column 0.
		if (column < 0 || row < 0 || column >= columnCount || row >= rowCount) return;
		// Example: with reach 0.4, columns 2.1 to 2.9 are taken, but 2.95 is rejected because its
		// fraction lies 0.45 from the middle.
		if (Math.abs(column % 1 - 0.5f) > reach || Math.abs(row % 1 - 0.5f) > reach) return;
		for (int i = 0; i < layers.size; i++) {
			GridLayer<? extends GridItem> layer = layers.get(i);
			// Both values are at least 0 here, so truncating gives the cell index.
			if (layer instanceof LayerHandler) ((LayerHandler) layer).selectBlock((int) column, (int) row);
		}
	}
}
