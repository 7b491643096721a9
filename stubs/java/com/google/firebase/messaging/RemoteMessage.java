// Stand-in for Firebase's RemoteMessage: a push as its extras bundle ("from", data keys, and the
// notification's "gcm.notification.title"/"gcm.notification.body").
package com.google.firebase.messaging;

import android.content.Intent;
import android.os.Bundle;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            // Values that aren't strings enter the map as null here, and message_type and
            // collapse_key stay in it; Firebase's getData leaves out both.
            if (!key.equals("from") && !key.startsWith("gcm.") && !key.startsWith("google.")) data.put(key, bundle.getString(key));
        }
        return data;
    }

    public Notification getNotification() {
        String title = bundle.getString("gcm.notification.title"), body = bundle.getString("gcm.notification.body");
        return title == null && body == null ? null : new Notification(title, body);
    }

    public Intent toIntent() {
        return new Intent().putExtras(bundle);
    }

    public static final class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
