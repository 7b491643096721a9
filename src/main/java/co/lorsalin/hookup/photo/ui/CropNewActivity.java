/*
 * Runs the crop screen. It reads the source image and crop limits from the launching intent, lets
 * the user pan, zoom and turn the image in 90-degree steps, and shows a tinted overlay with a
 * frame and grid. On crop, it saves the result as a JPEG in a temp directory and opens
 * ImageEditNewActivity under request 4002; when that screen returns OK, it reloads the original
 * image. init must run bindViews before setTransformListener, because cropImageView is only
 * assigned in bindViews. Certain EventBus events close the screen. The bus registration is taken
 * in onStart and released in onDestroy.
 */
package co.lorsalin.hookup.photo.ui;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;

import app.res.AnimRes;
import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;

import app.util.BitmapUtils;
import app.util.FileUtils;
import app.util.Logger;
import app.util.ResourceUtils;

import co.kevin.crop.view.GestureCropImageView;
import co.kevin.crop.view.OverlayView;
import co.kevin.crop.view.TransformImageView;
import co.kevin.crop.view.UCropView;
import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.event.MediaGetLocalSuccessEvent;
import co.lorsalin.hookup.entity.event.RefreshEvent;
import co.lorsalin.hookup.entity.event.RegisterPhotoOrVoiceFinishEvent;
import co.lorsalin.hookup.image.ImageEditNewActivity;
import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;

import io.sentry.android.core.SentryLogcatAdapter;

import java.io.File;

import theme.ThemeUtils;

public class CropNewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so it outlives this activity instance; it holds the most recent crop result and is
     * overwritten by each cropImage call.
     */
    private static Bitmap croppedBitmap;
    LinearLayout rootLayout;
    UCropView cropView;
    GestureCropImageView cropImageView;
    OverlayView overlayView;
    ImageView undoButton;
    ImageView rotateButton;
    FontMuse500TextView moveAndScaleText;

    /**
     * fromEdit is forwarded to the editor; imagePath is kept so the image can be reloaded after
     * the editor returns; dimmedColor tracks the overlay tint currently applied so gesture
     * callbacks can skip redundant redraws.
     */
    private boolean fromEdit;
    private Uri outputUri;
    private Uri inputUri;
    private String imagePath;
    private int dimmedColor;

    /**
     * Registered on cropImageView by setTransformListener, called from init; it reacts to image
     * loading, while its scale and rotate callbacks do nothing.
     */
    private TransformImageView.TransformImageListener transformListener = new TransformImageView.TransformImageListener() {

        @Override
        public void onLoadComplete() {
            Animation cropFadeIn = AnimationUtils.loadAnimation(getApplicationContext(), AnimRes.crop_fade_in);
            cropFadeIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Visibility is switched on when the fade starts so the fade itself is seen,
                    // and the image is snapped to cover the crop bounds before the user can
                    // interact.
                    cropView.setVisibility(View.VISIBLE);
                    cropImageView.setImageToWrapCropBounds();
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            cropView.startAnimation(cropFadeIn);
        }

        @Override
        public void onLoadFailure(Exception e) {
            // A failed load reports the exception through the result intent and closes the screen,
            // since there is nothing to crop.
            setErrorResult(e);
            finish();
        }

        @Override
        public void onScale(float currentScale) {
        }

        @Override
        public void onRotate(float currentAngle) {
        }
    };

    /**
     * Crops the current view region. A non-null bitmap goes on to saving and editing; a null
     * bitmap or any thrown exception is reported through setErrorResult.
     */
    private void cropImage() {
        try {
            showLoading();
            croppedBitmap = cropImageView.cropImage();
            if (croppedBitmap != null) {
                saveTempAndEdit(croppedBitmap);
            } else {
                //没有已裁剪裁剪的结果
                setErrorResult(new NullPointerException("CropImageView.cropImage() returned null."));
            }
        } catch (Exception e) {
            // The finally block hides the loading indicator on success, on a null result and on an
            // exception alike.
            setErrorResult(e);
        } finally {
            //取消对话框
            hideLoading();
        }
    }

    /**
     * FileProvider builds a content URI under the authority package name plus ".file.provider";
     * getUriForFile throws if no provider with that authority covers the file.
     */
    private Uri toFileUri(File file) {
        return FileProvider.getUriForFile(
                this, getPackageName() + ".file.provider", file);
    }

    /**
     * Writes the bitmap as a timestamped JPEG into the app's "temp" directory and passes its path
     * and the fromEdit flag to the editor under request 4002. If saving yields an empty path, no
     * editor is opened and the screen stays as it was.
     */
    private void saveTempAndEdit(final Bitmap croppedBitmap) {
        File dir = FileUtils.getDir(AppApplication.getInstance(), "temp");
        String savePath = dir.getAbsolutePath() + File.separator;
        String compressSavePath = BitmapUtils.saveJpegWithTimestamp(savePath, croppedBitmap);
        if (!TextUtils.isEmpty(compressSavePath)) {
            Bundle bd = new Bundle();
            bd.putString("path", compressSavePath);
            bd.putBoolean("from_edit_profile", fromEdit);
            openActivityForResultWithBundle(ImageEditNewActivity.class, 4002, bd);
        }
    }

    /**
     * Pinch scaling is allowed but rotation gestures are disabled, so the angle only changes
     * through the rotate and undo buttons, which keeps updateUndoButton in step with
     * getCurrentAngle.
     */
    private void setupCropView() {
        cropImageView.setScaleEnabled(true);
        cropImageView.setRotateEnabled(false);
        cropImageView.setGestureCropImageViewListener(new GestureCropImageView.OnGestureListener() {
            @Override
            public void onGestureStateChanged(int status) {
                // Cases 0 and 2 apply the translucent tint (alpha 0x66) and case 1 the opaque one,
                // each in the dark or light variant chosen by AppGlobal.isDarkMode();
                // other status values are ignored.
                switch (status) {
                    case 0:
                        if (AppGlobal.isDarkMode()) {
                            dimmedColor = Color.parseColor("#66000000");
                        } else {
                            dimmedColor = Color.parseColor("#66ffffff");
                        }
                        overlayView.setDimmedColor(dimmedColor);
                        overlayView.postInvalidate();
                        break;
                    case 1:
                        if (AppGlobal.isDarkMode()) {
                            dimmedColor = Color.parseColor("#000000");
                        } else {
                            dimmedColor = Color.parseColor("#ffffffff");
                        }
                        overlayView.setDimmedColor(dimmedColor);
                        overlayView.postInvalidate();
                        break;
                    case 2:
                        if (AppGlobal.isDarkMode()) {
                            // Case 2 compares against the tracked colour and only sets and
                            // invalidates when it differs, avoiding a repaint per callback.
                            if (dimmedColor != Color.parseColor("#66000000")) {
                                dimmedColor = Color.parseColor("#66000000");
                                overlayView.setDimmedColor(dimmedColor);
                                overlayView.postInvalidate();
                            }
                        } else {
                            if (dimmedColor != Color.parseColor("#66ffffff")) {
                                dimmedColor = Color.parseColor("#66ffffff");
                                overlayView.setDimmedColor(dimmedColor);
                                overlayView.postInvalidate();
                            }
                        }
                        break;
                }
            }

            @Override
            public void onDoubleTap() {
            }

            @Override
            public void onDragEnd() {
            }

            @Override
            public void onScaleEnd() {
            }

            @Override
            public void onGestureEnd() {
            }
        });

        // The starting tint matches case 1, the opaque variant, until the first gesture status
        // arrives.
        if (AppGlobal.isDarkMode()) {
            dimmedColor = Color.parseColor("#000000");
        } else {
            dimmedColor = Color.parseColor("#ffffffff");
        }
        overlayView.setDimmedColor(dimmedColor);
        overlayView.setOvalDimmedLayer(false);
        overlayView.setShowCropFrame(true);
        overlayView.setShowCropGrid(true);

        // Called last so the listener and overlay settings are in place before the image starts
        // loading.
        readIntentExtras(getIntent());
    }

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_crop_new;
    }

    @Override
    public void initViews() {
        cropView = findViewById(ResourceIds.crop_view);
        undoButton = findViewById(ResourceIds.iv_undo);
        rotateButton = findViewById(ResourceIds.iv_rotate);
        moveAndScaleText = findViewById(ResourceIds.tv_move_and_scale);
        rootLayout = findViewById(ResourceIds.layout_root);
        rotateButton.setOnClickListener(this);
        undoButton.setOnClickListener(this);
        findViewById(ResourceIds.tv_done).setOnClickListener(this);
        findViewById(ResourceIds.layout_back).setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    protected void setTransformListener() {
        cropImageView.setTransformImageListener(transformListener);
    }

    @Override
    protected void applyFullscreen() {
        ThemeUtils.setTranslucentStatusBar(this);
        ThemeUtils.setLightStatusBar(this);
    }

    @Override
    public void applyThemeMode(int themeMode) {

    }

    @Override
    public void init() {
        initState();
        bindViews();
        setTransformListener();
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    /**
     * Unregisters only if registered, matching the guarded register in onStart.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void initState() {

    }

    /**
     * Pulls the inner image and overlay views out of the UCropView container; they must exist
     * before setupCropView and setTransformListener use them.
     */
    private void bindViews() {
        cropImageView = cropView.getCropImageView();
        overlayView = cropView.getOverlayView();
        setupCropView();
        if (AppGlobal.isDarkMode()) {
            rotateButton.setImageResource(DrawableIds.image_edit_rotate_dark);
            moveAndScaleText.setTextColor(ResourceUtils.getColor(ColorRes.color_41));
        }
    }

    /**
     * Converts the stored file path to a content URI and reloads it into the crop view, replacing
     * inputUri; a load exception ends the screen with an error result.
     */
    private void resetImage(String path) {
        Logger.log("resetImage path=" + path);
        Uri uri = toFileUri(new File(path));
        if (uri != null) {
            inputUri = uri;
            try {
                //裁剪图片
                cropImageView.setImageUri(inputUri);
            } catch (Exception e) {
                setErrorResult(e);
                finish();
            }
        }
    }

    /**
     * Rotating by the negative current angle returns it to 0, for example 180 then -180, after
     * which the image is re-fitted and undo is disabled.
     */
    private void resetRotation() {
        cropImageView.postRotate(-cropImageView.getCurrentAngle());
        cropImageView.setImageToWrapCropBounds();
        updateUndoButton(0);
    }

    /**
     * Each call adds to the cumulative angle; for example two taps of 90 give 180, which enables
     * undo.
     */
    private void rotateBy(int angle) {
        cropImageView.postRotate(angle);
        cropImageView.setImageToWrapCropBounds();
        updateUndoButton(cropImageView.getCurrentAngle());
    }

    /**
     * 从意图中读取参数
     */
    private void readIntentExtras(Intent intent) {
        // fromEdit and imagePath are read before the URI check so they are set even when the
        // screen is about to close.
        fromEdit = intent.getBooleanExtra("co.kevin.crop.FromEdit", false);
        imagePath = intent.getStringExtra("co.kevin.crop.ImagePath");
        inputUri = intent.getParcelableExtra("co.kevin.crop.InputUri");
        outputUri = intent.getParcelableExtra("co.kevin.crop.OutputUri");
        // Both URIs are required; if either is missing, the screen closes at once with a
        // NullPointerException as the error result.
        if (inputUri != null && outputUri != null) {
            try {
                //裁剪图片
                cropImageView.setImageUri(inputUri);
            } catch (Exception e) {
                setErrorResult(e);
                finish();
            }
        } else {
            //这两个参数同时设置
            setErrorResult(new NullPointerException("Both input and output Uri must be specified"));
            finish();
        }

        //宽高比
        if (intent.getBooleanExtra("co.kevin.crop.AspectRatioSet", false)) {
            float aspectRatioX = intent.getFloatExtra("co.kevin.crop.AspectRatioX", 0);
            float aspectRatioY = intent.getFloatExtra("co.kevin.crop.AspectRatioY", 0);

            // Both parts must be positive: X=3 and Y=4 give a target ratio of 0.75. Anything else
            // passes 0.0F instead.
            if (aspectRatioX > 0 && aspectRatioY > 0) {
                cropImageView.setTargetAspectRatio(aspectRatioX / aspectRatioY);
            } else {
                cropImageView.setTargetAspectRatio(0.0F);
            }
        }

        //最大值
        if (intent.getBooleanExtra("co.kevin.crop.MaxSizeSet", false)) {
            int maxSizeX = intent.getIntExtra("co.kevin.crop.MaxSizeX", 0);
            int maxSizeY = intent.getIntExtra("co.kevin.crop.MaxSizeY", 0);

            // Limits are applied only as a pair of positive values; otherwise a warning is logged
            // and the view keeps its own limits.
            if (maxSizeX > 0 && maxSizeY > 0) {
                cropImageView.setMaxResultImageSizeX(maxSizeX);
                cropImageView.setMaxResultImageSizeY(maxSizeY);
            } else {
                SentryLogcatAdapter.w("CropNewActivity", "EXTRA_MAX_SIZE_X and EXTRA_MAX_SIZE_Y must be greater than 0");
            }
        }
    }

    /**
     * 发送错误并将其设置为结果。
     *
     * @param throwable 异常
     */
    private void setErrorResult(Throwable throwable) {
        // Result code 96 carries the Throwable under "co.kevin.crop.Error"; this does not close
        // the screen, so callers that need that call finish() themselves.
        setResult(96, new Intent().putExtra("co.kevin.crop.Error", throwable));
    }

    /**
     * 根据当前角度更新撤销按钮
     *
     * @param currentAngle 正在处理的当前角度
     */
    private void updateUndoButton(float currentAngle) {
        // Math.abs makes any non-zero angle, negative ones included, enable undo with the dark
        // icon; exactly 0 disables it with the grey icon.
        if (Math.abs(currentAngle) > 0) {
            if (AppGlobal.isDarkMode()) {
                undoButton.setImageResource(DrawableIds.image_edit_undo_black_dark);
            } else {
                undoButton.setImageResource(DrawableIds.image_edit_undo_black);
            }
            undoButton.setEnabled(true);
        } else {
            if (AppGlobal.isDarkMode()) {
                undoButton.setImageResource(DrawableIds.image_edit_undo_gray_dark);
            } else {
                undoButton.setImageResource(DrawableIds.image_edit_undo_gray);
            }
            undoButton.setEnabled(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK return from the editor (request 4002) triggers the reload from imagePath;
        // other results leave the crop view as it is.
        if (resultCode == RESULT_OK && requestCode == 4002) {
            resetImage(imagePath);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceIds.iv_rotate) {
            // Each tap of the rotate button adds 90 degrees; undo clears the rotation in one step.
            rotateBy(90);
        } else if (view.getId() == ResourceIds.iv_undo) {
            resetRotation();
        } else if (view.getId() == ResourceIds.tv_done) {
            cropImage();
        } else if (view.getId() == ResourceIds.layout_back) {
            finish();
        }
    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus refuses a second registration of the same subscriber, so the check keeps
        // repeated onStart calls from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 报名完成
     */
    @Subscribe
    public void onEventMainThread(RegisterPhotoOrVoiceFinishEvent event) {
        Logger.log("######RegisterPhotoOrVoiceFinishEvent事件接收:########\n" + event.toString());
        // Finishing the registration flow closes this screen, as do the refresh and local-media
        // events below.
        finish();
    }

    /**
     * 刷新
     */
    @Subscribe
    public void onEventMainThread(RefreshEvent event) {
        Logger.log("######RefreshEvent事件接收:########\n" + event.toString());
        finish();
    }

    /**
     * 本地媒体获取成功
     */
    @Subscribe
    public void onEventMainThread(MediaGetLocalSuccessEvent event) {
        Logger.log("######MediaGetLocalSuccessEvent 事件接收:########\n" + event.toString());
        finish();
    }
}
