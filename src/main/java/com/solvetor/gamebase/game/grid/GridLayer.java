/*
 * Holds one layer of grid items in a flat array, runs their per-frame updates, tallies how many
 * cells are in each ItemState and manages the player's chain of selected blocks. update walks
 * every cell with hooks around each item's update, publishes the tally and only then runs the
 * block creator, so creators read this frame's counts. Selection grows only through blocks next to
 * the last one, and touching a chosen block trims the chain back to it.
 */
package com.solvetor.gamebase.game.grid;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.solvetor.gamebase.screens.BaseScreen;
import com.solvetor.utils.reflection.ReflectedConstruction;

import com.game.core.app.state.GameState;
import app.base.game.play.update.Updatable;
import app.base.game.play.grid.Grid;
import app.base.game.play.grid.GridItemPool;
import app.base.game.play.grid.SelectableBlock;
import game.engine.core.render.Batch;

import java.util.Arrays;

public class GridLayer<T extends GridItem> implements Updatable, ReflectedConstruction
{

	public final Array<T> selectedBlocks = new Array<T>();

	/**
	 * Each state's value is an index, hence EXPLODING's value plus one slots. The internal array
	 * is rebuilt during update and copied to the external one at the end, so readers never see a
	 * half-filled tally.
	 */
	public final int[] internalItemStateCount = new int[ItemState.EXPLODING.getValue() + 1];
	public final int[] externalItemStateCount = new int[ItemState.EXPLODING.getValue() + 1];

	public BlockCreator blockCreator;
	/**
	 * Held as Object because Java can't create an array of T; the slot for (column, row) is column
	 * + row * columnCount.
	 */
	public final Object[] gridItemArray;

	public final int columnCount;
	public final int rowCount;

	public final GridItemPool gridItemPool = new GridItemPool();

	public final Grid grid;

	/**
	 * True while clearSelectionAfterBlock removes several blocks, so deselectBlock holds back
	 * selectionChanged until the end.
	 */
	public boolean updatingSelection;

	public float selectedLineThickness;

	public GridLayer(Grid grid)
	{
		this.grid = grid;
		this.columnCount = grid.getColumnCount();
		this.rowCount = grid.getRowCount();
		this.gridItemArray = new Object[grid.getColumnCount() * grid.getRowCount()];
	}

	private void clearItemStateCountArray()
	{
		Arrays.fill(this.internalItemStateCount, 0);
	}

	private void paintLineBetweenPoints(Batch batch, float fromX, float fromY, float toX, float toY)
	{
		float lineLength = Vector2.dst(fromX, fromY, toX, toY);

		// The half-thickness terms cancel, so this is the angle from start to end point, turned
		// into degrees on the next line.
		float rotation = MathUtils.atan2(toY - this.selectedLineThickness * 0.5f - (fromY - this.selectedLineThickness * 0.5f), toX - fromX);
		rotation = rotation * 180 / MathUtils.PI;

		// Origin at the left edge and half thickness up, so the line pivots about the start point
		// on its centre line; the start cap is turned 180 degrees to face backwards.
		batch.draw(GameState.getInstance().lineTexture, fromX, fromY - this.selectedLineThickness * 0.5f, 0, this.selectedLineThickness * 0.5f, lineLength, this.selectedLineThickness, 1F, 1F, rotation);
		batch.draw(GameState.getInstance().capTexture, fromX, fromY - this.selectedLineThickness * 0.5f, 0, this.selectedLineThickness * 0.5f, this.selectedLineThickness * 0.5f, this.selectedLineThickness, 1F, 1F, rotation + 180);
		// The end cap is drawn with origin -lineLength, so it rotates about the line's start and lines
		// up with the rotated end of the line.
		batch.draw(GameState.getInstance().capTexture, fromX + lineLength, fromY - this.selectedLineThickness * 0.5f, -lineLength, this.selectedLineThickness * 0.5f, this.selectedLineThickness * 0.5f, this.selectedLineThickness, 1F, 1F, rotation);
	}

	public boolean blockAlreadySelected(T block)
	{
		return getSelectedBlocks().contains(block, true);
	}

	public void clear()
	{
		Arrays.fill(this.gridItemArray, null);
	}

	public void clearSelectionAfterBlock(T block)
	{
		// Expects a non-empty selection. If the block is already last nothing is trimmed and
		// selectionChanged is not fired.
		if (this.selectedBlocks.get(this.selectedBlocks.size - 1) == block)
		{
			return;
		}

		try
		{
			this.updatingSelection = true;

			boolean found = false;
			for (int i = this.selectedBlocks.size - 1; i >= 0; i--)
			{
				if (this.selectedBlocks.get(i) == block)
				{
					found = true;
					break;
				}
			}

			if (!found)
			{
				return;
			}

			// Removes from the end until the block is last; for A, B, C, D and block B this
			// deselects D, then C.
			while (this.selectedBlocks.get(this.selectedBlocks.size - 1) != block)
			{
				deselectBlock(this.selectedBlocks.get(this.selectedBlocks.size - 1));
			}
		}
		finally
		{
			// Runs even when the block was not found, so one notification follows any call that
			// got past the first check.
			this.updatingSelection = false;
			selectionChanged();
		}
	}

	public void clearSelectionAfterBlockHelper(GridItem item)
	{
		clearSelectionAfterBlock((T) item);
	}

	public void deselectAll()
	{
		for (int i = 0; i < this.selectedBlocks.size; i++)
		{
			if (this.selectedBlocks.get(i) instanceof SelectableBlock)
			{
				((SelectableBlock) this.selectedBlocks.get(i)).deselected();
			}
		}
		this.selectedBlocks.clear();
		selectionChanged();
	}

	public void deselectBlock(T block)
	{
		this.selectedBlocks.removeValue(block, true);
		if (block instanceof SelectableBlock)
		{
			((SelectableBlock) block).deselected();
		}

		if (!this.updatingSelection)
		{
			selectionChanged();
		}
	}

	public void deselectBlockHelper(GridItem item)
	{
		deselectBlock((T) item);
	}

	public T get(int columnIndex, int rowIndex)
	{
		// No bounds check; with 5 columns, (2, 3) maps to slot 17. getChecked returns null for
		// coordinates outside the grid instead.
		return (T) this.gridItemArray[columnIndex + rowIndex * this.columnCount];
	}

	public BlockCreator getBlockCreator()
	{
		return this.blockCreator;
	}

	public T getChecked(int columnIndex, int rowIndex)
	{
		if (columnIndex < 0 || columnIndex > this.columnCount - 1)
		{
			return null;
		}

		if (rowIndex < 0 || rowIndex > this.rowCount - 1)
		{
			return null;
		}

		return (T) this.gridItemArray[columnIndex + rowIndex * this.columnCount];
	}

	public int getColumnCount()
	{
		return this.columnCount;
	}

	public int getItemInStateCount(ItemState state)
	{
		return this.externalItemStateCount[state.getValue()];
	}

	public GridItemPool getItemPool()
	{
		return this.gridItemPool;
	}

	public int getRowCount()
	{
		return this.grid.getRowCount();
	}

	public Array<T> getSelectedBlocks()
	{
		return this.selectedBlocks;
	}

	public ItemState getState(int columnIndex, int rowIndex)
	{
		T gridItem = get(columnIndex, rowIndex);
		// An empty cell counts as INACTIVE, which is how empty cells enter the INACTIVE tally.
		return gridItem == null ? ItemState.INACTIVE : gridItem.getState();
	}

	public boolean hasSpaceToDropLetter()
	{
		return getItemInStateCount(ItemState.INACTIVE) > 0;
	}

	public void initialise()
	{

	}

	public boolean isAdjacentToLastBlock(T block)
	{
		GridItem lastSelectedBlock = this.selectedBlocks.get(this.selectedBlocks.size - 1);
		int lsbColumn = lastSelectedBlock.getColumnIndex();
		int lsbRow = lastSelectedBlock.getRowIndex();

		// Scans the 3 by 3 block around the last selection, clamped at the edges, matching by
		// identity; for a last block at column 0, row 4 of a 5-row grid it checks columns 0 to 1
		// and rows 3 to 4.
		int startColumn = Math.max(lsbColumn - 1, 0);
		int endColumn = Math.min(lsbColumn + 1, this.grid.getColumnCount() - 1);

		int startRow = Math.max(lsbRow - 1, 0);
		int endRow = Math.min(lsbRow + 1, this.grid.getRowCount() - 1);

		for (int column = startColumn; column <= endColumn; column++)
		{
			for (int row = startRow; row <= endRow; row++)
			{
				if (get(column, row) == block)
				{
					return true;
				}
			}
		}

		return false;
	}

	public void moveItem(int fromColumnIndex, int fromRowIndex, int toColumnIndex, int toRowIndex)
	{
		T item = get(fromColumnIndex, fromRowIndex);
		// The pool's moving flag is true only while the destination slot is written, and is
		// cleared before the source is emptied.
		getItemPool().moving = true;
		set(toColumnIndex, toRowIndex, item);
		getItemPool().moving = false;
		set(fromColumnIndex, fromRowIndex, null);
	}

	public void paint(Batch batch, float deltaTime)
	{
		for (int i = 0; i < this.gridItemArray.length; i++)
		{
			if (this.gridItemArray[i] != null)
			{
				((GridItem) this.gridItemArray[i]).paint(batch, deltaTime);
			}
		}
	}

	public void paintLineBetweenBlocks(Batch batch, T block1, T block2)
	{
		paintLineBetweenPoints(
				batch,
				block1.getLeft() + this.grid.getBlockWidth() * 0.5f,
				block1.getBottom() + this.grid.getBlockHeight() * 0.5f,
				block2.getLeft() + this.grid.getBlockWidth() * 0.5f,
				block2.getBottom() + this.grid.getBlockHeight() * 0.5f);
	}

	public void paintLineToTouchPoint(Batch batch, T block)
	{
		// The touch Y is flipped against the screen height to match the drawing's Y axis.
		paintLineBetweenPoints(
				batch,
				block.getLeft() + this.grid.getBlockWidth() * 0.5f,
				block.getBottom() + this.grid.getBlockHeight() * 0.5f,
				this.grid.getTouchX(),
				BaseScreen.getScreenHeight() - this.grid.getTouchY());
	}

	public void paintSelectedItems(Batch batch)
	{
		Array<T> selectedBlocks = getSelectedBlocks();

		GridItem previousItem = null;
		for (int i = 0; i < selectedBlocks.size; i++)
		{
			GridItem currentItem = selectedBlocks.get(i);
			if (previousItem != null)
			{
				paintLineBetweenBlocks(batch, (T) previousItem, (T) currentItem);
			}
			previousItem = currentItem;
		}

		if (previousItem != null)
		{
			// After the links between consecutive blocks, the last one is joined to the current
			// touch point.
			paintLineToTouchPoint(batch, (T) previousItem);
		}
	}

	public void screenResized()
	{
		// Thickness is 0 until this first runs.
		this.selectedLineThickness = BaseScreen.toPixels(0.05f);
	}

	public void selectBlock(T block)
	{
		if (block instanceof SelectableBlock)
		{
			if (!((SelectableBlock) block).canSelect())
			{
				return;
			}
		}

		if (this.selectedBlocks.contains(block, true))
		{
			return;
		}

		this.selectedBlocks.add(block);
		if (block instanceof SelectableBlock)
		{
			((SelectableBlock) block).selected();
		}

		selectionChanged();
	}

	public void selectBlockIfAdjacentOrNew(int columnIndex, int rowIndex)
	{
		T block = get(columnIndex, rowIndex);
		if (block == null)
		{
			return;
		}

		// The first block may be anywhere; later ones must touch the last, and touching one
		// already chosen trims the chain back to it.
		if (getSelectedBlocks().size == 0)
		{
			selectBlock(block);
		}
		else
		{
			if (blockAlreadySelected(block))
			{
				clearSelectionAfterBlock(block);
			}
			else if (isAdjacentToLastBlock(block))
			{
				selectBlock(block);
			}
		}
	}

	public void selectionChanged()
	{

	}

	public void set(int columnIndex, int rowIndex, GridItem item)
	{
		// After the slot is written the item's own indices are synced, and the pool may release
		// unused items when that is enabled and the layer uses pooled items.
		this.gridItemArray[columnIndex + rowIndex * this.columnCount] = item;

		if (item != null)
		{
			item.setRowIndex(rowIndex);
			item.setColumnIndex(columnIndex);
		}

		if (this.gridItemPool.releaseUnusedEnabled)
		{
			if (usesPooledItems())
			{
				this.gridItemPool.releaseUnused(this);
			}
		}
	}

	public void setBlockCreator(BlockCreator blockCreator)
	{
		this.blockCreator = blockCreator;
	}

	public boolean updatedItem(T item)
	{
		return false;
	}

	public boolean updatingItem(T item)
	{
		return false;
	}

	public boolean usesPooledItems()
	{
		return false;
	}

	/**
	 * Updates all the items in the grid.
	 */
	@Override
	public boolean update(float delta)
	{
		// Cleared at the start, so counts from an earlier frame never add up.
		clearItemStateCountArray();

		boolean result = false;
		for (int row = 0; row < getRowCount(); row++)
		{
			for (int column = 0; column < getColumnCount(); column++)
			{
				T item = get(column, row);
				if (item != null)
				{
					result |= updatingItem(item);
					result |= item.update(delta);
					result |= updatedItem(item);
				}
				// Counted after the item's update, so the tally holds each cell's state at the end
				// of this frame's item pass.
				this.internalItemStateCount[getState(column, row).getValue()]++;
			}
		}

		System.arraycopy(
				this.internalItemStateCount,
				0,
				this.externalItemStateCount,
				0,
				this.internalItemStateCount.length);

		if (this.blockCreator != null)
		{
			// Its result joins the items' results, so update returns true if any item or the
			// creator reported work.
			result |= this.blockCreator.update(delta);
		}

		return result;
	}

	public boolean canCreateNewItem()
	{
		return true;
	}
}
