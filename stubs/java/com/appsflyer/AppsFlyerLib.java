// Stand-in for the AppsFlyer SDK (attribution server not reachable): keeps the dev key and the logged in-app events in
// memory; no attribution is ever reported.
package com.appsflyer;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    private final List<Map<String, Object>> events = Collections.synchronizedList(new ArrayList<>());
    private String devKey;
    private boolean started;

    public static AppsFlyerLib getInstance() { return INSTANCE; }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) { this.devKey = devKey; return this; }

    public void start(Context context) { started = true; }

    public void logEvent(Context context, String eventName, Map<String, Object> values) {
        Map<String, Object> e = new HashMap<>(values != null ? values : Collections.emptyMap());
        e.put("af_event_name", eventName);
        events.add(e);
    }
}
