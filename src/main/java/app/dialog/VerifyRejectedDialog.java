/*
 * Shows a full-screen help panel for a rejected verification. It closes on a backdrop tap, on the
 * take-a-photo button, or on the content container's close event, and all three routes simply
 * dismiss without reporting anything to the caller. The window slides in and out with the
 * bottom_in_out animation and can be cancelled by back press or an outside touch.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StyleRes;

import co.lorsalin.hookup.widgets.custom.dialog.DlgContentLinearLayout;
import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;

import listener.CloseListener;

public class VerifyRejectedDialog extends Dialog implements View.OnClickListener {
    private DlgContentLinearLayout contentLayout;
    private FontMuse500TextView photoButton;

    public VerifyRejectedDialog(Context context, HelpListener listener) {
        super(context, StyleRes.FullScreenDialogMaterial);
        this.setContentView(LayoutRes.dialog_verify_rejected_help);
        // The photo button is optional and wired only when the layout has it, while the root is
        // required because it is used without a check.
        this.photoButton = (FontMuse500TextView) findViewById(ResourceIds.tv_take_a_photo);
        RelativeLayout root = (RelativeLayout) findViewById(ResourceIds.layout_root);
        if (photoButton != null) {
            photoButton.setOnClickListener(this);
        }
        root.setOnClickListener(this);
        configureWindow();
        contentLayout = (DlgContentLinearLayout) findViewById(ResourceIds.layout_content);
        contentLayout.setCloseListener(new CloseListener() {
            @Override
            public void onClose() {
                dismiss();
            }
        });
    }

    /**
     * Makes the window full size and draws it under a transparent status bar. Outside touches and
     * back press may cancel the dialog.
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

    @Override
    public void onClick(View v) {
        // The backdrop and the photo button close the dialog in the same way; the photo button
        // starts no further action here.
        int vid = v.getId();
        if (vid == ResourceIds.layout_root) {
            dismiss();
        } else if (vid == ResourceIds.tv_take_a_photo){
            dismiss();
        }
    }

    public interface HelpListener {
    }
}
