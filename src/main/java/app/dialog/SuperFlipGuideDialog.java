/*
 * Shows a full-screen guide panel that closes on a tap on its backdrop or on its content
 * container's own close event. The constructor looks up the text views and the divider layout,
 * sets up the window, and wires the container so that its close event dismisses the dialog;
 * applyTheme can then switch colours. A tap on the root tells the DismissListener before
 * dismissing, while the container's close path, back press and outside touches dismiss without
 * telling it.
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
import android.widget.RelativeLayout;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StyleRes;
import app.util.ResourceUtils;

import co.lorsalin.hookup.widgets.custom.dialog.DlgContentLinearLayout;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import listener.CloseListener;

/**
 * 超级翻牌指导
 */
public class SuperFlipGuideDialog extends Dialog implements View.OnClickListener {
    private DlgContentLinearLayout contentLayout;
    private FontBoldTextView titleView;
    private FontSemiBoldTextView infoView1;
    private FontMediueTextView infoView2;
    private LinearLayout itemLayout;
    /**
     * May be null; every call site checks it before use.
     */
    private DismissListener listener;

    public SuperFlipGuideDialog(Context context, DismissListener listener) {
        super(context, StyleRes.FullScreenDialogMaterial);
        this.setContentView(LayoutRes.dialog_send_super_flip_guide);
        itemLayout = (LinearLayout) findViewById(ResourceIds.layout_item);
        titleView = (FontBoldTextView) findViewById(ResourceIds.tv_guide_title);
        infoView1 = (FontSemiBoldTextView) findViewById(ResourceIds.tv_guide_info_1);
        infoView2 = (FontMediueTextView) findViewById(ResourceIds.tv_guide_info_2);
        RelativeLayout root = (RelativeLayout) findViewById(ResourceIds.layout_root);
        // The root view is used without a null check, so the layout must provide layout_root.
        root.setOnClickListener(this);
        configureWindow();
        this.listener = listener;
        // Looked up after the window setup. The container reports its own close event, and here
        // that event dismisses the dialog without calling the DismissListener.
        contentLayout = (DlgContentLinearLayout) findViewById(ResourceIds.layout_content);
        contentLayout.setCloseListener(new CloseListener() {
            @Override
            public void onClose() {
                dismiss();
            }
        });
    }

    /**
     * Full-size window drawn under a transparent status bar, using the bottom_in_out animation for
     * show and hide. Back press and outside touches may cancel the dialog.
     */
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
        window.setWindowAnimations(StyleRes.bottom_in_out);
        this.onWindowAttributesChanged(params);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
    }

    /**
     * Any value other than 1 selects the light resources. All three text views switch together
     * between white and black.
     */
    public void applyTheme(int themeState) {
        if (themeState == 1) {  //黑夜主题
            contentLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_white_rc_tl_tr_dark));
            itemLayout.setDividerDrawable(ResourceUtils.getDrawable(DrawableIds.divider_dark));
            titleView.setTextColor(ResourceUtils.getColor(ColorRes.white));
            infoView1.setTextColor(ResourceUtils.getColor(ColorRes.white));
            infoView2.setTextColor(ResourceUtils.getColor(ColorRes.white));
        } else {    //白昼主题
            contentLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_white_rc_tl_tr));
            itemLayout.setDividerDrawable(ResourceUtils.getDrawable(DrawableIds.divider));
            titleView.setTextColor(ResourceUtils.getColor(ColorRes.black));
            infoView1.setTextColor(ResourceUtils.getColor(ColorRes.black));
            infoView2.setTextColor(ResourceUtils.getColor(ColorRes.black));
        }
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        // The listener runs before dismiss(), so it sees the dialog still showing.
        if (vid == ResourceIds.layout_root) {
            if (listener != null) {
                listener.onDismiss();
            }
            dismiss();
        } else if (vid == ResourceIds.layout_content) {
            if (listener != null) {
                listener.onDismiss();
            }
            dismiss();
        }
    }

    /**
     * Called when a tap on the root closes the guide. It is not called on back press, on an
     * outside touch or on the container's close event, because dismiss() is not overridden.
     */
    public interface DismissListener {
        void onDismiss();
    }
}
