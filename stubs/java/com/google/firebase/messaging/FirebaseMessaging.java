// Stand-in for Firebase Cloud Messaging (its servers can't be had here): gives this install a push
// token; pushes arrive only when a caller hands a RemoteMessage to the app's messaging service.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.UUID;

public final class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private final String token = "fcm-" + UUID.randomUUID();
    private boolean autoInit;

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void setAutoInitEnabled(boolean enabled) {
        autoInit = enabled;
    }

    public Task<String> getToken() {
        return Tasks.forResult(token);
    }
}
