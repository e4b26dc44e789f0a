package com.solvetor.backendshared.objects.users;

import game.engine.util.text.StringUtil;

import java.io.Serializable;

/**
 * One inventory entry: its value as text, when it was set, and whether it was set by the player rather than by
 * default.
 */
public class InventoryItem implements Serializable {

    /** Picks the value kept when two users are merged. */
    public enum MergeType {
        /** the larger number */
        LARGEST,
        /** the value set last */
        RECENT
    }

    public String value;
    public MergeType mergeType = MergeType.RECENT;
    public long time;
    /** False for a value set by default, which gives way to any value that was not. */
    public boolean modified = true;

    /** Takes the other item's value where the merge type prefers it; returns true if this item changed. */
    public boolean merge(InventoryItem other) {
        boolean takeOther;
        if (mergeType == MergeType.LARGEST) {
            // Both values must parse as numbers; a tie keeps this one.
            takeOther = Float.parseFloat(other.value) > Float.parseFloat(value);
        } else {
            // A value set by the player beats a default whatever the times; otherwise the later
            // time wins, and equal times keep this one.
            takeOther = other.modified != modified ? other.modified : other.time > time;
        }
        // Equal values report no change, even when the time or the modified flag differ.
        if (!takeOther || StringUtil.equal(value, other.value)) return false;

        // The merge type stays this item's own.
        value = other.value;
        time = other.time;
        modified = other.modified;
        return true;
    }
}
