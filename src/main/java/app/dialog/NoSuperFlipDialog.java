/*
 * Shows a full-screen bottom sheet offering to buy more super flips or decline with Not now.
 * showAnimated fills the info text with a weekday name taken from AppGlobal, shows the window and
 * expands the sheet 100 ms later. Both buttons notify the optional NoSuperFlipListener and then
 * hide the sheet through collapse. The callback installed by getBehavior dismisses the dialog when
 * the hidden state is reached, so button exits animate out before the window closes.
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
import app.res.StringIds;
import app.res.StyleRes;
import app.util.DateUtils;
import app.util.ResourceUtils;

import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.widgets.custom.dialog.CustomDlgBgView;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView;
import co.lorsalin.hookup.widgets.custom.font.FontRegularTextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class NoSuperFlipDialog extends Dialog implements View.OnClickListener {
    public interface NoSuperFlipListener {
        void onNotNow();
        void onBuyMore();
    }

    /**
     * Built with the no-argument Handler constructor, so it posts to the looper of the thread that
     * creates the dialog, normally the main thread.
     */
    private Handler handler;

    private Context context;
    private RelativeLayout contentLayout;
    private FontBoldTextView titleView, buyMoreButton, notNowButton;
    private FontRegularTextView infoView;
    private LinearLayout bgLayout;
    private CustomDlgBgView bgView;

    private BottomSheetBehavior sheetBehavior;
    private NoSuperFlipListener listener;

    public NoSuperFlipDialog(@NonNull Context context, NoSuperFlipListener listener) {
        super(context, StyleRes.FullScreenDialogMaterial);
        handler = new Handler();
        setContentView(LayoutRes.dialog_no_superflip_count);

        contentLayout = findViewById(ResourceIds.layout_content);
        titleView = findViewById(ResourceIds.tv_dlg_title);
        infoView = findViewById(ResourceIds.tv_dlg_info);
        bgLayout = findViewById(ResourceIds.layout_bg);
        bgView = findViewById(ResourceIds.dlg_bg_view);

        buyMoreButton = findViewById(ResourceIds.tv_buy_more);
        notNowButton = findViewById(ResourceIds.tv_not_now);
        buyMoreButton.setOnClickListener(this);
        notNowButton.setOnClickListener(this);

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
     * Creates and caches the behavior once, so the callback is registered only once.
     * BottomSheetBehavior.from throws IllegalArgumentException unless contentLayout carries a
     * BottomSheetBehavior in its layout params.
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

        // Back press and outside touches cancel through Dialog, which dismisses directly without
        // sliding the sheet down or calling the listener.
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

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Any value other than 1 selects light. The backgrounds here are bg_common_white_rc40
     * variants, not the top-rounded ones, and the buy-more button keeps its layout look in both
     * themes.
     */
    public void applyTheme(int themeId) {
        // 1 = dark theme
        if (1 == themeId) {
            titleView.setTextColor(ResourceUtils.getColor(ColorRes.white));
            infoView.setTextColor(ResourceUtils.getColor(ColorRes.color_ac9));
            bgLayout.setBackgroundResource(DrawableIds.bg_common_white_rc40_dark);

            int[] colors = new int[2];
            colors[0] = 0xff310c4d;
            colors[1] = 0xff310c4d;
            bgView.setCircleRadioAndDefColor(94f, colors);

            notNowButton.setTextColor(ResourceUtils.getColor(ColorRes.white));
            notNowButton.setBackgroundResource(DrawableIds.bg_common_frame_btn_gray_dark);
        } else {
            titleView.setTextColor(ResourceUtils.getColor(ColorRes.color_41));
            infoView.setTextColor(ResourceUtils.getColor(ColorRes.color_41));
            bgLayout.setBackgroundResource(DrawableIds.bg_common_white_rc40);

            int[] colors = new int[2];
            colors[0] = 0xffffffff;
            colors[1] = 0xffffffff;
            bgView.setCircleRadioAndDefColor(94f, colors);

            notNowButton.setTextColor(ResourceUtils.getColor(ColorRes.color_41));
            notNowButton.setBackgroundResource(DrawableIds.bg_common_frame_btn_gray);
        }
    }

    public void showAnimated() {
        // The text is rebuilt on every show, so it follows the current AppGlobal value.
        // String.format uses the default locale and throws MissingFormatArgumentException if the
        // template has more placeholders than the single weekday argument.
        String weekday = DateUtils.getWeekdayName(AppGlobal.getGiveSuperFlipExpiredAt());
        String info = String.format(ResourceUtils.getString(StringIds.dlg_no_super_flip_info), weekday);
        infoView.setText(info);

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

        // The listener runs while the dialog is still showing; collapse then hides the sheet,
        // which leads to the dismiss.
        if (id == ResourceIds.tv_buy_more) {
            if (null != listener) {
                listener.onBuyMore();
            }
            collapse();
        } else if (id == ResourceIds.tv_not_now) {
            if (null != listener) {
                listener.onNotNow();
            }
            collapse();
        }
    }
}
