/*
 * Shows a non-cancellable loading indicator with an optional tip text, in a full-width window that
 * fades in and out; it closes only when the caller calls dismiss().
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StyleRes;

public class LoadingDialog extends Dialog {

    private TextView messageView;

    private String message;

    /**
     * Uses the platform's default dialog theme rather than the full-screen style passed by the
     * bottom sheets.
     */
    public LoadingDialog(Context context) {
        super(context);
        this.setContentView(LayoutRes.layout_loading);
        messageView = findViewById(ResourceIds.tv_loading_tip);

        configureWindow();
    }


    /**
     * Height is WRAP_CONTENT, so the window is only as tall as the loading layout; cancelling by
     * back press and by outside touch is disabled.
     */
    private void configureWindow() {
        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

        WindowManager.LayoutParams params = window.getAttributes();

        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        if (!TextUtils.isEmpty(message)) {
            params.dimAmount = 0.2f;
        }

        window.setAttributes(params);
        window.setWindowAnimations(StyleRes.fade_in_out);

        this.onWindowAttributesChanged(params);

        window.setBackgroundDrawableResource(android.R.color.transparent);

        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }


    /**
     * Sets the tip text and returns this for chaining, as in new
     * LoadingDialog(context).setMessage(text).show().
     */
    public LoadingDialog setMessage(String msg) {

        messageView.setText(msg);
        message = msg;
        configureWindow();

        return this;
    }
}
