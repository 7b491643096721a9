/*
 * Starts playback when it gets an intent whose action is ACTION_START, passing the AudioBean from
 * the parcelable_obj extra to the shared AudioPlayerManager, and releases that player when the
 * service is destroyed.
 */
package co.lorsalin.hookup.player;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PlayerService extends Service {

    private static String startAction = "ACTION_START";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AudioPlayerManager.getInstance().release();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null) {
            if (startAction.equals(intent.getAction())) {
                AudioBean audioBean = intent.getParcelableExtra("parcelable_obj");
                AudioPlayerManager.getInstance().play(audioBean);
            }
        }
        // The system does not restart the service with a null intent if it kills it.
        return START_NOT_STICKY;
    }
}
