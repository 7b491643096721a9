/*
 * Shows a full-screen bottom sheet with a subscribe offer and a close icon. The constructor parks
 * the sheet hidden, and showAnimated shows the window and expands the sheet 100 ms later.
 * Subscribe notifies the optional OneHourLeftListener and hides the sheet through collapse, after
 * which the getBehavior callback dismisses the dialog. The close icon dismisses at once, with no
 * listener call and no slide-out. releaseHandler drops any pending expand and must come last,
 * because showAnimated needs the handler.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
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
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class OneHourLeftDialog extends Dialog implements View.OnClickListener {
    public interface OneHourLeftListener {
        void onSubscribe();
    }

    /**
     * Posts to the looper of the creating thread. releaseHandler sets it to null, after which
     * showAnimated can no longer be used.
     */
    private Handler handler;

    private Context context;
    private RelativeLayout contentLayout;
    private ImageView closeButton;
    private FontSemiBoldTextView infoView;
    private FontBoldTextView titleView, subscribeButton;
    private LinearLayout bgLayout;
    private CustomDlgBgView bgView;

    private BottomSheetBehavior sheetBehavior;
    private OneHourLeftListener listener;

    public OneHourLeftDialog(@NonNull Context context, OneHourLeftListener listener) {
        super(context, StyleRes.FullScreenDialogMaterial);
        handler = new Handler();
        setContentView(LayoutRes.dialog_one_hour_left);

        contentLayout = findViewById(ResourceIds.layout_content);
        closeButton = findViewById(ResourceIds.iv_close);
        titleView = findViewById(ResourceIds.tv_dlg_title);
        infoView = findViewById(ResourceIds.tv_dlg_info);
        bgLayout = findViewById(ResourceIds.layout_bg);
        bgView = findViewById(ResourceIds.dlg_bg_view);

        subscribeButton = findViewById(ResourceIds.tv_subscribe_to_elite);
        subscribeButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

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

        // Creating the behavior here installs the dismiss callback early. Starting hidden lets
        // showAnimated slide the sheet up from off screen.
        BottomSheetBehavior behavior = getBehavior();
        behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * Creates and caches the behavior once, so the callback is registered only once.
     * BottomSheetBehavior.from throws IllegalArgumentException unless contentLayout carries a
     * BottomSheetBehavior.
     */
    private BottomSheetBehavior getBehavior() {
        if (null == sheetBehavior) {
            sheetBehavior = BottomSheetBehavior.from(contentLayout);
            sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // However the hidden state is reached, the whole dialog closes rather than
                    // leaving an empty window open.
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

        // Back press and outside touches dismiss through Dialog's cancel, skipping the sheet
        // animation and the listener.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Only starts the hide; the dismiss follows from the sheet callback.
     */
    public void collapse() {
        BottomSheetBehavior behavior = getBehavior();
        behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * Removes every pending callback, including an expand posted by showAnimated that has not run
     * yet, then drops the handler. A second call does nothing because of the null check.
     */
    public void releaseHandler() {
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Any value other than 1 selects light. Dark draws the close icon at 70 percent opacity, and
     * light sets it back to 1.0, so switching themes back and forth leaves no stale alpha.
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
            closeButton.setAlpha(0.7f);
        } else {
            titleView.setTextColor(ResourceUtils.getColor(ColorRes.color_41));
            infoView.setTextColor(ResourceUtils.getColor(ColorRes.color_41));
            bgLayout.setBackgroundResource(DrawableIds.bg_common_white_top_rc40);

            int[] colors = new int[2];
            colors[0] = 0xffffffff;
            colors[1] = 0xffffffff;
            bgView.setCircleRadioAndDefColor(94f, colors);
            closeButton.setAlpha(1.0f);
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

        // Subscribe notifies the listener before the animated hide. Close skips both the listener
        // and the animation and dismisses immediately.
        if (id == ResourceIds.tv_subscribe_to_elite) {
            if (null != listener) {
                listener.onSubscribe();
            }
            collapse();
        } else if (id == ResourceIds.iv_close) {
            dismiss();
        }
    }
}
