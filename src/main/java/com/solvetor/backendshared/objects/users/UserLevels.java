/*
 * Keeps a player's per-level progress keyed by level id. getLevel never returns null, and
 * levelAttempted creates a level on its first play. mergeLevels adopts unknown levels, merges
 * known ones and reports whether anything changed; both levelAttempted and mergeLevels lock the
 * level map.
 */
package com.solvetor.backendshared.objects.users;

import e.app.util.factory.ObjectFactory;
import e.app.util.reflection.ReflectionUtil;
import com.badlogic.gdx.utils.ObjectMap;

import java.io.Serializable;

public class UserLevels implements Serializable {
	/**
	 * getLevel returns this same instance for every unknown id, and it is never put into the map.
	 */
	public final transient UserLevel emptyLevel = new UserLevel();
	public ObjectMap<String, UserLevel> levels;
	/**
	 * Not serialized; createLevel needs it, and User sets it at construction and through
	 * setParentClass.
	 */
	public transient Class<? extends User> userClass;

	public UserLevels() {
		levels = new ObjectMap<String, UserLevel>();
	}

	public UserLevels(Class<? extends User> userClass) {
		this();
		this.userClass = userClass;
	}

	public void setUserClass(Class<? extends User> userClass) {
		this.userClass = userClass;
	}

	public UserLevel getLevel(String levelId) {
		UserLevel level = levels.get(levelId);
		return level == null ? emptyLevel : level;
	}

	public boolean mergeLevels(UserLevels newLevels) {
		boolean changed = false;
		synchronized (newLevels.levels) {
			synchronized (levels) {
				ObjectMap.Entries entries = newLevels.levels.entries();
				entries.iterator();
				while (entries.hasNext()) {
					ObjectMap.Entry entry = entries.next();
					String newLevelId = (String) entry.key;
					UserLevel newLevel = (UserLevel) entry.value;

					UserLevel currentLevel = levels.get(newLevelId);
					if (currentLevel == null) {
						// An unknown level is stored as the incoming object itself rather than a
						// copy.
						levels.put(newLevelId, newLevel);
						changed = true;
					} else {
						changed = currentLevel.merge(newLevel) || changed;
					}
				}
			}
		}
		return changed;
	}

	public boolean levelAttempted(ObjectMap<String, Object> completePackage, String levelId, int score, int achievedGoals,
	                              boolean completed) {
		synchronized (levels) {
			UserLevel level = levels.get(levelId);
			if (level == null) {
				level = createLevel(levelId);
				levels.put(levelId, level);
			}

			return level.levelAttempted(completePackage, score, achievedGoals, completed);
		}
	}

	public final UserLevel createLevel(String levelId) {
		// Looks up the field named levels on userClass by reflection, builds an object through
		// ObjectFactory with levelId as its String argument, and casts the result to UserLevel.
		ObjectFactory factory = ObjectFactory.create(ReflectionUtil.getField(userClass, "levels", ObjectMap.class).field);
		factory.addArgument(String.class, levelId);

		return (UserLevel) factory.build();
	}

	public ObjectMap.Values<UserLevel> iterateLevels() {
		return levels.values();
	}
}
