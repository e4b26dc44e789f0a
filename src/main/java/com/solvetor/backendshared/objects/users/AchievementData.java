package com.solvetor.backendshared.objects.users;

import java.io.Serializable;

/**
 * The user's progress on one achievement.
 */
public class AchievementData implements Serializable {

    public int progress;
    public boolean unlocked;

    /** Keeps the higher progress and any unlock; returns true if this changed. */
    public boolean merge(AchievementData other) {
        boolean changed = false;
        // A merge never lowers progress and never undoes an unlock.
        if (other.progress > progress) {
            progress = other.progress;
            changed = true;
        }
        if (other.unlocked && !unlocked) {
            unlocked = true;
            changed = true;
        }
        return changed;
    }
}
