package com.solvetor.backendshared.objects.users.exquisitecorpse;

import com.solvetor.backendshared.GameId;
import com.solvetor.backendshared.objects.users.User;
import com.solvetor.utils.arrays.MergableIdList;

import com.badlogic.gdx.utils.Array;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * User for the exquisite corpse game; the legacy fields are emptied into picsF and pics on first
 * access.
 */
public class ECUser extends User {

	/** Legacy list; its entries are moved into {@link #picsF} by {@link #getCompletedImageList()} */
	public Array<String> completedImages;

	/** Legacy map; its keys are moved into {@link #pics} by {@link #getImageSegmentList()} */
	public HashMap<String, String> imagesStatuses;
	/** Legacy map; its keys are moved into {@link #pics} by {@link #getImageSegmentList()} */
	public HashMap<String, String> imagesData;

	public CompletedPics picsF = new CompletedPics();
	public MergableIdList pics = new MergableIdList();
	
	/** We don't want to serialize this... */
	public transient StringBuilder shortIdBuilder = new StringBuilder();

	/**
	 * returns a short string of about twenty characters, sampled evenly from the file name,
	 * that is most likely to be different for every different file name entry
	 */
	public static String getShortFileName (String key, StringBuilder builder) {
		// step through the key so that about twenty letters are taken
		int step = Math.max(1, key.length()/20);
		builder.setLength(0);
		// For a 100-character key the step is 5, taking characters 0, 5, ... 95, which is twenty
		// characters. The last character is never taken, and a one-character key gives an empty
		// string.
		for (int c = 1; c < key.length(); c += step) {
			builder.append(key, c-1, c);
		}
		return builder.toString();
	}
	
	public void addCompletedImage (String key) {
		setUserUpdated(picsF.add(key));
	}
	
	public void deleteCompletedImage (String key) {
		setUserUpdated(picsF.remove(key));
	}
	
	public void deleteImageSegment (String key) {
		setUserUpdated(pics.remove(key));
	}
	
	/** Updates the object for future use */
	public MergableIdList getCompletedImageList () {
		if (completedImages != null) {
			for (Iterator<String> iter = completedImages.iterator(); iter.hasNext();) {
				setUserUpdated(picsF.add(iter.next()));
			}
			// The legacy list is cleared after moving, so a later call does not add the same
			// entries again.
			completedImages.clear();
		}
		return picsF;
	}
	
	/** Returns the completed joined images that use none of the given local images */
	@SuppressWarnings("rawtypes")
	public Array<String> getCompletedImages (Set<String> localImages) {
		if (localImages == null) {
			return getCompletedImageList().getIds();
		}
		Array list = new Array();
		Array<String> ids = getCompletedImageList().getIds();
		HashSet<String> seenShortKeys = new HashSet<String>();
		// The list is walked from the end, so a "~" short key placed after its full id is seen
		// before that id. This lets the full id be skipped.
		for (int i = ids.size - 1; i >= 0; i--) {
			String fileName = ids.get(i);
			if (fileName.charAt(0) == '~') {
				seenShortKeys.add(fileName);
			} else {
				// skip images whose short key has already been seen
				if (!seenShortKeys.contains("~" + ECUser.getShortFileName(fileName, shortIdBuilder))) {
					String[] segs = fileName.split("&");
					// Ids without "&" are not joined images and are never returned.
					if (segs.length > 1) {
						boolean addThis = true;
						for (String segId : segs) {
							// One local segment is enough to leave the whole joined image out.
							if (localImages.contains(segId)) {
								addThis = false;
								break;
							}
						}
						if (addThis) {
							list.add(fileName);
						}
					}
				}
			}
		}
		return list;
	}
	
	@Override
	public GameId getGameId () {
		return GameId.EXQUISITE_CORPSE;
	}

	public MergableIdList getImageSegmentList () {
		if (imagesStatuses != null) {
			for (Iterator<String> iter = imagesStatuses.keySet().iterator(); iter.hasNext();) {
				setUserUpdated(pics.add(iter.next()));
			}
			imagesStatuses.clear();
		}
		if (imagesData != null) {
			for (Iterator<String> iter = imagesData.keySet().iterator(); iter.hasNext();) {
				setUserUpdated(pics.add(iter.next()));
			}
			imagesData.clear();
		}
		return pics;
	}

	public boolean isUploaded (String key) {
		return pics.contains(key);
	}

	public void setImageUploaded(String key) {
		setUserUpdated(pics.add(key));
	}
	
	@Override
	public boolean merge (User anotherUser) {
		// For another user type, only the base merge runs.
		if (anotherUser instanceof ECUser) {
			doEcUserMerge((ECUser)anotherUser);
		}
		return super.merge(anotherUser);
	}
	
	private void doEcUserMerge (ECUser anotherUser) {
		setUserUpdated(picsF.merge(anotherUser.picsF));
		setUserUpdated(pics.merge(anotherUser.pics));
	}
}
