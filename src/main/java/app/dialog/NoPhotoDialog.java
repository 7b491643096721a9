/*
 * Shows a full-screen panel that prompts the user to add a photo, sliding in and out through the
 * bottom_in_out window animation. A click on the add-photo button reports onAddPhoto to the
 * optional listener and then dismisses. Root clicks and a close reported by the content layout
 * just dismiss.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import listener.CloseListener;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StyleRes;

import co.lorsalin.hookup.widgets.custom.dialog.DlgContentLinearLayout;
import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;

public class NoPhotoDialog extends Dialog implements View.OnClickListener {
    public interface NoPhotoListener {
        void onAddPhoto();
    }

    private FontMuse500TextView addPhotoButton;
    private DlgContentLinearLayout contentLayout;

    private NoPhotoListener listener;

    public NoPhotoDialog(@NonNull Context context, NoPhotoListener listener) {
        super(context, StyleRes.FullScreenDialogMaterial);
        setContentView(LayoutRes.dialog_no_photo_found);

        addPhotoButton = findViewById(ResourceIds.tv_add_a_photo);
        // rootView is used without a null check, so the layout must contain layout_root; the
        // add-photo button is optional.
        RelativeLayout rootView = findViewById(ResourceIds.layout_root);
        if (null != addPhotoButton)
            addPhotoButton.setOnClickListener(this);
        rootView.setOnClickListener(this);

        this.listener = listener;

        setupWindow();

        contentLayout = findViewById(ResourceIds.layout_content);
        // A close from the content layout dismisses without notifying the listener.
        contentLayout.setCloseListener(new CloseListener() {
            @Override
            public void onClose() {
                dismiss();
            }
        });
    }

    private void setupWindow() {
        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setWindowAnimations(StyleRes.bottom_in_out);
        onWindowAttributesChanged(lp);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        // Back press and outside touches also dismiss without any listener call.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Only the add-photo branch notifies the listener, and it does so before dismiss, while
        // the dialog is still showing.
        if (id == ResourceIds.layout_root) {
            dismiss();
        } else if (id == ResourceIds.tv_add_a_photo) {
            if (null != listener) {
                listener.onAddPhoto();
            }
            dismiss();
        }
    }
}
