package com.solvetor.utils.arrays;

import com.badlogic.gdx.utils.Array;

import java.io.Serializable;

/**
 * A list of unique string ids that merges as a union. A subclass can leave a short key in place of a removed id,
 * so that a merge does not bring the id back, and can prune ids after a merge.
 */
public class MergableIdList implements Serializable {

	public Array<String> ids = new Array<String>();

	public Array<String> getIds() {
		return ids;
	}

	public boolean contains(String id) {
		// Compared with equals, not identity.
		return ids.contains(id, false);
	}

	/** Returns false if the id, or the short key left by its removal, is already there. */
	public boolean add(String id) {
		// Here the short key is the id itself, so this is only a duplicate check.
		if (contains(id) || contains(toShortKey(id))) return false;
		ids.add(id);
		return true;
	}

	public boolean remove(String id) {
		if (!ids.removeValue(id, false)) return false;
		String shortKey = toShortKey(id);
		// A short key equal to the id is not added back, since that would undo the removal.
		if (!shortKey.equals(id)) add(shortKey);
		return true;
	}

	/** Adds the other list's ids, then prunes; returns true if this list changed. */
	public boolean merge(MergableIdList other) {
		boolean changed = false;
		for (int i = 0; i < other.ids.size; i++) {
			// add goes first so every id is tried, even after an earlier change.
			changed = add(other.ids.get(i)) || changed;
		}
		// Pruning runs after every merge, even one that added nothing.
		return pruneUncompletedPics() || changed;
	}

	/** Removes the ids the list should no longer hold; none here. Returns whether anything was removed. */
	public boolean pruneUncompletedPics() {
		return false;
	}

	/** The key left in place of a removed id; the id itself here, so nothing is left. */
	public String toShortKey(String key) {
		return key;
	}
}
