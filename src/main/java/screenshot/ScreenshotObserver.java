/*
 * Watches the media store for new images while started. A new image whose path looks like a
 * screenshot is reported with its path; when the row can't be read (no storage permission) the
 * listener only hears that a screenshot may have been taken.
 */
package screenshot;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

public class ScreenshotObserver extends ContentObserver {
    /**
     * onPath gets the file of a new screenshot; onScreenshot is called when the row could not be
     * read.
     */
    public interface Listener {
        void onScreenshot();

        void onPath(String path);
    }

    private final Context context;
    private Listener listener;
    /**
     * Kept in seconds, the unit of MediaStore's DATE_ADDED, so the two can be compared directly.
     */
    private long startedAt;
    /**
     * One insert can fire several change notifications; keeping the last path stops the same file
     * from being reported twice.
     */
    private String lastPath;

    private ScreenshotObserver(Context context) {
        // A Handler on the main looper makes onChange, and therefore the listener, run on the main
        // thread.
        super(new Handler(Looper.getMainLooper()));
        // Keeping the application context means the observer holds no activity for as long as it
        // stays registered.
        this.context = context.getApplicationContext();
    }

    public static ScreenshotObserver newInstance(Context context) {
        return new ScreenshotObserver(context);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void start() {
        // Millisecond time divided by 1000 gives seconds, so images added before start() fail the
        // added >= startedAt check.
        startedAt = System.currentTimeMillis() / 1000;
        // notifyForDescendants is true, so changes reported on individual image URIs also reach
        // onChange.
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, this);
    }

    public void stop() {
        context.getContentResolver().unregisterContentObserver(this);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        if (listener == null) {
            return;
        }
        String path = null;
        long added = 0;
        // Sorting by DATE_ADDED descending and reading only the first row takes the newest image,
        // whatever uri the change named.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(0);
                added = cursor.getLong(1);
            }
        } catch (Exception e) {
            // A failed query, such as one refused without storage permission, still tells the
            // listener that a screenshot may have been taken.
            listener.onScreenshot();
            return;
        }
        // A null path means no row was read or the row had no DATA value, so only the generic
        // event can be sent.
        if (path == null) {
            listener.onScreenshot();
        } else if (added >= startedAt && !path.equals(lastPath) && path.toLowerCase().contains("screenshot")) {
            lastPath = path;
            listener.onPath(path);
        }
    }
}
