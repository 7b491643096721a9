/*
 * App-wide helpers: the JSON body and headers every server call carries, and the intents the
 * screens fire (email to support, store and web links, settings pages, clipboard, vibration).
 */
package app.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.Settings;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import app.res.StringIds;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.ActivityStack;
import co.lorsalin.hookup.entity.request.BaseRequest;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Abstract, with only static members, so it is used without creating an instance.
 */
public abstract class AppHelper {
    /**
     * Parsed once and reused for every body that toRequestBody builds.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static RequestBody toRequestBody(BaseRequest request) {
        // A null request becomes the empty JSON object "{}". Otherwise Gson serializes the
        // request's fields.
        return RequestBody.create(JSON, request == null ? "{}" : new Gson().toJson(request));
    }

    /** The request's non-null fields as query parameters. */
    public static Map getRequestParams(BaseRequest request) {
        // A null request gives an empty map instead of null, so callers can iterate the result
        // without a check.
        return request == null ? new HashMap<String, String>() : request.getParams();
    }

    /**
     * Headers of every call: the signed-in account and its ID token, app and device details, and
     * a timestamp with an MD5 signature over the request parameters.
     */
    public static Map<String, String> buildCommonHeaders(BaseRequest request, String url) {
        // The application context is used for reading the version name, so this works without an
        // Activity.
        Context context = co.lorsalin.hookup.app.AppApplication.getInstance();
        Map<String, String> headers = new HashMap<>();
        // One timestamp string serves both the timestamp header and the signed text, so the two
        // always agree.
        String timestamp = String.valueOf(DateUtils.currentSeconds());
        headers.put("Content-Type", "application/json");
        // The token comes from AppGlobal on every call, so a newer token is picked up by the next
        // request.
        headers.put("Authorization", "Bearer " + AppGlobal.getUserIdToken());
        headers.put("account", AppGlobal.getUserAccount());
        headers.put("device-id", DeviceInfo.getDeviceId());
        headers.put("app-version", AppVersion.getVersionName(context));
        headers.put("platform", "android");
        headers.put("lang", LocaleInfo.getLanguage());
        headers.put("timestamp", timestamp);
        // With a null request the signed text is the timestamp alone.
        StringBuilder sign = new StringBuilder();
        if (request != null) {
            // The TreeMap sorts the parameters by key, so the signature does not depend on the
            // map's iteration order. For example, params b=2 and a=1 with timestamp 100 give the
            // text "a=1&b=2&100" before hashing.
            for (Map.Entry<String, String> e : new java.util.TreeMap<>(request.getParams()).entrySet()) {
                sign.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        headers.put("sign", HashUtils.md5(sign + timestamp));
        return headers;
    }

    /** Opens the mail app addressed to support with the subject; false when none can. */
    public static boolean sendEmailWithSubject(Context context, String subject) {
        // The address comes from the support_email string resource, and the mailto scheme sends
        // the intent to mail apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + ResourceUtils.getString(StringIds.support_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // Returns whatever start reports, which is false when no app accepts the intent.
        return start(context, intent);
    }

    public static boolean sendFeedbackEmail(Context context) {
        // Uses the send_us_feedback string as the subject.
        return sendEmailWithSubject(context, ResourceUtils.getString(StringIds.send_us_feedback));
    }

    public static boolean openUrl(Context context, String url) {
        // The URL is parsed as given. No check is made beyond start catching a failure.
        return start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static boolean openPlayStore(Context context) {
        // Tries the market: link first. If start fails, for example because no store app is
        // installed, the || falls through to the web page on play.google.com.
        return openUrl(context, "market://details?id=" + context.getPackageName())
                || openUrl(context, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
    }

    public static void openAppSettings(Context context) {
        // Opens the system details page for this package; the result of start is ignored.
        start(context, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName())));
    }

    public static void openWirelessSettings(Context context) {
        // Opens the wireless settings screen; a failure is swallowed by start.
        start(context, new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

    public static boolean hasGooglePhotos(Context context) {
        // getLaunchIntentForPackage returns null when the package has no launchable entry for this
        // app to see.
        return context.getPackageManager().getLaunchIntentForPackage("com.google.android.apps.photos") != null;
    }

    public static void copyToClipboard(Context context, String text) {
        // getSystemService can return null, so the copy is skipped in that case rather than
        // throwing.
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    public static boolean isTopActivity(Class<?> cls, Context context) {
        Activity top = ActivityStack.top();
        // Compares exact classes, so a subclass of cls at the top of the stack does not count. An
        // empty stack gives false.
        return top != null && top.getClass() == cls;
    }

    public static void vibrate2(Context context, long millis) {
        // Skipped without error when the system returns no Vibrator.
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(millis);
        }
    }

    /**
     * Shared launcher for every intent in this class; it turns any exception into a false result.
     */
    private static boolean start(Context context, Intent intent) {
        try {
            if (!(context instanceof Activity)) {
                // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                // Context that is not an Activity, such as the application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            // Any failure, such as no app handling the intent, gives false.
            return false;
        }
    }
}
