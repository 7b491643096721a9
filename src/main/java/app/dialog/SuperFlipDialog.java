/*
 * Shows a full-screen dialog whose content is a bottom sheet offering to use a super flip now or
 * just send a like. The constructor parks the sheet hidden, and showAnimated shows the window and
 * expands the sheet 100 ms later. Either button notifies the optional SuperFlipListener and then
 * hides the sheet through collapse. The callback installed by getBehavior dismisses the dialog
 * once the sheet is hidden, so button exits animate out before the window closes.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StyleRes;
import app.util.ResourceUtils;

import co.lorsalin.hookup.widgets.custom.dialog.CustomDlgBgView;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView;
import co.lorsalin.hookup.widgets.custom.font.FontRegularTextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class SuperFlipDialog extends Dialog implements View.OnClickListener {
    public interface SuperFlipListener {
        void onUseSuperFlipNow();
        void onJustSendLike();
    }

    /**
     * Built with the no-argument Handler constructor, so it posts to the looper of the thread that
     * creates the dialog, normally the main thread.
     */
    private Handler handler;

    private Context context;
    private RelativeLayout contentLayout;
    private FontRegularTextView infoView;
    private FontBoldTextView titleView, useNowButton, likeButton;
    private LinearLayout bgLayout;
    private CustomDlgBgView bgView;

    private BottomSheetBehavior sheetBehavior;
    /**
     * May be null; every call site checks it before use.
     */
    private SuperFlipListener listener;

    public SuperFlipDialog(@NonNull Context context, SuperFlipListener listener) {
        super(context, StyleRes.FullScreenDialogMaterial);
        handler = new Handler();
        setContentView(LayoutRes.dialog_msg_now_with_superflip);

        contentLayout = findViewById(ResourceIds.layout_content);
        titleView = findViewById(ResourceIds.tv_dlg_title);
        infoView = findViewById(ResourceIds.tv_dlg_info);
        bgLayout = findViewById(ResourceIds.layout_bg);
        bgView = findViewById(ResourceIds.dlg_bg_view);

        useNowButton = findViewById(ResourceIds.tv_use_super_flip_now);
        likeButton = findViewById(ResourceIds.tv_just_send_a_like);
        useNowButton.setOnClickListener(this);
        likeButton.setOnClickListener(this);

        this.context = context;
        this.listener = listener;

        // set default circle
        int[] colors = new int[2];
        // Opaque white, the same as the light branch of applyTheme, so the circle looks light
        // until a theme is applied.
        colors[0] = 0xffffffff;
        colors[1] = 0xffffffff;
        bgView.setCircleRadioAndDefColor(94f, colors);

        setupWindow();

        // Creating the behavior here installs the dismiss callback before the first show. Starting
        // hidden lets showAnimated slide the sheet up from off screen.
        BottomSheetBehavior behavior = getBehavior();
        behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * Creates the behavior once and caches it, so the callback is registered only once.
     * BottomSheetBehavior.from throws IllegalArgumentException unless contentLayout carries a
     * BottomSheetBehavior in its layout params, so the layout must declare one.
     */
    private BottomSheetBehavior getBehavior() {
        if (null == sheetBehavior) {
            sheetBehavior = BottomSheetBehavior.from(contentLayout);
            sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // However the hidden state is reached, the whole dialog closes; without this
                    // the window would stay open after the sheet is gone.
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        dismiss();
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) { }
            });
        }
        return sheetBehavior;
    }

    private void setupWindow() {
        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.dimAmount = 0.2f;
        window.setAttributes(lp);
        onWindowAttributesChanged(lp);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        // Back press and outside touches go through Dialog's cancel, which dismisses directly
        // without sliding the sheet down or calling the listener.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Only starts the hide; the dismiss follows later from the sheet callback.
     */
    public void collapse() {
        BottomSheetBehavior behavior = getBehavior();
        behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Any value other than 1 selects light, so 0 and 2 both give the light palette. The use-now
     * button is never restyled and keeps its look from the layout.
     */
    public void applyTheme(int themeId) {
        // 1 = dark theme
        if (1 == themeId) {
            titleView.setTextColor(ResourceUtils.getColor(ColorRes.white));
            infoView.setTextColor(ResourceUtils.getColor(ColorRes.color_ac9));
            bgLayout.setBackgroundResource(DrawableIds.bg_common_white_top_rc40_dark);

            int[] colors = new int[2];
            colors[0] = 0xff310c4d;
            colors[1] = 0xff310c4d;
            bgView.setCircleRadioAndDefColor(94f, colors);

            likeButton.setTextColor(ResourceUtils.getColor(ColorRes.white));
            likeButton.setBackgroundResource(DrawableIds.bg_common_frame_btn_gray_dark);
        } else {
            titleView.setTextColor(ResourceUtils.getColor(ColorRes.color_41));
            infoView.setTextColor(ResourceUtils.getColor(ColorRes.color_41));
            bgLayout.setBackgroundResource(DrawableIds.bg_common_white_top_rc40);

            int[] colors = new int[2];
            colors[0] = 0xffffffff;
            colors[1] = 0xffffffff;
            bgView.setCircleRadioAndDefColor(94f, colors);

            likeButton.setTextColor(ResourceUtils.getColor(ColorRes.color_41));
            likeButton.setBackgroundResource(DrawableIds.bg_common_frame_btn_gray);
        }
    }

    public void showAnimated() {
        show();

        // Posted rather than set directly, so the expand runs after show() has attached the
        // window. The state check skips the request when the sheet is already expanded.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BottomSheetBehavior behavior = getBehavior();
                if (behavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        }, 100);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // The listener runs while the dialog is still showing; collapse then hides the sheet, and
        // the sheet callback dismisses the dialog.
        if (id == ResourceIds.tv_use_super_flip_now) {
            if (null != listener) {
                listener.onUseSuperFlipNow();
            }
            collapse();
        } else if (id == ResourceIds.tv_just_send_a_like) {
            if (null != listener) {
                listener.onJustSendLike();
            }
            collapse();
        }
    }
}
