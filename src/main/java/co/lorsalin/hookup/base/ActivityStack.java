/*
 * Registry of the live screens, in the order they were created.
 */
package co.lorsalin.hookup.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public final class ActivityStack {
    private static final List<Activity> activities = new ArrayList<>();

    private ActivityStack() {
    }

    public static synchronized void push(Activity activity) {
        activities.add(activity);
    }

    public static synchronized void remove(Activity activity) {
        activities.remove(activity);
    }

    public static synchronized Activity top() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** Drops screens that are already finishing. */
    public static synchronized void reset() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).isFinishing()) {
                activities.remove(i);
            }
        }
    }

    /** Whether another live screen of the same class as the given one is in the stack. */
    public static synchronized boolean isActivityAlive(Activity activity) {
        for (Activity a : activities) {
            if (a != activity && a.getClass() == activity.getClass() && !a.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    public static void finishAll() {
        finishAll(null);
    }

    /** Finishes every tracked screen, the calling one given here included. */
    public static synchronized void finishAll(Activity caller) {
        for (Activity a : new ArrayList<>(activities)) {
            if (!a.isFinishing()) {
                a.finish();
            }
        }
        activities.clear();
    }
}
