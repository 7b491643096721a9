/*
 * Shows short toasts through one static Toast shared by both methods: the first call creates it
 * with its context, and later calls only replace the text and show it again, so a new message
 * replaces the one on screen rather than queuing.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import co.lorsalin.hookup.app.AppApplication;

/**
 * Toast工具类
 */
public abstract class ToastUtils {
    private static Toast toast;

    /**
     * 简化toast
     *
     * @param context
     * @param msg     提示信息
     */
    public static void showToast(Context context, String msg) {
        // Null or empty messages are ignored.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    /**
     * App全局toast
     */
    public static void showAppToast(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(AppApplication.getInstance(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

}
