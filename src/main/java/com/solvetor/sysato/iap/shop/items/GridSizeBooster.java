package com.solvetor.sysato.iap.shop.items;

import app.sysato.SysaTo;

/** A shop item that gives the grid more room. */
public class GridSizeBooster {
    public static final String ID = "grid-size-booster";

    /** How many the player owns. */
    public int getCount() {
        // Reads the player's record on each call, so the record must be loaded.
        return SysaTo.getUser().getInventoryItemCount(ID);
    }
}
