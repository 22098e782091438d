// Stand-in for Play Games v2's AchievementsClient (com.google.android.gms.games): keeps achievement steps and
// unlocks sent in this process; steps never go down.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AchievementsClient {
    private static final Map<String, Integer> STEPS = new HashMap<>();
    private static final Set<String> UNLOCKED = new HashSet<>();

    AchievementsClient() {
    }

    public Task<Intent> getAchievementsIntent() {
        return Tasks.forResult(new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS"));
    }

    public Task<Void> unlockImmediate(String id) {
        synchronized (STEPS) {
            UNLOCKED.add(id);
        }
        return Tasks.forResult(null);
    }

    /** Answers whether the achievement is unlocked (only unlockImmediate unlocks here). */
    public Task<Boolean> setStepsImmediate(String id, int numSteps) {
        synchronized (STEPS) {
            Integer old = STEPS.get(id);
            if (old == null || numSteps > old) {
                STEPS.put(id, numSteps);
            }
            return Tasks.forResult(UNLOCKED.contains(id));
        }
    }
}
