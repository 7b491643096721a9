/*
 * Asks the user to confirm deleting their verification, reporting either onDelete or onCancel to a
 * VerificationListener and then dismissing. The constructor registers the cancel and delete texts,
 * the root and the content layout for clicks. The content layout's close event is also reported as
 * a cancel.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StyleRes;
import co.lorsalin.hookup.widgets.custom.dialog.DlgContentLinearLayout;
import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;
import listener.CloseListener;

public class DeleteVerificationDialog extends Dialog implements View.OnClickListener {

    private DlgContentLinearLayout contentLayout;

    /**
     * Nullable; checked before every call.
     */
    private VerificationListener listener;


    public DeleteVerificationDialog(Context context, VerificationListener listener) {
        super(context, StyleRes.FullScreenDialogMaterial);

        this.setContentView(LayoutRes.dialog_delete_my_verification);

        FontMuse500TextView cancelText = findViewById(ResourceIds.tv_cancel);
        FontMuse500TextView confirmText = findViewById(ResourceIds.tv_delete);

        if (cancelText != null) {
            cancelText.setOnClickListener(this);
        }

        if (confirmText != null) {
            confirmText.setOnClickListener(this);
        }

        View rootView = findViewById(ResourceIds.layout_root);
        if (rootView != null) {
            rootView.setOnClickListener(this);
        }

        this.listener = listener;

        configureWindow();

        // Looked up after configureWindow; its close event notifies onCancel before dismissing,
        // matching the cancel button.
        contentLayout = findViewById(ResourceIds.layout_content);
        contentLayout.setOnClickListener(this);
        contentLayout.setCloseListener(new CloseListener() {
            @Override
            public void onClose() {
                if (listener != null) {
                    listener.onCancel();
                }

                DeleteVerificationDialog.this.dismiss();
            }
        });
    }


    /**
     * Stretches the window to full screen with a transparent background and the bottom_in_out
     * animation, but sets no system-UI or status-bar flags, so the status bar keeps its default
     * look. A back press cancels through Dialog without calling the listener.
     */
    private void configureWindow() {
        Window window = getWindow();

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
     * The cancel and delete ids call their listener method and dismiss; an id with no branch does
     * nothing.
     */
    @Override
    public void onClick(View view) {

        int id = view.getId();
        VerificationListener current;

        if (id == ResourceIds.layout_root) {
            current = listener;
            if (current != null) {
                current.onCancel();
            }

            DeleteVerificationDialog.this.dismiss();
        } else if (id == ResourceIds.layout_content) {
            // clicks inside the content area keep the dialog open
        } else if (id == ResourceIds.tv_cancel) {
            current = listener;
            if (current != null) {
                current.onCancel();
            }

            DeleteVerificationDialog.this.dismiss();
        } else if (id == ResourceIds.tv_delete) {
            current = listener;
            if (current != null) {
                current.onDelete();
            }

            DeleteVerificationDialog.this.dismiss();
        }
    }


    /**
     * One of these is called for each cancel, delete or close event handled above.
     */
    public interface VerificationListener {

        void onCancel();

        void onDelete();
    }
}
