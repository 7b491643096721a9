/*
 * A started service that, on creation, keeps itself and the system NotificationManager in fields,
 * then logs the intent's action on each start command. Binding returns no interface, and the
 * service asks to be restarted if the system kills it.
 */
package co.lorsalin.hookup.push;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

public class NotificationService extends Service {
    private Context context;
    private NotificationManager notificationManager;

    private void initialize() {

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        initialize();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null) {
            Log.i("NotificationService", "onStartCommand action = " + intent.getAction());
            switch (intent.getAction()) {}
        }
        // START_STICKY lets the system recreate the service after killing it, possibly with a null
        // intent, which the check above already tolerates.
        return START_STICKY;
    }
}
