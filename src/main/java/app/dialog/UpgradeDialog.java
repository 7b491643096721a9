/*
 * Offers three choices for an update prompt in a full-screen dialog: put it off until tomorrow,
 * ignore this version, or cancel. Each choice calls the matching UpgradeListener method and then
 * dismisses. The content container's own close event counts as cancel. Back press and outside
 * touches close the dialog without calling the listener, since dismiss() is not overridden.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StyleRes;

import co.lorsalin.hookup.widgets.custom.dialog.DlgContentLinearLayout;
import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;

import listener.CloseListener;

/**
 * 升级对话框
 */
public class UpgradeDialog extends Dialog implements View.OnClickListener {
    private DlgContentLinearLayout contentLayout;
    private UpgradeListener listener;

    public UpgradeDialog(Context context, UpgradeListener listener) {
        super(context, StyleRes.FullScreenDialogMaterial);
        this.setContentView(LayoutRes.dialog_upgrade_bottom);
        // The view held as root is the tomorrow row. All three choice views must exist in the
        // layout, because none of them is null-checked.
        LinearLayout root = (LinearLayout) findViewById(ResourceIds.layout_tomorrow);
        LinearLayout ignore = (LinearLayout) findViewById(ResourceIds.layout_ignore);
        FontMuse500TextView cancel = (FontMuse500TextView) findViewById(ResourceIds.tv_cancel);
        root.setOnClickListener(this);
        ignore.setOnClickListener(this);
        cancel.setOnClickListener(this);
        findViewById(ResourceIds.layout_root).setOnClickListener(this);
        this.listener = listener;
        configureWindow();
        contentLayout = (DlgContentLinearLayout) findViewById(ResourceIds.layout_content);
        contentLayout.setOnClickListener(this);
        contentLayout.setCloseListener(new CloseListener() {
            @Override
            public void onClose() {
                // The container's close event is reported as a cancel before the dialog goes away.
                if (UpgradeDialog.this.listener != null) {
                    UpgradeDialog.this.listener.onCancel();
                }
                dismiss();
            }
        });
    }

    private void configureWindow() {
        Window window = getWindow();
        View decorView = window.getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(uiOptions);

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;

        window.setAttributes(params);
        // Full-size window drawn under a transparent status bar that slides in and out with the
        // bottom_in_out animation. Back press and outside touches may cancel the dialog.
        window.setWindowAnimations(StyleRes.bottom_in_out);
        this.onWindowAttributesChanged(params);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        // Each closing branch notifies the listener first, so listener code runs while the dialog
        // still shows; a null listener just skips that step. Taps on layout_content match a branch
        // that does nothing.
        int vid = v.getId();
        if (vid == ResourceIds.layout_root) {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        } else if (vid == ResourceIds.layout_content) {
        } else if (vid == ResourceIds.layout_tomorrow) {    //明天再说
            if (listener != null) {
                listener.onTomorrow();
            }
            dismiss();
        } else if (vid == ResourceIds.layout_ignore) {  //忽略这个版本
            if (listener != null) {
                listener.onIgnore();
            }
            dismiss();
        } else if (vid == ResourceIds.tv_cancel) {  //取消
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        }
    }

    public interface UpgradeListener {
        void onTomorrow();

        void onIgnore();

        void onCancel();
    }
}
