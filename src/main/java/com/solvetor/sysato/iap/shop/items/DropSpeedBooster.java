package com.solvetor.sysato.iap.shop.items;

import app.sysato.SysaTo;

/** A shop item that slows the letters: each one owned adds to the time between drops. */
public class DropSpeedBooster {
    public static final String ID = "drop-speed-booster";

    /** Seconds added to the drop interval. */
    public static float getSpeedBonus() {
        // Example: three owned add 1.5 seconds.
        return SysaTo.getUser().getInventoryItemCount(ID) * 0.5f;
    }
}
