/*
 * Drives the grid package headlessly: each test builds a Grid through the grid helper with
 * 100-pixel cells, adds layers of Block items, and then steps updates or touch calls. It then
 * checks cell contents, item states and a shared events list. Block, Ends and TouchLayer report
 * into the static events list and read the static over flag. clear empties the list before each
 * test, and the only test that reads over sets it first. Headless.start runs once before all
 * tests.
 */
package com.solvetor.gamebase.game.grid;

import com.solvetor.gamebase.Headless;
import com.solvetor.gamebase.game.gameoverhandlers.GameOverHandler;

import app.base.game.play.grid.Grid;
import app.engine.core.animation.GridAnimator;
import app.game.base.scene.grid.LayerHandler;
import engine.game.core.screens.GameScreen;
import game.shared.engine.items.movement.ItemMovement;
import game.shared.engine.items.movement.MovableItem;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

public class GridTest {
	/**
	 * Assertions read this list by position, so the order in which blocks, handlers, layers and
	 * listeners add entries matters.
	 */
	static final List<String> events = new ArrayList<>();
	/**
	 * Static so that a handler the Grid builds from its class can still read it.
	 */
	static boolean over;

	/** A block as the game's letters are: it falls, and is active once reset. */
	public static class Block extends GridItem implements MovableItem {
		final ItemMovement movement = new ItemMovement();

		public Block(GridLayer<? extends GridItem> layer) {
			super(layer);
		}

		@Override
		public void reset() {
			// Returns the block to ACTIVE with its movement reset; aFreedItemIsHandedOutAgain
			// relies on the ACTIVE state after an INACTIVE block is obtained again.
			setState(ItemState.ACTIVE);
			movement.reset();
		}

		public boolean canMove() {
			return true;
		}

		public ItemMovement getItemMovement() {
			return movement;
		}

		public boolean canSelect() {
			return true;
		}

		public void selected() {
		}

		public void deselected() {
			// Logs the column and row, for example "deselected 2,1" when a drag goes back from (2,
			// 1) to (1, 1).
			events.add("deselected " + columnIndex + "," + rowIndex);
		}
	}

	public static class Ends extends GameOverHandler {
		public Ends(Grid grid) {
			super(grid);
		}

		public boolean isGameOver() {
			// A test ends the game by setting over before an update.
			return over;
		}

		public void setUp() {
			// Each setup adds one entry, and the continue test counts them.
			events.add("setUp");
		}
	}

	static class TouchLayer extends GridLayer<Block> implements LayerHandler {
		TouchLayer(Grid grid) {
			super(grid);
		}

		public void selectBlock(int column, int row) {
			selectBlockIfAdjacentOrNew(column, row);
		}

		public void touchDown(int x, int y, int pointer, int button) {
		}

		public void touchUp(int x, int y, int pointer, int button) {
			// Logs the selection size at release, for example "up 2" after a drag back has dropped
			// one of three cells.
			events.add("up " + getSelectedBlocks().size);
		}
	}

	@BeforeClass
	public static void start() {
		Headless.start();
	}

	@Before
	public void clear() {
		events.clear();
	}

	@SuppressWarnings("unchecked")
	private static Grid grid(int columns, int rows, Class<?>... gameOverHandlers) {
		GameScreen screen = new GameScreen(null) {
			@Override
			public String getName() {
				return "test";
			}
		};
		Grid grid = new Grid(screen, columns, rows, new Class[0], (Class<? extends GameOverHandler>[]) gameOverHandlers);
		grid.setBlockWidth(100);
		grid.setBlockHeight(100);
		grid.setWidth(columns * 100);
		grid.setHeight(rows * 100);
		screen.updateLogic(0);
		return grid;
	}

	private static Block fill(GridLayer<Block> layer) {
		for (int c = 0; c < layer.getColumnCount(); c++) {
			// Obtaining from the pool places each block in its cell, so afterwards every cell
			// holds a Block; (0, 0) is returned for tests that need one.
			for (int r = 0; r < layer.getRowCount(); r++) layer.getItemPool().obtain(Block.class, layer, c, r);
		}
		return layer.get(0, 0);
	}

	@Test
	public void fallingBlocksFillTheGridThenTellItIsFull() {
		Grid grid = grid(3, 2);
		GridLayer<Block> layer = new GridLayer<>(grid);
		grid.addLayer(layer);
		grid.registerUpdatable(new GridAnimator(layer));
		FallingBlockCreator creator = new FallingBlockCreator(layer, Block.class);
		creator.addListener(item -> events.add("created"));
		creator.gridFullListener = new FallingBlockCreator.GridFullListener() {
			@Override
			public void onGridFull() {
				events.add("full after " + layer.getItemInStateCount(ItemState.ACTIVE));
			}
		};
		layer.setBlockCreator(creator);
		// Runs up to 300 steps of 0.02 s and stops once the full message reports six active
		// blocks, which is every cell of 3 by 2.
		for (int i = 0; i < 300 && !events.contains("full after 6"); i++) grid.update(0.02f);
		assertEquals(6, events.stream().filter("created"::equals).count());
		// The six "created" entries take indices 0 to 5, so the full message at index 6 shows it
		// comes only after every block is made.
		assertEquals("full after 6", events.get(6));
	}

	@Test
	public void risingAndStaticCreatorsFillAsNamed() {
		GridLayer<Block> layer = new GridLayer<>(grid(3, 2));
		RisingBlockCreator rising = new RisingBlockCreator(layer, Block.class);
		// After ten 1-second steps, only row 0 holds active blocks and row 1 stays empty.
		for (int i = 0; i < 10; i++) rising.update(1f);
		for (int c = 0; c < 3; c++) {
			assertEquals(ItemState.ACTIVE, layer.getState(c, 0));
			assertNull(layer.get(c, 1));
		}

		fill(layer);
		// Row 1 is made inactive so the static creator has cells to bring back to ACTIVE in a
		// single zero-length update.
		for (int c = 0; c < 3; c++) layer.get(c, 1).setState(ItemState.INACTIVE);
		layer.setBlockCreator(new StaticBlockCreator(layer, Block.class));
		layer.update(0f);
		for (int c = 0; c < 3; c++) assertEquals(ItemState.ACTIVE, layer.getState(c, 1));
	}

	@Test
	public void touchesSelectAPathOfNeighbours() {
		Grid grid = grid(4, 4);
		TouchLayer layer = new TouchLayer(grid);
		grid.addLayer(layer);
		fill(layer);
		// Starts the path at (0, 0), the cell under pixel (50, 50).
		grid.touchDown(50, 50, 0, 0);
		grid.touchDragged(105, 95, 0); // the corner of (1, 0): no cell
		// (1, 1), diagonal to (0, 0), and then (2, 1) join the path, giving three selected blocks.
		grid.touchDragged(150, 150, 0);
		grid.touchDragged(250, 150, 0);
		grid.touchDragged(50, 350, 0); // not next to (2, 1)
		// While pointer 0 drags, a second pointer is blocked and its touchDown returns false.
		assertTrue(grid.isTouchBlocked(1));
		assertFalse(grid.touchDown(50, 350, 1, 0));
		assertEquals(3, layer.getSelectedBlocks().size);
		// The top of the selection is the last cell added, (2, 1).
		assertSame(layer.get(2, 1), layer.getSelectedBlocks().peek());

		grid.touchDragged(150, 150, 0); // back onto a selected cell
		// Going back to (1, 1) drops (2, 1) from the top, leaving two blocks and logging its
		// deselection as the first event.
		assertEquals(2, layer.getSelectedBlocks().size);
		assertEquals("deselected 2,1", events.get(0));
		grid.touchUp(150, 150, 0, 0);
		assertEquals("up 2", events.get(1));
	}

	@Test
	public void fallingItemsComeToRestInTheirCellsOnTopOfEachOther() {
		Grid grid = grid(1, 4);
		GridLayer<Block> layer = new GridLayer<>(grid);
		GridAnimator animator = new GridAnimator(layer) {
			@Override
			protected void itemLanded(GridItem item) {
				events.add("landed " + item.rowIndex);
			}
		};
		// first gets five updates alone before second is obtained in the same top cell, row 3.
		animator.speed = 0.2f;
		Block first = (Block) layer.getItemPool().obtain(Block.class, layer, 0, 3);
		for (int i = 0; i < 5; i++) animator.update(0.02f);
		Block second = (Block) layer.getItemPool().obtain(Block.class, layer, 0, 3);
		for (int i = 0; i < 100; i++) {
			animator.update(0.02f);
			// Checked every frame: second's bottom edge plus its offset never goes below first's
			// top plus its offset, so the two never overlap while falling.
			assertTrue(second.getBottom() + second.movement.offsetY >= first.getTop() + first.movement.offsetY);
		}
		assertEquals(0, first.rowIndex);
		assertEquals(1, second.rowIndex);
		// Both blocks have settled: second's offset and both remaining distances add to zero.
		assertEquals(0, second.movement.offsetY + second.movement.remaining + first.movement.remaining, 0);
		// Each block lands once, in order: row 0 first, then row 1.
		assertEquals("[landed 0, landed 1]", events.toString());
	}

	@Test
	public void aFreedItemIsHandedOutAgain() {
		GridLayer<Block> layer = new GridLayer<>(grid(2, 1));
		Block first = fill(layer);
		Block second = layer.get(1, 0);
		second.setState(ItemState.INACTIVE);
		// first moves onto the cell of the inactive second, leaving (0, 0) empty.
		first.moveTo(1, 0);
		assertSame(first, layer.get(1, 0));
		assertNull(layer.get(0, 0));
		// The pool hands back second, the freed block, rather than a new one, and places it at (0,
		// 0) as ACTIVE.
		assertSame(second, layer.getItemPool().obtain(Block.class, layer, 0, 0));
		assertSame(second, layer.get(0, 0));
		assertEquals(ItemState.ACTIVE, second.getState());
	}

	@Test
	public void handlersEndTheGameAndAContinueSetsThemUpAgain() {
		over = false;
		Grid grid = grid(1, 1, Ends.class);
		// The grid builds the handler from the class passed to grid, and the handler can be
		// fetched by that class.
		assertTrue(grid.getGameOverHandler(Ends.class) instanceof Ends);
		grid.update(0.02f);
		assertTrue(grid.isPlaying());
		over = true;
		// over is true for one update only, yet after it is cleared on the next line the game
		// stays over, so the end is kept rather than checked again each frame.
		grid.update(0.02f);
		over = false;
		grid.update(0.02f);
		assertTrue(grid.isGameOver());
		// Pointer 0 is blocked once the game is over.
		assertTrue(grid.isTouchBlocked(0));
		grid.continueGame();
		assertTrue(grid.isPlaying());
		// Two setUp entries: one before play began and one from continueGame.
		assertEquals("[setUp, setUp]", events.toString());
	}
}
