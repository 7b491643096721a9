/*
 * Sends warnings, plain messages, exceptions and API errors to Sentry, and each static method
 * builds its own text body. All but reportException end the body with a footer. The footer names
 * the signed-in user id when there is one, otherwise the device id, plus the app version name.
 * Apart from reportEvent, the methods catch any failure while building the text, so reporting does
 * not throw to the caller.
 */
package app.util;

import android.os.Build;
import android.text.TextUtils;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;

import io.sentry.Sentry;
import io.sentry.SentryEvent;
import io.sentry.SentryLevel;
import io.sentry.protocol.Message;

/**
 * 捕获异常是使用
 */
public abstract class SentryReporter {
    public static void reportEvent(String eventName, String content) {
        Logger.log("[sentry]", "事件捕获：eventName=" + eventName + ",content=" + content);
        // The event is built by hand so that its level is WARNING. Its body is the event name,
        // then the content, then the user or device footer.
        SentryEvent event = new SentryEvent();
        event.setLevel(SentryLevel.WARNING);
        Message message = new Message();
        String userId = AppGlobal.getUserAccount();
        String deviceId = DeviceInfo.getDeviceId();
        String model = Build.MODEL;

        String systemVersion = Build.VERSION.RELEASE;
        // Prefixing "" turns a null version name into the text "null" instead of failing the
        // concatenation.
        String appVersion = "" + AppVersion.getVersionName(AppApplication.getInstance());

        // With a user id the footer has User, DeviceId and Build lines. Without one it has only
        // Device and Build lines.
        String info = !TextUtils.isEmpty(userId) ? "User: " + userId + "\n" + "DeviceId: " + deviceId + "\n" + "Build: " + appVersion : "Device: " + deviceId + "\n" + "Build: " + appVersion;
        StringBuffer content1 = new StringBuffer().append(eventName).append("\n").append(content).append("\n").append(info);
        message.setMessage(content1.toString());
        event.setMessage(message);
        Sentry.captureEvent(event);
    }

    /**
     * 捕获异常是使用
     */
    public static void reportException(Throwable e) {
        Logger.log("[sentry]", "HTTP异常捕获：" + e.getMessage());
        // The throwable goes to Sentry as is, without the user or device footer that the other
        // methods add.
        Sentry.captureException(e);
    }

    /**
     * 捕获异常是使用
     */
    public static void reportMessage(String title, String e) {
        // Any failure while building the text is caught and printed, so this method does not throw
        // to its caller.
        try {
            String userId = AppGlobal.getUserAccount();
            String deviceId = DeviceInfo.getDeviceId();
            String model = Build.MODEL;

            String systemVersion = Build.VERSION.RELEASE;
            String appVersion = "" + AppVersion.getVersionName(AppApplication.getInstance());

            // Unlike reportEvent, the signed-in branch here leaves out the device id.
            String info = !TextUtils.isEmpty(userId) ? "User: " + userId + "\n" + "Build: " + appVersion : "Device: " + deviceId + "\n" + "Build: " + appVersion;
            StringBuffer content = new StringBuffer().append("Title:" + title).append("\n").append("msg:" + e).append("\n").append(info);
            Sentry.captureMessage(content.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 接口错误
     *
     * @param code 错误码
     * @param url  请求接口地址
     * @param msg  错误描述
     */
    public static void reportApiError(int code, String url, String msg) {
        try {
            String userId = AppGlobal.getUserAccount();
            String deviceId = DeviceInfo.getDeviceId();
            String model = Build.MODEL;

            String systemVersion = Build.VERSION.RELEASE;
            String appVersion = "" + AppVersion.getVersionName(AppApplication.getInstance());

            String info = !TextUtils.isEmpty(userId) ? "User: " + userId + "\n" + "Build: " + appVersion : "Device: " + deviceId + "\n" + "Build: " + appVersion;
            StringBuffer content = new StringBuffer();

            content.append("Api Error code:" + code);
            content.append("\n");
            // An empty url or msg drops that whole line; e.g. code 500 with no url and msg
            // "timeout" gives "Api Error code:500", "Msg:timeout", then the footer.
            if (!TextUtils.isEmpty(url)) {
                content.append("Url:" + url);
                content.append("\n");
            }
            if (!TextUtils.isEmpty(msg)) {
                content.append("Msg:" + msg);
                content.append("\n");
            }
            content.append(info);
            // Sent at ERROR level, above the WARNING level used by reportEvent.
            Sentry.captureMessage(content.toString(), SentryLevel.ERROR);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
