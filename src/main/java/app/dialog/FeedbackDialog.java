/*
 * Shows a bottom sheet with a feedback title and a caller-supplied message, offering copy and
 * cancel. The copy action hands the text stored by setInfoText to CopyListener.onCopy. Cancel, a
 * root tap and the content layout's close event report onCancel. Every handled tap ends with
 * dismiss().
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;
import app.res.StyleRes;
import app.util.ResourceUtils;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.widgets.custom.dialog.DlgContentLinearLayout;
import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;
import co.lorsalin.hookup.widgets.custom.text.AlignTextView;
import listener.CloseListener;

public class FeedbackDialog extends Dialog implements View.OnClickListener {

    /**
     * Holds the text last passed to setInfoText, so the copy action does not read it back from the
     * view; it stays null until setInfoText runs.
     */
    private String copyText;

    private FontMuse500TextView titleView;

    private AlignTextView infoView;

    private CopyListener listener;

    private DlgContentLinearLayout contentLayout;

    public FeedbackDialog(Context context, CopyListener listener) {
        super(context, StyleRes.FullScreenDialogMaterial);

        this.setContentView(LayoutRes.dialog_feedback_bottom);

        FontMuse500TextView cancelText = findViewById(ResourceIds.tv_cancel);
        FontMuse500TextView confirmText = findViewById(ResourceIds.tv_copy);

        titleView = findViewById(ResourceIds.tv_title);
        infoView = findViewById(ResourceIds.tv_info);

        RelativeLayout dlgLayout = findViewById(ResourceIds.layout_root);

        // The title comes from one of two string resources chosen by
        // AppGlobal.isDarkMode() and is parsed with Html.fromHtml, so markup in the
        // resource is rendered rather than shown literally.
        if (titleView != null) {
            if (AppGlobal.isDarkMode()) {
                titleView.setText(Html.fromHtml(ResourceUtils.getString(StringIds.dlg_feedback_title_dark)));
            } else {
                titleView.setText(Html.fromHtml(ResourceUtils.getString(StringIds.dlg_feedback_title)));
            }
        }

        if (cancelText != null) {
            cancelText.setOnClickListener(this);
        }

        if (confirmText != null) {
            confirmText.setOnClickListener(this);
        }

        dlgLayout.setOnClickListener(this);

        this.listener = listener;

        configureWindow();

        contentLayout = findViewById(ResourceIds.layout_content);
        contentLayout.setCloseListener(new CloseListener() {
            @Override
            public void onClose() {
                if (listener != null) {
                    listener.onCancel();
                }

                FeedbackDialog.this.dismiss();
            }
        });
    }


    /**
     * Sets up a full-screen, transparent window drawn behind a transparent status bar, with the
     * bottom_in_out animation. A back press cancels via Dialog without notifying the listener.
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
     * Stores and shows the text only when the info view was found; otherwise copyText stays
     * unchanged.
     */
    public void setInfoText(String text) {

        if (infoView != null) {
            copyText = text;
            infoView.setText(text);
        }
    }


    /**
     * Cancel paths call onCancel and dismiss. Copy calls onCopy only when there is a listener, an
     * info view and non-empty text, yet it always dismisses. For example, if setInfoText was never
     * called, copyText is null and a copy tap just closes the sheet with no callback at all.
     */
    @Override
    public void onClick(View view) {

        int id = view.getId();
        CopyListener current;

        if (id == ResourceIds.layout_root) {
            current = listener;
            if (current != null) {
                current.onCancel();
            }

            FeedbackDialog.this.dismiss();
        } else if (id == ResourceIds.tv_cancel) {
            current = listener;
            if (current != null) {
                current.onCancel();
            }

            FeedbackDialog.this.dismiss();
        } else if (id == ResourceIds.layout_content) {
            // clicks inside the content area keep the dialog open
        } else if (id == ResourceIds.tv_copy) {
            if (listener != null && infoView != null && !TextUtils.isEmpty(copyText)) {
                listener.onCopy(copyText);
            }

            FeedbackDialog.this.dismiss();
        }
    }


    /**
     * onCopy receives the exact string last passed to setInfoText.
     */
    public interface CopyListener {
        void onCopy(String info);

        void onCancel();
    }
}
