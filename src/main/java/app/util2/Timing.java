/*
 * Measures elapsed time with the boot-based clock, which keeps counting through deep sleep; for
 * example, 2,500,000 ns elapsed gives 2.5 ms.
 */
package app.util2;

import android.os.SystemClock;

/**
 * Helpers for measuring elapsed time.
 */
public abstract class Timing {
    private static final double NANOS_TO_MILLIS = 1.0 / Math.pow(10, 6);

    public static double elapsedMillis(long startTimeNanos) {
        return (nanoTime() - startTimeNanos) * NANOS_TO_MILLIS;
    }

    public static long nanoTime() {
        return SystemClock.elapsedRealtimeNanos();
    }
}
