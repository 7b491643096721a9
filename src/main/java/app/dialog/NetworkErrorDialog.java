/*
 * Shows a full-screen bottom panel reporting a network error, with Later and Settings buttons.
 * Unlike the bottom-sheet dialogs, it slides in and out through the window animation set in
 * setupWindow. Every exit through the panel reports to the optional NetworkErrorListener before
 * dismissing. Later and Settings call their own methods, while a close reported by the content
 * layout or a click on the root area calls onCancel. applyTheme restyles the panel for dark or
 * light.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import listener.CloseListener;
import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StyleRes;
import app.util.ResourceUtils;

import co.lorsalin.hookup.widgets.custom.dialog.DlgContentLinearLayout;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

public class NetworkErrorDialog extends Dialog implements View.OnClickListener {
    public interface NetworkErrorListener {
        void onLater();
        void onSettings();
        void onCancel();
    }

    private FontSemiBoldTextView laterButton, settingsButton;
    private FontSemiBoldTextView titleView, infoView;
    private View barView;
    private DlgContentLinearLayout contentLayout;

    private NetworkErrorListener listener;

    public NetworkErrorDialog(@NonNull Context context, NetworkErrorListener listener) {
        super(context, StyleRes.FullScreenDialogMaterial);
        setContentView(LayoutRes.dialog_network_error_bottom);

        titleView = findViewById(ResourceIds.tv_title);
        infoView = findViewById(ResourceIds.tv_info);

        laterButton = findViewById(ResourceIds.tv_later);
        settingsButton = findViewById(ResourceIds.tv_settings);
        // The buttons are null-checked before their clicks are wired. applyTheme uses them,
        // barView and contentLayout without checks, so the layout must contain all of these views
        // before theming.
        if (null != laterButton)
            laterButton.setOnClickListener(this);
        if (null != settingsButton)
            settingsButton.setOnClickListener(this);
        View rootView = findViewById(ResourceIds.layout_root);
        if (null != rootView)
            rootView.setOnClickListener(this);

        this.listener = listener;

        setupWindow();

        barView = findViewById(ResourceIds.view_bar);
        contentLayout = findViewById(ResourceIds.layout_content);
        contentLayout.setOnClickListener(this);
        // When the content layout reports a close, the listener hears onCancel before dismiss, the
        // same outcome as a click on the root area.
        contentLayout.setCloseListener(new CloseListener() {
            @Override
            public void onClose() {
                if (null != listener) {
                    listener.onCancel();
                }
                dismiss();
            }
        });
    }

    private void setupWindow() {
        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        // The bottom_in_out style supplies the slide animation for both showing and dismissing,
        // since this dialog has no bottom-sheet behavior.
        window.setWindowAnimations(StyleRes.bottom_in_out);
        onWindowAttributesChanged(lp);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        // Back press and outside touches cancel through Dialog itself, which dismisses without
        // calling any NetworkErrorListener method.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Any value other than 1 selects the light palette. For example, 0 gives black title text, red
     * Later text and the light backgrounds.
     */
    public void applyTheme(int themeId) {
        // 1 = dark theme
        if (1 == themeId) {
            contentLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_white_rc_tl_tr_dark));
            barView.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_cross_bar_dark));
            titleView.setTextColor(ResourceUtils.getColor(ColorRes.white));
            infoView.setTextColor(ResourceUtils.getColor(ColorRes.color_cbc));
            settingsButton.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_black_dark));
            laterButton.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_red_alpha_dark));
            laterButton.setTextColor(ResourceUtils.getColor(ColorRes.color_ac9));
        } else {
            contentLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_white_rc_tl_tr));
            barView.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_cross_bar));
            titleView.setTextColor(ResourceUtils.getColor(ColorRes.black));
            infoView.setTextColor(ResourceUtils.getColor(ColorRes.color_bd));
            settingsButton.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_black));
            laterButton.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_red_alpha));
            laterButton.setTextColor(ResourceUtils.getColor(ColorRes.red));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Root clicks cancel and dismiss, while clicks on the content area match their own branch
        // and do nothing. Each listener method runs before dismiss, while the dialog is still
        // showing.
        if (id == ResourceIds.layout_root) {
            if (null != listener) {
                listener.onCancel();
            }
            dismiss();
        } else if (id == ResourceIds.layout_content) {
            // clicks on the content area are ignored
        } else if (id == ResourceIds.tv_later) {
            if (null != listener) {
                listener.onLater();
            }
            dismiss();
        } else if (id == ResourceIds.tv_settings) {
            if (null != listener) {
                listener.onSettings();
            }
            dismiss();
        }
    }
}
