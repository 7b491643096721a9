/*
 * Full-screen bottom sheet listing the take-a-photo, google-photos, camera-roll and location rows.
 * It passes the chosen row to a PhotoChoiceListener and then closes. The constructor inflates and
 * wires the views, sets up the window, and then hooks the content layout's close callback.
 * applyTheme and showCameraOption adjust the look afterwards. Every close through a row, the
 * backdrop or that close callback calls the matching listener method first, when a listener is
 * set, and then dismisses. Closing with the back key goes through Dialog's own cancel and reaches
 * no listener method.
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
import android.widget.RelativeLayout;

import listener.CloseListener;
import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;
import app.res.StyleRes;
import app.util.GradientUtils2;
import app.util.ResourceUtils;
import co.lorsalin.hookup.widgets.custom.dialog.DlgContentLinearLayout;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

/**
 * 描述 ：拍照/相册/位置的选择弹窗
 */
public class PhotoChoiceDialog extends Dialog implements View.OnClickListener {

    private FontSemiBoldTextView takePhotoText;
    private FontSemiBoldTextView googlePhotosText;
    private FontSemiBoldTextView cameraRollText;
    private FontSemiBoldTextView locationText;
    private FontMediueTextView noNudesText;

    private ImageView takePhotoIcon;
    private ImageView googlePhotosIcon;
    private ImageView cameraRollIcon;
    private ImageView locationIcon;

    private LinearLayout itemLayout;

    private DlgContentLinearLayout contentLayout;
    private PhotoChoiceListener listener;

    private LinearLayout locationLayout;

    private View barView;

    /**
     * Whole row layouts are the click targets, so a tap on a row's icon or label counts. Only the
     * location row is kept as a field, because showCameraOption changes its visibility later.
     */
    public PhotoChoiceDialog(Context context, PhotoChoiceListener listener) {
        super(context, StyleRes.FullScreenDialogMaterial);
        setContentView(LayoutRes.dialog_choice_photo_2);
        LinearLayout takePhotoLayout = findViewById(ResourceIds.layout_take_a_photo);
        LinearLayout googlePhotosLayout = findViewById(ResourceIds.layout_google_photos);
        LinearLayout cameraRollLayout = findViewById(ResourceIds.layout_choose_from_camera_roll);
        locationLayout = findViewById(ResourceIds.layout_choose_location);
        RelativeLayout rootLayout = findViewById(ResourceIds.layout_root);
        itemLayout = findViewById(ResourceIds.layout_item);
        barView = findViewById(ResourceIds.view_bar);
        noNudesText = findViewById(ResourceIds.tv_no_nudes);

        takePhotoText = findViewById(ResourceIds.tv_take_a_photo);
        googlePhotosText = findViewById(ResourceIds.tv_google_photos);
        cameraRollText = findViewById(ResourceIds.tv_choose_from_camera_roll);
        locationText = findViewById(ResourceIds.tv_choose_location);

        takePhotoIcon = findViewById(ResourceIds.iv_take_a_photo_btn);
        googlePhotosIcon = findViewById(ResourceIds.iv_google_photos_btn);
        cameraRollIcon = findViewById(ResourceIds.iv_choose_from_camera_roll_btn);
        locationIcon = findViewById(ResourceIds.iv_choose_location_btn);
        takePhotoLayout.setOnClickListener(this);
        googlePhotosLayout.setOnClickListener(this);
        cameraRollLayout.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        // The root surrounds the sheet and fills the window, so a tap on it is a backdrop tap and
        // becomes a cancel in onClick.
        rootLayout.setOnClickListener(this);
        this.listener = listener;
        setupWindow();
        contentLayout = findViewById(ResourceIds.layout_content);
        // A close reported by the content layout is treated exactly like a backdrop tap: onCancel,
        // then dismiss.
        contentLayout.setCloseListener(new CloseListener() {
            @Override
            public void onClose() {
                if (PhotoChoiceDialog.this.listener != null) {
                    PhotoChoiceDialog.this.listener.onCancel();
                }
                dismiss();
            }
        });
    }

    /**
     * Lays the window out under a transparent status bar across the whole screen, with a
     * transparent background and the bottom_in_out animation. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is
     * what lets the transparent status bar colour apply.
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
        window.setAttributes(l);
        window.setWindowAnimations(StyleRes.bottom_in_out);

        onWindowAttributesChanged(l);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // Back-key and outside-touch cancel are enabled. These close the dialog through Dialog's
        // own cancel rather than onClick, so no listener method runs.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Theme 1 swaps every row icon and circle background for its dark variant and turns all text
     * white. Any other value restores the light drawables and black labels. Both branches touch
     * the same icons, texts, divider, bar and content background, so switching in either direction
     * leaves nothing mixed.
     */
    public void applyTheme(int theme) {
        if (theme == 1) {
            takePhotoIcon.setImageResource(DrawableIds.ic_take_p_dark);
            takePhotoIcon.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_circle_btn_dark));
            googlePhotosIcon.setImageResource(DrawableIds.ic_google_photos_dark);
            googlePhotosIcon.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_circle_btn_dark));
            cameraRollIcon.setImageResource(DrawableIds.ic_camera_roll_dark);
            cameraRollIcon.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_circle_btn_dark));
            locationIcon.setImageResource(DrawableIds.ic_location_b_dark);
            locationIcon.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_circle_btn_dark));

            contentLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_white_rc_tl_tr_dark));
            barView.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_cross_bar_dark));
            itemLayout.setDividerDrawable(ResourceUtils.getDrawable(DrawableIds.divider_dark));
            takePhotoText.setTextColor(ResourceUtils.getColor(ColorRes.white));
            googlePhotosText.setTextColor(ResourceUtils.getColor(ColorRes.white));
            cameraRollText.setTextColor(ResourceUtils.getColor(ColorRes.white));
            locationText.setTextColor(ResourceUtils.getColor(ColorRes.white));
            noNudesText.getPaint().setShader(null);
            noNudesText.setTextColor(ResourceUtils.getColor(ColorRes.white));

        } else {
            takePhotoIcon.setImageResource(DrawableIds.ic_take_p);
            takePhotoIcon.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_circle_btn));
            googlePhotosIcon.setImageResource(DrawableIds.ic_google_photos);
            googlePhotosIcon.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_circle_btn));
            cameraRollIcon.setImageResource(DrawableIds.ic_camera_roll);
            cameraRollIcon.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_circle_btn));
            locationIcon.setImageResource(DrawableIds.ic_location_b);
            locationIcon.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_circle_btn));
            contentLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_white_rc_tl_tr));
            barView.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_cross_bar));
            itemLayout.setDividerDrawable(ResourceUtils.getDrawable(DrawableIds.divider));
            takePhotoText.setTextColor(ResourceUtils.getColor(ColorRes.black));
            googlePhotosText.setTextColor(ResourceUtils.getColor(ColorRes.black));
            cameraRollText.setTextColor(ResourceUtils.getColor(ColorRes.black));
            locationText.setTextColor(ResourceUtils.getColor(ColorRes.black));
            // The no-nudes text gets color_ba5 as a base colour.
            noNudesText.setTextColor(ResourceUtils.getColor(ColorRes.color_ba5));
            // The light theme also gives the no-nudes text a gradient built from the two theme
            // colours through GradientUtils. The dark branch sets only a plain white colour.
            int startc = ResourceUtils.getColor(ColorRes.text_gradient_start_color);
            int endc = ResourceUtils.getColor(ColorRes.text_gradient_end_color);
            GradientUtils2.setTextGradient(noNudesText, startc, endc);
        }
    }

    /**
     * Shows the location row and relabels the take-photo row with the camera string. Until this is
     * called, both keep what the layout defines. The null checks only matter if the layout lacks
     * those ids, since both views are looked up in the constructor.
     */
    public void showCameraOption() {
        if (locationLayout != null) {
            locationLayout.setVisibility(View.VISIBLE);
        }
        if (takePhotoText != null) {
            takePhotoText.setText(ResourceUtils.getString(StringIds.camera));
        }
    }

    /**
     * Dispatches on the clicked view's id. Each branch calls one listener method and then
     * dismisses, so the listener reacts to the choice before the sheet starts closing. Unmatched
     * ids do nothing.
     */
    @Override
    public void onClick(View v) {
        int resID = v.getId();
        if (resID == ResourceIds.layout_root) {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        } else if (resID == ResourceIds.layout_content) {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        } else if (resID == ResourceIds.layout_take_a_photo) {
            if (listener != null) {
                listener.onTakePhoto();
            }
            dismiss();
        } else if (resID == ResourceIds.layout_google_photos) {
            if (listener != null) {
                listener.onGooglePhotos();
            }
            dismiss();
        } else if (resID == ResourceIds.layout_choose_from_camera_roll) {
            if (listener != null) {
                listener.onCameraRoll();
            }
            dismiss();
        } else if (resID == ResourceIds.layout_choose_location) {
            if (listener != null) {
                listener.onLocation();
            }
            dismiss();
        }
    }

    /**
     * onCancel covers the backdrop, the content layout and its close callback. Each of the other
     * four methods maps to one row.
     */
    public interface PhotoChoiceListener {
        void onCancel();

        void onTakePhoto();

        void onGooglePhotos();

        void onCameraRoll();

        void onLocation();
    }
}
