/*
 * Shows a full-screen bottom sheet offering three account actions (hide me, delete and sign out),
 * each reported to an AccountListener and followed by dismiss(). Taps on the root background and
 * the content layout's close event only dismiss, without any callback, so the listener learns
 * nothing when the sheet is closed without a choice. applyTheme recolours the views bound by the
 * constructor, so it must be called after construction.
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
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;
import listener.CloseListener;

public class DeleteAccountDialog extends Dialog implements View.OnClickListener {

    /**
     * May be null; each action checks it and still dismisses when it is absent.
     */
    private AccountListener listener;

    private FontSemiBoldTextView titleView;
    private FontSemiBoldTextView infoView;

    private LinearLayout signOutLayout;
    private FontSemiBoldTextView signOutView;

    private DlgContentLinearLayout contentLayout;

    private View viewBar;


    public DeleteAccountDialog(Context context, AccountListener listener) {
        super(context, StyleRes.FullScreenDialogMaterial);

        this.setContentView(LayoutRes.dialog_delete_account);

        // The delete row and hide-me text are looked up locally and wired only when found; the
        // sign-out row and root are used without a check, so the layout must contain them.
        LinearLayout deleteLayout = findViewById(ResourceIds.layout_delete);
        signOutLayout = findViewById(ResourceIds.layout_sign_out);

        FontSemiBoldTextView hideMeText = findViewById(ResourceIds.tv_hide_me);
        RelativeLayout dlgLayout = findViewById(ResourceIds.layout_root);

        titleView = findViewById(ResourceIds.tv_title);
        infoView = findViewById(ResourceIds.tv_info);
        signOutView = findViewById(ResourceIds.tv_sign_out);

        viewBar = findViewById(ResourceIds.view_bar);

        if (deleteLayout != null) {
            deleteLayout.setOnClickListener(this);
        }

        if (hideMeText != null) {
            hideMeText.setOnClickListener(this);
        }

        signOutLayout.setOnClickListener(this);
        dlgLayout.setOnClickListener(this);

        this.listener = listener;

        configureWindow();

        contentLayout = findViewById(ResourceIds.layout_content);
        // Unlike the action taps, this close path calls no listener method.
        contentLayout.setCloseListener(new CloseListener() {
            @Override
            public void onClose() {
                DeleteAccountDialog.this.dismiss();
            }
        });
    }


    /**
     * Sets up a full-screen, transparent-background window drawn behind a transparent status bar
     * and animated with bottom_in_out. A back press cancels through Dialog without reaching
     * onClick.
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
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
    }


    /**
     * Theme 1 picks the dark drawables and colours, and any other value picks the light ones. The
     * sign-out row is restyled through setBackgroundResource with the resource id, while the other
     * backgrounds go through ResourceUtils.getDrawable.
     */
    public void applyTheme(int theme) {
        // 1 selects the dark theme
        if (theme == 1) {
            contentLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_white_rc_tl_tr_dark));
            viewBar.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_cross_bar_dark));

            titleView.setTextColor(ResourceUtils.getColor(ColorRes.white));
            infoView.setTextColor(ResourceUtils.getColor(ColorRes.color_cbc));

            signOutLayout.setBackgroundResource(DrawableIds.bg_common_frame_btn_gray_dark);
            signOutView.setTextColor(ResourceUtils.getColor(ColorRes.white));
        } else {
            contentLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_white_rc_tl_tr));
            viewBar.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_cross_bar));

            titleView.setTextColor(ResourceUtils.getColor(ColorRes.black));
            infoView.setTextColor(ResourceUtils.getColor(ColorRes.color_bd));

            signOutLayout.setBackgroundResource(DrawableIds.bg_common_frame_btn_gray);
            signOutView.setTextColor(ResourceUtils.getColor(ColorRes.black));
        }
    }

    /**
     * Each action id fires its single listener method and then dismisses, while the root id
     * dismisses silently. Ids not listed fall through and leave the dialog open.
     */
    @Override
    public void onClick(View view) {

        int id = view.getId();

        if (id == ResourceIds.layout_root) {
            DeleteAccountDialog.this.dismiss();
        } else if (id == ResourceIds.tv_hide_me) {
            if (listener != null) {
                listener.onHideMe();
            }
            DeleteAccountDialog.this.dismiss();
        } else if (id == ResourceIds.layout_delete) {
            if (listener != null) {
                listener.onDelete();
            }
            DeleteAccountDialog.this.dismiss();
        } else if (id == ResourceIds.layout_sign_out) {
            if (listener != null) {
                listener.onSignOut();
            }
            DeleteAccountDialog.this.dismiss();
        }
    }


    /**
     * Exactly one method is called per action tap; none is called when the sheet is closed by the
     * root tap, the close event or the back key.
     */
    public interface AccountListener {
        void onHideMe();

        void onDelete();

        void onSignOut();
    }
}
