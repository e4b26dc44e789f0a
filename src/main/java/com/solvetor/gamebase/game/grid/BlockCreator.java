/*
 * Base for the objects that put new items on a grid layer. createNewItem asks the layer's item
 * pool for an instance of typeToCreate at the given cell, then tells every registered listener
 * about it before returning it; subclasses decide in update when and at which cell to call it.
 */
package com.solvetor.gamebase.game.grid;

import com.badlogic.gdx.utils.Array;
import com.solvetor.utils.reflection.ReflectedConstruction;

import app.base.game.play.grid.ItemCreatedListener;

public abstract class BlockCreator implements ReflectedConstruction
{
	public Array<ItemCreatedListener> listeners = new Array<ItemCreatedListener>();
	public GridLayer gridLayer;
	public Class<? extends GridItem> typeToCreate;

	public BlockCreator(GridLayer gridLayer, Class<? extends GridItem> typeToCreate)
	{
		this.gridLayer = gridLayer;
		this.typeToCreate = typeToCreate;
	}

	private void newItemCreated(GridItem item)
	{
		for (ItemCreatedListener listener : this.listeners)
		{
			listener.onItemCreated(item);
		}
	}

	public void addListener(ItemCreatedListener listener)
	{
		this.listeners.add(listener);
	}

	public GridItem createNewItem(int columnIndex, int rowIndex)
	{
		GridItem item = this.gridLayer.getItemPool().obtain(this.typeToCreate, this.gridLayer, columnIndex, rowIndex);
		newItemCreated(item);
		return item;
	}

	public GridLayer getGridLayer()
	{
		return this.gridLayer;
	}

	public Class<? extends GridItem> getTypeToCreate()
	{
		return this.typeToCreate;
	}

	public void removeListener(ItemCreatedListener listener)
	{
		// Matches by identity, so an equal but different listener object is not removed.
		this.listeners.removeValue(listener, true);
	}

	abstract public boolean update(float delta);
}
