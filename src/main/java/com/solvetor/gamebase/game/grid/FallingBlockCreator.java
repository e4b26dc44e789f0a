package com.solvetor.gamebase.game.grid;

import app.base.game.play.grid.ColumnDropManager;

/**
 * Contains logic for creating blocks falling from the top of the screen.
 */
public class FallingBlockCreator extends BlockCreator
{
	public abstract static class GridFullListener
	{
		public abstract void onGridFull();
	}

	public final ColumnDropManager dropColumnManager;

	public GridFullListener gridFullListener;
	public boolean paused;//Whether to pause the dropping of blocks.

	/** Whether the update loop should count down the timer or not */
	public boolean updateTimerInUpdate = true;
	/** The amount of time between letter drops. */
	public float timeBetweenLetterDrops = 0.05f;
	/** A countdown tracking how long until the next letter gets dropped. */
	public float timeUntilNextDrop;

	public FallingBlockCreator(GridLayer<? extends GridItem> gridLayer, Class<? extends GridItem> typeToCreate)
	{
		super(gridLayer, typeToCreate);
		this.dropColumnManager = new ColumnDropManager(gridLayer);
	}

	private void dropNewFlower(int column)
	{
		//Find the top-most row in the column that isn't disabled
		int row = getGridLayer().getRowCount() - 1;
		// Scans from the top row down past DISABLED cells; for example, with 8 rows and the top
		// two disabled, the drop lands at row 5.
		while (row > -1 && getGridLayer().getState(column, row) == ItemState.DISABLED)
		{
			row--;
		}

		if (row == -1)
		{
			return;
		}

		ItemState state = getGridLayer().getState(column, row);
		// The drop is skipped unless the top usable cell is INACTIVE, so a full column leaves the
		// timer unchanged and the next update retries at once.
		if (state != ItemState.INACTIVE)
		{
			return;
		}

		// Puts a new flower at the found row of the column
		createNewItem(column, row);
		this.timeUntilNextDrop = this.timeBetweenLetterDrops;
	}

	private boolean tryToDropNewFlower(float delta)
	{
		if (this.updateTimerInUpdate)
		{
			updateTimer(delta);
		}

		// The countdown can go negative while creation is blocked; that overshoot is not carried
		// into the next interval.
		if (this.timeUntilNextDrop <= 0 && getGridLayer().canCreateNewItem())
		{
			int column = this.dropColumnManager.pickColumn();
			if (column != -1)
			{
				dropNewFlower(column);

				// Returns true even when dropNewFlower placed nothing because its column was full.
				return true;
			}
			else
			{
				// A column of -1 means no column was picked; the listener fires on every update
				// while the timer is due and none can be picked.
				if (this.gridFullListener != null)
				{
					this.gridFullListener.onGridFull();
				}
			}
		}

		return false;
	}

	/**
	 * @return the time between letter drops in seconds
	 */
	public float getTimeBetweenLetterDrops()
	{
		return this.timeBetweenLetterDrops;
	}

	/**
	 * @return the amount of time in seconds until the next drop
	 */
	public float getTimeUntilNextDrop()
	{
		return Math.max(this.timeUntilNextDrop, 0);
	}

	public boolean isPaused()
	{
		return this.paused;
	}

	/**
	 * Resets the countdown until the next drop to the time between letter drops.
	 */
	public void resetLetterDropTime()
	{
		this.timeUntilNextDrop = this.timeBetweenLetterDrops;
	}

	/**
	 * Sets whether blocks are falling or not.
	 */
	public void setPaused(boolean paused)
	{
		this.paused = paused;
	}

	/**
	 * Sets the time between drops in seconds
	 */
	public void setTimeBetweenLetterDrops(float secs)
	{
		this.timeBetweenLetterDrops = secs;
		// Shortening the interval also clamps the current countdown, so the new speed takes effect
		// without waiting out the old interval.
		if (this.timeUntilNextDrop > secs)
		{
			this.timeUntilNextDrop = secs;
		}
	}

	@Override
	public boolean update(float delta)
	{
		return !this.paused && tryToDropNewFlower(delta);
	}

	/**
	 * Updates only the time until the next item drop.
	 *
	 * @param delta The time that has passed since the last update in seconds.
	 *
	 * @return Whether it's time to drop a new item or not.
	 */
	public boolean updateTimer(float delta)
	{
		// Callers that set updateTimerInUpdate to false must call this themselves, or the
		// countdown never advances.
		this.timeUntilNextDrop -= delta;
		return this.timeUntilNextDrop <= 0;
	}

}
