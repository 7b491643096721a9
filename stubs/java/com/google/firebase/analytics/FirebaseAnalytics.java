// Stand-in for Firebase Analytics (its servers can't be had here): events are only logged.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();
    /**
     * Starts off, so nothing logs until enabled; real collection defaults to on.
     */
    private boolean enabled;

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setUserId(String id) {
    }

    public void setDefaultEventParameters(Bundle parameters) {
    }

    public void logEvent(String name, Bundle parameters) {
        if (enabled) Log.d("Analytics", name + " " + parameters);
    }
}
