package com.solvetor.gamebase.game.grid;

import app.base.game.play.grid.RisingColumnManager;

/**
 * Contains logic for creating blocks rising from the bottom of the screen.
 */
public class RisingBlockCreator extends BlockCreator
{

	/** The amount of time between letter drops. */
	public float timeBetweenLetterDrops = 0.1f;
	/** A countdown tracking how long until the next letter gets dropped. */
	public float timeUntilNextDrop;

	public RisingColumnManager risingColumnManager;

	public RisingBlockCreator(GridLayer gridLayer, Class<? extends GridItem> typeToCreate)
	{
		super(gridLayer, typeToCreate);
		this.risingColumnManager = new RisingColumnManager(gridLayer);
	}

	private void dropNewFlower(int column)
	{
		//Find the lowest row in the column that isn't disabled
		int row = 0;
		// Scans upward from row 0 past DISABLED cells, the mirror of the falling creator.
		while (row < getGridLayer().getRowCount() && getGridLayer().getState(column, row) == ItemState.DISABLED)
		{
			row++;
		}

		if (row == getGridLayer().getRowCount())
		{
			return;
		}

		ItemState state = getGridLayer().getState(column, row);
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
		// Unlike the falling creator, this always counts down and has no pause or grid-full
		// callback.
		this.timeUntilNextDrop -= delta;
		if (this.timeUntilNextDrop <= 0 && getGridLayer().canCreateNewItem())
		{
			int column = this.risingColumnManager.pickColumn();
			if (column != -1)
			{
				dropNewFlower(column);

				return true;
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
	 * Sets the time between drops in seconds
	 */
	public void setTimeBetweenLetterDrops(float secs)
	{
		// Unlike the falling creator, this does not clamp the current countdown to the new
		// interval.
		this.timeBetweenLetterDrops = secs;
	}

	@Override
	public boolean update(float delta)
	{
		return tryToDropNewFlower(delta);
	}

}
