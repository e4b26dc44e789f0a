/*
 * A single occupant of a GridLayer cell. It keeps its column and row, which the layer rewrites
 * whenever it stores the item, and derives its screen rectangle from the grid's column, row and
 * block sizes. Per-frame work is split into two lists of Updatables, run by update and
 * delayedUpdate; the hit timer lives in the delayed list. State changes go through setState so the
 * grid hears of each transition.
 */
package com.solvetor.gamebase.game.grid;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.solvetor.utils.reflection.ReflectedConstruction;

import app.base.game.play.update.Updatable;
import app.base.game.play.grid.Grid;
import app.base.game.play.grid.HitTimer;
import game.engine.core.render.Batch;
import app.base.utils.debug.Debug;
import com.game.util.gl.GLUtil;

public class GridItem implements ReflectedConstruction
{

	public int columnIndex;

	public int rowIndex;

	public ItemState state = ItemState.INACTIVE;

	public final transient HitTimer hitTimer = new HitTimer();
	final public transient Array<Updatable> updatables = new Array<Updatable>();
	final public transient Array<Updatable> delayedUpdatables = new Array<Updatable>();

	public final transient Grid grid;
	public final transient GridLayer<? extends GridItem> layer;

	/**
	 * Registers the hit timer in the delayed list, so delayedUpdate is what advances queued hits.
	 */
	public GridItem(GridLayer<? extends GridItem> layer)
	{
		this.grid = layer.grid;
		this.layer = layer;
		registerDelayedUpdatable(this.hitTimer);
	}

	/**
	 * Creates an item that isn't attached to a grid or layer.
	 */
	public GridItem()
	{
		// With no grid or layer, the geometry getters, moveTo and setState can't be used, and the
		// hit timer is not added to the delayed list.
		this.grid = null;
		this.layer = null;
	}

	public void addHitTime(float delay, float damage)
	{
		this.hitTimer.add(delay, damage);
	}

	public void clear()
	{
		this.hitTimer.reset();
	}

	public void clearHits()
	{
		this.hitTimer.reset();
	}

	/**
	 * Updates the registered delayed updatables.
	 *
	 * @return True if anything was updated.
	 */
	public boolean delayedUpdate(float delta)
	{
		boolean result = false;
		for (int i = 0; i < this.delayedUpdatables.size; i++)
		{
			// Every updatable runs even after one returns true; the results are ORed.
			result |= this.delayedUpdatables.get(i).update(delta);
		}

		return result;
	}

	public float getBottom()
	{
		return this.grid.getRowBottom(this.rowIndex);
	}

	public int getColumnIndex()
	{
		return this.columnIndex;
	}

	public float getHeight()
	{
		return this.grid.getBlockHeight();
	}

	public GridLayer<? extends GridItem> getLayer()
	{
		return this.layer;
	}

	public float getLeft()
	{
		return this.grid.getColumnLeft(this.columnIndex);
	}

	public float getMiddleX()
	{
		// For a column starting at 100 with blocks 40 wide this gives 120.
		return getLeft() + getWidth() * 0.5f;
	}

	public float getMiddleY()
	{
		return getBottom() + getHeight() * 0.5f;
	}

	public float getNextHitValue()
	{
		return this.hitTimer.nextValue();
	}

	public int getRowIndex()
	{
		return this.rowIndex;
	}

	public ItemState getState()
	{
		return this.state;
	}

	public float getTop()
	{
		return getBottom() + getHeight();
	}

	public float getWidth()
	{
		return this.grid.getBlockWidth();
	}

	public boolean hasQueuedHit()
	{
		return this.hitTimer.hasQueued();
	}

	public boolean isAdjacent(GridItem newItem)
	{
		int aX = this.columnIndex;
		int aY = this.rowIndex;
		int bX = newItem.columnIndex;
		int bY = newItem.rowIndex;

		// Uses straight-line distance between cells, so orthogonal neighbours (1) and diagonal
		// ones (about 1.41) count, a cell two away (2) does not, and the item's own cell (0)
		// counts too.
		float dist = Vector2.dst(aX, aY, bX, bY);
		return dist < 1.5f;
	}

	public void moveTo(int columnIndex, int rowIndex)
	{
		GridItem atPosition = this.layer.get(columnIndex, rowIndex);

		if (atPosition == this && GLUtil.isDebugBuild())
		{
			Debug.report("You can't move an item onto itself", true);
		}

		// Whatever occupies the target is returned to the pool before the layer moves this item
		// there.
		this.layer.getItemPool().free(atPosition);
		this.layer.moveItem(this.columnIndex, this.rowIndex, columnIndex, rowIndex);
	}

	public void paint(Batch batch, float deltaTime)
	{
	}

	public void paintGlow(Batch batch)
	{
	}

	public void registerDelayedUpdatable(Updatable updatable)
	{
		this.delayedUpdatables.add(updatable);
	}

	public void registerUpdatable(Updatable updatable)
	{
		this.updatables.add(updatable);
	}

	public void removeDelayedUpdatable(Updatable updatable)
	{
		this.delayedUpdatables.removeValue(updatable, true);
	}

	public void removeUpdatable(Updatable updatable)
	{
		this.updatables.removeValue(updatable, true);
	}

	public void reset()
	{
	}

	public void setColumnIndex(int columnIndex)
	{
		this.columnIndex = columnIndex;
	}

	public void setRowIndex(int rowIndex)
	{
		this.rowIndex = rowIndex;
	}

	public void setState(ItemState state)
	{
		// A repeated state does not notify the grid.
		if (this.state == state)
		{
			return;
		}
		// The grid is told before the field changes, with old and new states passed explicitly.
		this.grid.onItemStateChanged(this, this.state, state);
		this.state = state;
	}

	/**
	 * Sets the item's column and row indices.
	 */
	public void setup(int columnIndex, int rowIndex)
	{
		this.columnIndex = columnIndex;
		this.rowIndex = rowIndex;
	}

	public boolean update(float delta)
	{
		boolean result = false;
		for (int i = 0; i < this.updatables.size; i++)
		{
			result |= this.updatables.get(i).update(delta);
		}

		return result;
	}
}
