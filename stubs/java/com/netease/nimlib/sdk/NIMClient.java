// Stand-in for the NetEase IM SDK: the client entry. Holds the options, the signed-in IM account and
// the link status, hands out one instance of each service, and runs callbacks on the main thread.
package com.netease.nimlib.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class NIMClient {
    private static final Map<Class<?>, Object> services = new HashMap<>();
    private static Handler main;
    private static Context context;
    private static SDKOptions options;
    private static volatile StatusCode status = StatusCode.UNLOGIN;
    private static volatile String account;

    private NIMClient() {
    }

    public static void init(Context ctx, LoginInfo info, SDKOptions opts) {
        context = ctx;
        options = opts;
        if (info != null) {
            getService(AuthService.class).login(info);
        }
    }

    // No message from another account ever arrives in this process, so there is nothing to notify.
    public static void toggleNotification(boolean on) {
    }

    public static StatusCode getStatus() {
        return status;
    }

    public static synchronized <T> T getService(Class<T> type) {
        Object s = services.get(type);
        if (s == null) {
            try {
                s = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(type.getName(), e);
            }
            services.put(type, s);
        }
        return type.cast(s);
    }

    // Stand-in internals below: shared by the services.
    public static String currentAccount() {
        return account;
    }

    // Returns true when the status changed.
    public static synchronized boolean setStatus(StatusCode s, String acc) {
        account = acc;
        if (status == s) {
            return false;
        }
        status = s;
        return true;
    }

    public static File storageDir() {
        String root = options == null ? null : options.sdkStorageRootPath;
        return root != null ? new File(root) : new File(context.getCacheDir(), "nim");
    }

    public static synchronized void post(Runnable r) {
        if (main == null) {
            main = new Handler(Looper.getMainLooper());
        }
        main.post(r);
    }
}
