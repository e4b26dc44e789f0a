package com.solvetor.backendshared.objects.users;

import e.app.util.factory.ObjectFactory;
import e.app.util.reflection.ReflectionUtil;
import e.b.a.s.v;

import java.io.Serializable;

public class UserLevels implements Serializable {
	public final transient UserLevel emptyLevel = new UserLevel();
	public v<String, UserLevel> levels;
	public transient Class<? extends User> userClass;

	public UserLevels() {
		levels = new v<String, UserLevel>();
	}

	public UserLevels(Class<? extends User> userClass) {
		this();
		this.userClass = userClass;
	}

	public void setUserClass(Class<? extends User> userClass) {
		this.userClass = userClass;
	}

	public UserLevel getLevel(String levelId) {
		UserLevel level = levels.b(levelId);
		return level == null ? emptyLevel : level;
	}

	public boolean mergeLevels(UserLevels newLevels) {
		boolean changed = false;
		synchronized (newLevels.levels) {
			synchronized (levels) {
				v.a entries = newLevels.levels.c();
				entries.iterator_2();
				while (entries.hasNext()) {
					v.b entry = (v.b) entries.next();
					String newLevelId = (String) entry.a;
					UserLevel newLevel = (UserLevel) entry.b;

					UserLevel currentLevel = levels.b(newLevelId);
					if (currentLevel == null) {
						levels.b(newLevelId, newLevel);
						changed = true;
					} else {
						changed = currentLevel.merge(newLevel) || changed;
					}
				}
			}
		}
		return changed;
	}

	public boolean levelAttempted(v<String, Object> completePackage, String levelId, int score, int achievedGoals,
	                              boolean completed) {
		synchronized (levels) {
			UserLevel level = levels.b(levelId);
			if (level == null) {
				level = createLevel(levelId);
				levels.b(levelId, level);
			}

			return level.levelAttempted(completePackage, score, achievedGoals, completed);
		}
	}

	public final UserLevel createLevel(String levelId) {
		ObjectFactory factory = ObjectFactory.create(ReflectionUtil.getField(userClass, "levels", v.class).field);
		factory.addArgument(String.class, levelId);

		return (UserLevel) factory.build();
	}

	public v.e_2<UserLevel> iterateLevels() {
		return levels.e();
	}
}
