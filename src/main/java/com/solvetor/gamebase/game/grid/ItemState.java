/*
 * Lists the states a grid item can be in; each value doubles as an index into GridLayer's state
 * tally arrays.
 */
package com.solvetor.gamebase.game.grid;

public enum ItemState
{
	UNKNOWN(0), DISABLED(1), INACTIVE(2), ACTIVE(3), DETONATING(4), EXPLODING(5);

	public int value;

	private ItemState(int value)
	{
		this.value = value;
	}

	public int getValue()
	{
		return this.value;
	}

	public boolean isActiveOrDetonating()
	{
		return this == ACTIVE || this == DETONATING;
	}
}
