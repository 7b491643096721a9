/*
 * Stand-in for the AppsFlyer attribution wrapper (AppsFlyer SDK): there is no attribution network
 * here, so init and each revenue event only go to the log.
 */
package app.attribution;

import android.content.Context;
import android.util.Log;

public class AppsFlyerTracker {
    private static final AppsFlyerTracker INSTANCE = new AppsFlyerTracker();
    private boolean initialized;

    public static AppsFlyerTracker getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        initialized = true;
    }

    public void sendRevenueEvent(double price, String currency, String productId, String type) {
        Log.d("AppsFlyer", "revenue " + type + ":" + productId + ":" + price + " " + currency
                + (initialized ? "" : " (before init)"));
    }
}
