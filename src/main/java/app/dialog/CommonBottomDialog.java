/*
 * Shows a full-screen bottom sheet with an optional title, message, cancel button and confirm
 * button, each shown only when its text is non-empty. The constructor binds the views, wires click
 * handling and configures the window. applyTheme can then recolour those same views, so it relies
 * on the constructor having run first. Every tap path ends in dismiss(). Taps on the root
 * background, the cancel button or the content layout's own close callback report onCancel. The
 * confirm button reports onConfirm. Each report is skipped when the listener is null.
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
import android.widget.RelativeLayout;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StyleRes;
import app.util.ResourceUtils;
import co.lorsalin.hookup.widgets.custom.dialog.DlgContentLinearLayout;
import co.lorsalin.hookup.widgets.custom.font.FontRegularTextView;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;
import listener.CloseListener;

public class CommonBottomDialog extends Dialog implements View.OnClickListener {

    private FontSemiBoldTextView titleView;
    private FontRegularTextView infoView;
    private FontRegularTextView cancelView;
    private FontRegularTextView confirmView;

    /**
     * Callback target set once in the constructor; it may be null, and every call site checks
     * before invoking it.
     */
    private ConfirmListener listener;
    private DlgContentLinearLayout contentLayout;

    private View viewBar;


    public CommonBottomDialog(Context context, String title, String info, String cancel,
                              String confirm, ConfirmListener listener) {
        super(context, StyleRes.FullScreenDialogMaterial);

        // The layout must be inflated before the findViewById calls below, or every lookup returns
        // null.
        this.setContentView(LayoutRes.dialog_common_bottom_push);

        titleView = findViewById(ResourceIds.tv_title);
        infoView = findViewById(ResourceIds.tv_info);
        cancelView = findViewById(ResourceIds.tv_cancel);
        confirmView = findViewById(ResourceIds.tv_confirm);

        RelativeLayout dlgLayout = findViewById(ResourceIds.layout_root);

        if (cancelView != null) {
            cancelView.setOnClickListener(this);
        }
        if (confirmView != null) {
            confirmView.setOnClickListener(this);
        }

        // TextUtils.isEmpty treats null and "" alike, so a title of null or "" leaves the view
        // GONE and it takes no space in the sheet.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(info)) {
            infoView.setText(info);
            infoView.setVisibility(View.VISIBLE);
        } else {
            infoView.setVisibility(View.GONE);
        }

        // Passing an empty cancel label gives a one-button sheet with only confirm, and an empty
        // confirm label gives the reverse.
        if (!TextUtils.isEmpty(cancel)) {
            cancelView.setText(cancel);
            cancelView.setVisibility(View.VISIBLE);
        } else {
            cancelView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(confirm)) {
            confirmView.setText(confirm);
            confirmView.setVisibility(View.VISIBLE);
        } else {
            confirmView.setVisibility(View.GONE);
        }

        // Taps on the root layout are routed to onClick, where they count as a cancel.
        dlgLayout.setOnClickListener(this);

        this.listener = listener;

        configureWindow();

        viewBar = findViewById(ResourceIds.view_bar);

        contentLayout = findViewById(ResourceIds.layout_content);
        // The content layout's close event is treated exactly like a cancel tap: notify onCancel,
        // then dismiss. The anonymous class reads the constructor parameter, which holds the same
        // value as the field.
        contentLayout.setCloseListener(new CloseListener() {
            @Override
            public void onClose() {
                if (listener != null) {
                    listener.onCancel();
                }

                CommonBottomDialog.this.dismiss();
            }
        });
    }


    /**
     * Lets the window draw behind a transparent status bar, stretches it to the full screen, and
     * removes the default dialog background so only the layout's own drawables show; the sheet
     * enters and leaves with the bottom_in_out animation.
     */
    private void configureWindow() {
        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

        WindowManager.LayoutParams params = window.getAttributes();

        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;

        window.setAttributes(params);
        window.setWindowAnimations(StyleRes.bottom_in_out);

        this.onWindowAttributesChanged(params);

        window.setBackgroundDrawableResource(android.R.color.transparent);

        // A back press cancels through Dialog itself rather than through onClick, so the listener
        // is not notified on that path.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
    }


    /**
     * Any value other than 1 selects the light resources, so 0 and 2 both give the light theme.
     * Only backgrounds and text colours change; the visibility and texts set in the constructor
     * are kept.
     */
    public void applyTheme(int theme) {
        // 1 selects the dark theme
        if (theme == 1) {
            contentLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_white_rc_tl_tr_dark));
            viewBar.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_cross_bar_dark));

            titleView.setTextColor(ResourceUtils.getColor(ColorRes.white));
            infoView.setTextColor(ResourceUtils.getColor(ColorRes.color_cbc));

            confirmView.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_black_dark));
            cancelView.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_red_alpha_dark));
            cancelView.setTextColor(ResourceUtils.getColor(ColorRes.color_ac9));
        } else {
            contentLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_white_rc_tl_tr));
            viewBar.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_cross_bar));

            titleView.setTextColor(ResourceUtils.getColor(ColorRes.black));
            infoView.setTextColor(ResourceUtils.getColor(ColorRes.color_bd));

            confirmView.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_black));
            cancelView.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_red_alpha));
            cancelView.setTextColor(ResourceUtils.getColor(ColorRes.red));
        }
    }


    /**
     * Routes a tap by view id. Root and cancel report onCancel, confirm reports onConfirm, and all
     * three dismiss afterwards even with no listener. Any other id is ignored and the dialog stays
     * open.
     */
    @Override
    public void onClick(View view) {

        int id = view.getId();
        ConfirmListener current;

        if (id == ResourceIds.layout_root) {
            current = listener;
            if (current != null) {
                current.onCancel();
            }

            CommonBottomDialog.this.dismiss();
        } else if (id == ResourceIds.tv_cancel) {
            current = listener;
            if (current != null) {
                current.onCancel();
            }

            CommonBottomDialog.this.dismiss();
        } else if (id == ResourceIds.tv_confirm) {
            current = listener;
            if (current != null) {
                current.onConfirm();
            }

            CommonBottomDialog.this.dismiss();
        }
    }


    public interface ConfirmListener {

        void onCancel();

        void onConfirm();
    }
}
