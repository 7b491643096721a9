/*
 * Tells listeners when the app as a whole goes to the background (no screen resumed for a short
 * moment) and when it comes back. init registers one instance with the Application.
 */
package foreground;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import co.lorsalin.hookup.base.ActivityStack;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One shared instance tracks two flags from the activity lifecycle. A resume marks the app
 * foreground at once and cancels any pending check. A pause schedules a check 500 ms later, which
 * declares the app background only if no resume came in between. Moving between screens pauses one
 * and resumes the next within that delay, so listeners hear nothing. Listeners are called on the
 * main looper.
 */
public class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * This delay has to cover the gap between one screen pausing and the next resuming.
     */
    private static final long CHECK_DELAY_MS = 500;
    private static ForegroundCallbacks instance;

    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean foreground;
    private boolean paused = true;
    private Runnable check;

    /**
     * The synchronized null check makes repeated calls return the first instance and register it
     * only once.
     */
    public static synchronized ForegroundCallbacks init(Application application) {
        if (instance == null) {
            instance = new ForegroundCallbacks();
            // Registered late (from a touch), a screen is already up: start in the foreground.
            instance.foreground = ActivityStack.top() != null;
            // paused starts as the opposite of foreground, so the first check that runs without a
            // resume sees a consistent state.
            instance.paused = !instance.foreground;
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        paused = false;
        // Only a change from background fires onBecameForeground. A resume while the app is
        // already in the foreground just cancels the pending check.
        boolean wasBackground = !foreground;
        foreground = true;
        if (check != null) {
            handler.removeCallbacks(check);
        }
        if (wasBackground) {
            for (Listener l : listeners) {
                l.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;
        if (check != null) {
            handler.removeCallbacks(check);
        }
        // Each pause removes the previous check before posting a new one, so only the latest check
        // can run.
        handler.postDelayed(check = () -> {
            // Both flags are read again when the check runs. A resume in between sets paused to
            // false, and a background already reported leaves foreground false, so nothing fires
            // twice.
            if (foreground && paused) {
                foreground = false;
                for (Listener l : listeners) {
                    l.onBecameBackground();
                }
            }
        }, CHECK_DELAY_MS);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
