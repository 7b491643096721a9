/*
 * Process-wide handler for uncaught exceptions: logs the crash, reports it to Sentry and then hands
 * it to the handler that was installed before, so the platform still ends the process.
 */
package crash;

import android.content.Context;

import app.util.Logger;
import app.util.SentryReporter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler previous;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        if (previous == null) {
            Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
            previous = current == this ? null : current;
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        Logger.log("[Crash]", thread.getName() + ": " + e);
        SentryReporter.reportException(e);
        if (previous != null) {
            previous.uncaughtException(thread, e);
        }
    }
}
