package com.solvetor.backendshared.objects.users.exquisitecorpse;

import com.solvetor.utils.arrays.MergableIdList;

import java.util.HashSet;

/**
 * Completed joined images; entries are kept only if they contain "&" or start with "~" as a short
 * key.
 */
public class CompletedPics extends MergableIdList {

	public final transient StringBuilder shortNameBuilder = new StringBuilder();
	
	/** Removes every entry that is neither a joined id nor a short key; returns whether anything was removed */
	@Override
	public boolean pruneUncompletedPics () {
		// Ids are gathered first and removed after the loop, so the list is not changed while it
		// is indexed.
		HashSet<String> imagesToDelete = new HashSet<String>();
		int size = getIds().size;

		for (int i = 0; i < size; i++) {
			String str = getIds().get(i);
			// An empty id would throw here, since charAt(0) needs at least one character.
			if (!str.contains("&") && str.charAt(0) != '~') {
				imagesToDelete.add(str);
			}
		}
		
		if (imagesToDelete.size() == 0) {
			return false;
		}

		for (String str : imagesToDelete) {
			getIds().removeValue(str, false);
		}
		
		return true;
	}

	@Override
	public String toShortKey (String key) {
		// The "~" prefix marks the result as a short key, so pruning keeps it.
		return "~" + ECUser.getShortFileName(key, shortNameBuilder);
	}
}
