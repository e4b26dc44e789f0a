package com.solvetor.backendshared.objects.users;

import game.engine.util.text.StringUtil;
import com.badlogic.gdx.utils.TimeUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The user's named counts, strings and floats, each held as an {@link InventoryItem} and merged item by item.
 */
public class Inventory implements Serializable {

    public HashMap<String, InventoryItem> items = new HashMap<String, InventoryItem>();

    public void add(String id, int count) {
        // Reads, adds and stores back as text with the RECENT merge type, replacing any earlier
        // type. A sum past the int range wraps.
        setItem(id, Integer.toString(getCount(id) + count));
    }

    public void remove(String id, int count) {
        add(id, -count);
    }

    public int getCount(String id) {
        InventoryItem item = items.get(id);
        // Parsed as a double, then truncated: "2.0" reads as 2 and "-1.5" as -1. Text that is not
        // a number throws.
        return item == null ? 0 : (int) Double.parseDouble(item.value);
    }

    public float getFloat(String id, float defaultValue) {
        InventoryItem item = items.get(id);
        // Throws if the stored text is not a number.
        return item == null ? defaultValue : Float.parseFloat(item.value);
    }

    public String getString(String id) {
        InventoryItem item = items.get(id);
        return item == null ? null : item.value;
    }

    /** Returns true if the value changed. */
    public boolean setItem(String id, String value) {
        return setItem(id, value, InventoryItem.MergeType.RECENT);
    }

    /** Returns true if the value changed. */
    public boolean setItem(String id, float value, InventoryItem.MergeType mergeType) {
        return setItem(id, Float.toString(value), mergeType);
    }

    /** Marks the item as set by default, so a merge replaces it with any value that was not. */
    public void resetModified(String id) {
        InventoryItem item = items.get(id);
        if (item != null) item.modified = false;
    }

    /** Returns true if this inventory changed. */
    public boolean merge(Inventory other) {
        if (other == null) return false;
        boolean changed = false;
        for (Map.Entry<String, InventoryItem> entry : other.items.entrySet()) {
            InventoryItem item = items.get(entry.getKey());
            if (item == null) {
                // Takes the other inventory's item object itself, so both inventories then hold
                // the same item.
                items.put(entry.getKey(), entry.getValue());
                changed = true;
            } else {
                // item.merge goes first so every item is merged, even after an earlier change.
                changed = item.merge(entry.getValue()) || changed;
            }
        }
        return changed;
    }

    private boolean setItem(String id, String value, InventoryItem.MergeType mergeType) {
        InventoryItem item = items.get(id);
        if (item == null) {
            item = new InventoryItem();
            items.put(id, item);
        } else if (StringUtil.equal(item.value, value)) {
            return false;
        }
        item.value = value;
        item.mergeType = mergeType;
        item.time = TimeUtils.millis();
        // Every real change counts as set by the player, stamped with the current time.
        item.modified = true;
        return true;
    }
}
