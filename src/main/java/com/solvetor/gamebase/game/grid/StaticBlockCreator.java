/*
 * Creates items at randomly chosen inactive cells of a layer, one at a time with a countdown
 * between them.
 */
package com.solvetor.gamebase.game.grid;

import com.badlogic.gdx.utils.Array;

import game.shared.util.random.RandomUtil;

public class StaticBlockCreator extends BlockCreator
{
	public Array<GridItem> inactiveItems;
	public float timeBetweenCreation = 0.0f;
	public float timeUntilNextCreation;

	public StaticBlockCreator(GridLayer gridLayer, Class<? extends GridItem> typeToCreate)
	{
		super(gridLayer, typeToCreate);
		this.inactiveItems = new Array<GridItem>();
	}

	@Override
	public boolean update(float delta)
	{
		this.timeUntilNextCreation -= delta;
		if (this.timeUntilNextCreation > 0)
		{
			return false;
		}

		// This count is the layer's snapshot from its last update, so it does not change while
		// creations here go on.
		if (getGridLayer().getItemInStateCount(ItemState.INACTIVE) == 0)
		{
			return false;
		}

		if (!getGridLayer().canCreateNewItem())
		{
			return false;
		}

		GridLayer gridLayer = getGridLayer();

		this.inactiveItems.clear();

		for (int columnIndex = 0; columnIndex < getGridLayer().getColumnCount(); columnIndex++)
		{
			for (int rowIndex = 0; rowIndex < gridLayer.getRowCount(); rowIndex++)
			{
				// Expects every cell to hold an item, since each one's state is read.
				if (gridLayer.get(columnIndex, rowIndex).getState() == ItemState.INACTIVE)
				{
					this.inactiveItems.add(gridLayer.get(columnIndex, rowIndex));
				}
			}
		}

		if (this.inactiveItems.size > 0)
		{
			GridItem selectedItem = this.inactiveItems.get(RandomUtil.random(this.inactiveItems.size));
			createNewItem(selectedItem.getColumnIndex(), selectedItem.getRowIndex());

			this.timeUntilNextCreation = this.timeBetweenCreation;

			// With the default gap of 0 it calls itself again with the same delta, so creation
			// repeats within one call until an early return or no inactive item is found.
			if (this.timeUntilNextCreation <= 0)
			{
				update(delta);
			}

			return true;
		}
		return false;
	}
}
