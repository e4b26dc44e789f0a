package com.solvetor.sysato.iap.shop.items;

import com.solvetor.sysato.grid.LetterType;

import app.sysato.SysaTo;

/** A shop item that lets long words make the strongest bombs; without it they stop at the 8-way cross. */
public class NutBombBooster {
    public static final String ID = "nut-bomb-booster";

    public static LetterType getMaxBombType() {
        // Owning one is enough; owning more raises the limit no further.
        return SysaTo.getUser().getInventoryItemCount(ID) > 0 ? LetterType.BOMB_NUKE : LetterType.BOMB_8_HORIZ_VERT;
    }
}
