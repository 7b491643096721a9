/*
 * Full-screen dialog that shows either a ready-to-boost panel (state 0) or a boosting panel (state
 * 1), together with a boost count. Button taps go to a BoostListener. The constructor wires the
 * views, draws the first state using AppGlobal.getBoostCount(), and then sets up the window.
 * updateState and setCount can refresh the dialog while it is showing. Every dismiss reports
 * onDismissed, including the close icon and the back key, because Dialog.cancel ends in dismiss.
 * The use-now and buy-more buttons only notify the listener and leave the dialog open.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StyleRes;
import app.util.ResourceUtils;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

/**
 * 描述 ：Boost弹窗
 */
public class BoostDialog extends Dialog implements View.OnClickListener {

    private FontSemiBoldTextView useNowText;
    private FontSemiBoldTextView buyMoreText;
    private FontSemiBoldTextView boostCountText;
    private FontBoldTextView2 readyBoostText;
    private ImageView closeIcon;
    private LinearLayout readyLayout;
    private LinearLayout boostingLayout;
    private LinearLayout rootLayout;
    private LinearLayout boostCountLayout;
    private BoostListener listener;
    private ImageView checkMark;
    private FontBoldTextView2 boostingTipText;

    /**
     * state picks the first panel to show. A value other than 0 or 1 leaves both panels at the
     * visibility the layout gives them.
     */
    public BoostDialog(Context context, int state, BoostListener listener) {
        super(context, StyleRes.FullScreenDialogMaterial);
        setContentView(LayoutRes.dialog_boost);
        rootLayout = findViewById(ResourceIds.layout_root);
        closeIcon = findViewById(ResourceIds.iv_close);
        boostCountText = findViewById(ResourceIds.tv_boost_count);
        useNowText = findViewById(ResourceIds.tv_use_1_boost_now);
        buyMoreText = findViewById(ResourceIds.tv_buy_more_boost);
        readyBoostText = findViewById(ResourceIds.tv_ready_boost);

        readyLayout = findViewById(ResourceIds.layout_ready_to_boost);
        boostingLayout = findViewById(ResourceIds.layout_boosting);
        boostCountLayout = findViewById(ResourceIds.layout_boost_count);
        checkMark = findViewById(ResourceIds.iv_check_mark);
        boostingTipText = findViewById(ResourceIds.tv_boosting_tip);

        closeIcon.setOnClickListener(this);
        useNowText.setOnClickListener(this);
        buyMoreText.setOnClickListener(this);
        this.context = context;
        this.state = state;
        this.listener = listener;
        // The first count comes from AppGlobal, not from a parameter. Callers can change it later
        // with setCount or updateState.
        updateState(state, AppGlobal.getBoostCount());
        setupWindow();
    }

    /**
     * Covers the screen under a transparent status bar and fades in and out. Outside taps are
     * ignored, so only the close icon or the back key closes the dialog from the user's side.
     */
    private void setupWindow() {
        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        WindowManager.LayoutParams l = window.getAttributes();
        l.width = ViewGroup.LayoutParams.MATCH_PARENT;
        l.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // dimAmount runs from 0 (no dimming) to 1 (fully dark). At 0.7 the content behind the
        // dialog is strongly darkened.
        l.dimAmount = 0.7f;
        window.setAttributes(l);
        window.setWindowAnimations(StyleRes.fade_in_out);

        onWindowAttributesChanged(l);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // The back key stays active. Cancel ends in the overridden dismiss, so the listener still
        // receives onDismissed.
        setCancelable(true);
        //外部点击无效
        setCanceledOnTouchOutside(false);
    }

    /**
     * Concatenating with an empty string turns the number into text. Passing the int to setText
     * directly would make Android treat it as a string resource id.
     */
    public void setCount(int count) {
        boostCountText.setText("" + count);
    }

    private int state;
    private Context context;

    /**
     * Shows exactly one panel for states 0 and 1. For any other state neither panel changes, but
     * the count text is still updated. Example: updateState(1, 3) hides the ready panel, shows the
     * boosting panel and displays "3".
     */
    public void updateState(int state, int boostCount) {
        this.state = state;
        switch (state) {
            case 0:
                readyLayout.setVisibility(View.VISIBLE);
                boostingLayout.setVisibility(View.GONE);

                break;
            case 1:
                readyLayout.setVisibility(View.GONE);
                boostingLayout.setVisibility(View.VISIBLE);
                break;
        }
        boostCountText.setText("" + boostCount);
    }

    /**
     * Theme 1 is dark: white text, dark backgrounds, and a close icon at 70% alpha. The light
     * branch must reset the alpha to 1, because alpha persists on the view after a dark pass.
     */
    public void applyTheme(int theme) {
        if (theme == 1) {
            boostCountText.setTextColor(ResourceUtils.getColor(ColorRes.white));
            checkMark.setImageResource(DrawableIds.ic_boost_checkmark_dark);
            boostingTipText.setTextColor(ResourceUtils.getColor(ColorRes.white));
            readyBoostText.setTextColor(ResourceUtils.getColor(ColorRes.white));
            buyMoreText.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_black_dark));
            boostCountLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_boost_count_dark));
            rootLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_white_dark_3));
            closeIcon.setAlpha(0.7f);
        } else {
            boostCountText.setTextColor(ResourceUtils.getColor(ColorRes.black));
            checkMark.setImageResource(DrawableIds.ic_boost_checkmark);
            boostingTipText.setTextColor(ResourceUtils.getColor(ColorRes.black));
            readyBoostText.setTextColor(ResourceUtils.getColor(ColorRes.black));
            buyMoreText.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_black));
            boostCountLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_boost_count));
            rootLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_white));
            closeIcon.setAlpha(1f);
        }
    }

    /**
     * super.dismiss runs before the callback, so when onDismissed fires the dialog is already
     * closing. A second call to dismiss would notify the listener again.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (listener != null) {
            listener.onDismissed();
        }
    }

    /**
     * Use-now and buy-more do not dismiss. Whether the dialog closes or switches panels after
     * these taps is up to the listener.
     */
    @Override
    public void onClick(View v) {
        int resID = v.getId();
        if (resID == ResourceIds.tv_use_1_boost_now) {
            if (listener != null) {
                listener.onUseNow();
            }
        } else if (resID == ResourceIds.tv_buy_more_boost) {
            if (listener != null) {
                listener.onBuyMore();
            }
        } else if (resID == ResourceIds.iv_close) {
            dismiss();
        }
    }

    /**
     * onDismissed covers every close. onUseNow and onBuyMore fire while the dialog stays shown.
     */
    public interface BoostListener {
        void onDismissed();

        void onUseNow();

        void onBuyMore();
    }
}
