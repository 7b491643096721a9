/*
 * Runs a full-screen CameraX camera screen. Once the preview view has a nonzero size and camera
 * permission is held, it gets the process camera provider on the main executor and binds a preview
 * and a still-capture use case to the activity lifecycle. The bound camera, its info and its
 * control are shared state; pinch zoom, double-tap zoom, tap-to-focus and the shutter button all
 * read them. A shutter press saves a timestamp-named JPEG under the app root's image folder and,
 * when not in verify mode, passes its path and lens facing to the photo editor. The screen closes
 * on back, on the finish and local-media EventBus events, and on a cancel edit event.
 */
package co.lorsalin.hookup.camera;

import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.FocusMeteringResult;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.MeteringPoint;
import androidx.camera.core.Preview;
import androidx.camera.core.ZoomState;
import androidx.camera.core.impl.utils.executor.CameraXExecutors;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.camera.view.FocusImageView;
import co.lorsalin.hookup.entity.event.ImageEditEvent;
import co.lorsalin.hookup.entity.event.MediaEditFinishEvent;
import co.lorsalin.hookup.entity.event.MediaGetLocalSuccessEvent;

import com.google.common.util.concurrent.ListenableFuture;

import co.lorsalin.hookup.base.BaseView;

import gesture.GestureListener;

import photo.ImageUtils;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;
import app.res.StyleRes;

import app.util.FileUtils;
import app.util.Logger;
import app.util.ResourceUtils;
import app.util.ToastUtils;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import app.presenter.PresenterImpl;
import app.presenter.PresenterContract;

import theme.ThemeUtils;

public class CameraXActivity extends BaseActivity implements View.OnClickListener, BaseView {
    /**
     * Each bind uses DEFAULT_BACK_CAMERA when this is true and DEFAULT_FRONT_CAMERA when it is
     * false; switchCamera flips it before rebinding.
     */
    private boolean useBackCamera = true;
    public PresenterContract presenter;
    PreviewView previewView;
    FocusImageView focusView;
    ImageView closeButton, doneButton, switchButton;
    RelativeLayout bottomLayout;
    LinearLayout backLayout, switchLayout;
    // 其他
    private ImageCapture imageCapture;
    /**
     * Replaced by every bindToLifecycle call, and read right away for cameraInfo and
     * cameraControl, which the gesture callbacks then use.
     */
    private Camera camera;
    private CameraInfo cameraInfo;
    private CameraControl cameraControl;
    private Preview preview;
    /**
     * Set from the "is_verify" intent extra, false by default; it picks which branch openEditPhoto
     * takes.
     */
    private boolean verifyMode;
    private int mediaType;
    /**
     * Set from the "id" extra, or -1 when the bundle has no such key.
     */
    private long mediaId;

    /**
     * The lens facing of cameraSelector at capture time, or -1 when the selector or its facing is
     * null. It is sent to the editor with the saved path.
     */
    private int lensFacing;

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_camera_x;
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> list) {
        // Only request code 103 has follow-up work. It starts the camera here, because the layout
        // listener skipped startCamera while permission was missing. The other codes only log.
        switch (requestCode) {
            case 106:
                Logger.log("[Permissions] 已获取STORAGE_AND_RECORD_CAMERA权限");
                break;
            case 103:
                Logger.log("[Permissions] 已获取CAMERA权限");
                startCamera(previewView);
                break;
            case 102:
                Logger.log("[Permissions] 已获取WRITE_EXTERNAL_STORAGE和READ_EXTERNAL_STORAGE权限");
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFailed(int requestCode, String msg) {
        super.onRequestFailed(requestCode, msg);
    }

    @Override
    public void initViews() {
        // prepare
        bottomLayout = findViewById(ResourceIds.layout_op_bottom);
        focusView = findViewById(ResourceIds.focus_view);
        switchButton = findViewById(ResourceIds.iv_camera_switch);
        closeButton = findViewById(ResourceIds.iv_camera_back);
        previewView = findViewById(ResourceIds.view_finder);
        doneButton = findViewById(ResourceIds.iv_done);
        backLayout = findViewById(ResourceIds.layout_camera_back);
        switchLayout = findViewById(ResourceIds.layout_camera_switch);

        // Only the done button and the back and switch containers get clicks, and onClick routes
        // them by view id.
        doneButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        switchLayout.setOnClickListener(this);

    }

    @Override
    public void initData() {
        // The presenter gets this activity as its view, and releaseResources detaches it again.
        presenter = new PresenterImpl(this);
    }

    @Override
    protected void applyFullscreen() {
        ThemeUtils.setTranslucentStatusBar(this, null);
        ThemeUtils.setLightStatusBar(this);
    }

    public void openEditPhoto(final String path, int lensFacing) {
        // A null or empty path does nothing.
        if (!TextUtils.isEmpty(path)) {
            if (verifyMode) {
                final Bundle bundle = new Bundle();
                bundle.putString("path", path);
                bundle.putInt("type", mediaType);
            } else {
                // Opens EditPhotoActivity with the path, from_edit_profile set to false, and the
                // lens facing from the capture.
                final Bundle bundle = new Bundle();
                bundle.putString("path", path);
                bundle.putBoolean("from_edit_profile", false);
                bundle.putInt("lens_facing", lensFacing);
                openActivityWithBundle(EditPhotoActivity.class, bundle);
            }
        }
    }

    @Override
    public void applyThemeMode(int theme) {
        // Theme mode 1 picks the dark icons and background colour; any other value picks the light
        // set.
        if (theme == 1) {
            closeButton.setImageResource(DrawableIds.edit_close_dark);
            doneButton.setImageResource(DrawableIds.camera_done_dark);
            switchButton.setImageResource(DrawableIds.camera_switch_dark);
            bottomLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
        } else {
            closeButton.setImageResource(DrawableIds.edit_close);
            doneButton.setImageResource(DrawableIds.camera_done);
            switchButton.setImageResource(DrawableIds.camera_switch);
            bottomLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background));
        }
    }

    private void bindCamera(ProcessCameraProvider cameraProvider, PreviewView previewView) {
        // Every bind, including the one after a camera switch, passes rebind as false, so
        // bindToLifecycle runs each time.
        bindCameraUseCases(cameraProvider, previewView, false);
    }

    private void bindCameraUseCases(ProcessCameraProvider cameraProvider, PreviewView previewView, boolean rebind) {
        try {
            //仅用于预览 & 拍照
            //Preview
            Preview.Builder builder = new Preview.Builder();
            // The sizes are read at bind time. startCamera is only reached after both are above
            // zero, so a 1080x1920 view requests 1080x1920 captures.
            int mPreviewWidth = previewView.getWidth();
            int mPreviewHeight = previewView.getHeight();
            Logger.log("[CameraX]PSize[" + mPreviewWidth + "," + mPreviewHeight + "]");

            //ImageCapture：拍照分辨率与PreviewView宽高一致
            ImageCapture.Builder imageBuilder = new ImageCapture.Builder()
                    .setTargetResolution(new Size(mPreviewWidth, mPreviewHeight));

            // Kept in a field so takePhoto can read its lens facing later.
            cameraSelector = useBackCamera
                    ? CameraSelector.DEFAULT_BACK_CAMERA : CameraSelector.DEFAULT_FRONT_CAMERA;

            configurePreview(builder, cameraSelector);
            preview = builder.build();

            configureImageCapture(imageBuilder, cameraSelector);
            imageCapture = imageBuilder.build();

            // Rebind the camera with the updated use cases
            cameraProvider.unbindAll();
            // unbindAll on the line above drops the previous preview and capture first, so
            // switching cameras replaces the use cases instead of adding more.
            if (!rebind) {
                // Ties the camera to this activity's lifecycle, so it opens and closes with the
                // activity.
                camera = cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageCapture);
            }

            // The surface provider is attached after binding. Info and control are then refreshed
            // from the newly bound camera, so gestures act on the current lens.
            preview.setSurfaceProvider(previewView.getSurfaceProvider());
            cameraInfo = camera.getCameraInfo();
            cameraControl = camera.getCameraControl();

            // setOnTouchListener keeps only one listener, so each bind replaces the old gesture
            // handler with one that captures the new camera's zoom state.
            bindTouchFocus();

        } catch (Exception e) {
            // Any failure while building or binding is only printed, and the fields stay as far as
            // they were assigned.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // The camera is unbound before the superclass teardown. Then EventBus is unregistered,
        // matching the register in onStart.
        releaseCamera();

        super.onDestroy();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);//解除注册EventBus
        }
    }

    /**
     * 权限检测
     */
    private boolean checkCameraPermission() {
        // Returns true when permission is already held. Otherwise it starts a request and returns
        // false, and the camera is started later from onPermissionsGranted.
        if (hasCameraPermission()) {
            return true;
        }
        requestCameraPermission();
        return false;
    }

    private void setupOptionalViews() {
    }

    private void waitForPreviewLayout() {
        // The preview view's size is zero until its first layout, so starting the camera waits for
        // a global layout pass.
        previewView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        View mPreviewView = previewView;
                        if (mPreviewView == null) {
                            return;
                        }
                        int width = mPreviewView.getWidth();
                        int height = previewView.getHeight();
                        // A pass with zero width or height keeps the listener in place. The first
                        // pass with both sizes positive removes it, so the camera is started only
                        // once.
                        if (width > 0 && height > 0) {
                            previewWidth = width;
                            previewHeight = height;
                            Logger.log("[CameraX]mPreviewView_width" + width);
                            Logger.log("[CameraX]mPreviewView_height" + height);
                            previewView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            if (checkCameraPermission()) {
                                startCamera(previewView);//开启摄像头
                            }
                        }
                    }
                });
    }

    private void bindTouchFocus() {
        //touch
        //Auto Focus Listener
        final LiveData<ZoomState> zoomState = cameraInfo.getZoomState();
        // The callback below turns pinch, double tap and single tap from this listener into zoom
        // and focus calls on cameraControl.
        GestureListener listener = new GestureListener(context);
        listener.setCallback(new GestureListener.Callback() {
                    private void handleFocusResult(ListenableFuture future) {
                        try {
                            // This runs from a listener added to the future, so get returns
                            // without blocking. A failed or cancelled focus throws and is only
                            // printed, and the focus view is left as it was.
                            FocusMeteringResult result = (FocusMeteringResult) future.get();
                            if (result.isFocusSuccessful()) {
                                focusView.onFocusSuccess();
                            } else {
                                focusView.onFocusFailed();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onScale(float scale) {
                        // A pinch multiplies the current zoom ratio by the gesture scale; for
                        // example, ratio 2.0 with scale 1.1 requests 2.2.
                        float rawZoom = zoomState.getValue().getZoomRatio();
                        cameraControl.setZoomRatio(rawZoom * scale);
                    }

                    @Override
                    public void onSlide(float focus, float slide) {

                    }

                    @Override
                    public void onDoubleTap(float startX, float endX) {
                        // Double tap toggles the zoom. Any ratio above the minimum resets linear
                        // zoom to 0; at the minimum it jumps to the midpoint, 0.5.
                        if (zoomState.getValue().getZoomRatio() > zoomState.getValue().getMinZoomRatio()) {
                            cameraControl.setLinearZoom(0f);
                        } else {
                            cameraControl.setLinearZoom(0.5f);
                        }
                    }

                    @Override
                    public void onSingleTap(final float x, final float y) {
                        // The preview's metering point factory turns tap coordinates in view space
                        // into a metering point, so the mapping follows how the preview is scaled.
                        final MeteringPoint point =
                                previewView.getMeteringPointFactory().createPoint(x, y);
                        // Requests autofocus only, and the focus region is cancelled automatically
                        // after 3 seconds.
                        FocusMeteringAction action =
                                new FocusMeteringAction.Builder(point, FocusMeteringAction.FLAG_AF)
                                        .setAutoCancelDuration(3, TimeUnit.SECONDS)
                                        .build();

                        // The indicator is shown at the tapped spot before the request.
                        // handleFocusResult later switches it to success or failure.
                        focusView.startFocus(new Point((int) x, (int) y));
                        final ListenableFuture future = cameraControl.startFocusAndMetering(action);
                        // executor is the main executor set in startCamera, so the focus view
                        // updates run on the UI thread.
                        future.addListener(() -> handleFocusResult(future), executor);
                    }
                });

        previewView.setOnTouchListener(listener);
    }

    private void readIntentExtras() {
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // With no extras at all, mediaId stays 0 and verifyMode stays false.
            mediaId = bundle.getLong("id", -1);
            verifyMode = bundle.getBoolean("is_verify", false);
        }
    }

    private void initPlaceholder() {
    }

    private void onCameraProviderReady(ListenableFuture future, PreviewView previewView) {
        try {
            // Runs once the future has completed. The provider is kept in a field so switchCamera
            // and releaseCamera can use it.
            cameraProvider = (ProcessCameraProvider) future.get();
            // Select front or back camera to open:
            bindCamera(cameraProvider, previewView);
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void releaseCamera() {
        try {
            // The provider is null when the camera never started, for example after permission was
            // refused, and then nothing is unbound.
            if (cameraProvider != null) {
                cameraProvider.unbindAll();
                Logger.log("[CameraX]releaseCamera~");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 基础配置
    private void configureImageCapture(ImageCapture.Builder builder, CameraSelector cameraSelector) {
    }

    private void configurePreview(Preview.Builder builder, CameraSelector cameraSelector) {
    }

    private void startCamera(final PreviewView previewView) {
        if (previewView == null) {
            return;
        }

        // The provider arrives asynchronously and is used only in onCameraProviderReady, which
        // runs on the main executor.
        ListenableFuture cameraProviderFuture = ProcessCameraProvider.getInstance(this);

        // 请求相机提供者
        executor = ContextCompat.getMainExecutor(this);
        // The main executor stored on the line above is reused by the tap-to-focus listener, so
        // startCamera must run before any focus result arrives.
        cameraProviderFuture.addListener(
                () -> onCameraProviderReady(cameraProviderFuture, previewView), executor);
    }

    private void switchCamera() {
        // Ignored until the provider is ready, so a tap before then does not flip the flag.
        if (cameraProvider != null) {
            useBackCamera = !useBackCamera;
            bindCamera(cameraProvider, previewView);
        }
    }

    private void takePhoto() {
        if (imageCapture == null) {
            return;
        }
        try {
            String fmt = ".jpeg";

            // The name is ImageUtils.DATE_FORMAT applied to the current time, plus the .jpeg
            // extension.
            final String filename = ImageUtils.DATE_FORMAT.format(new Date(System.currentTimeMillis())) + fmt;
            final String dirPath =
                    FileUtils.getRootPath(AppApplication.getInstance())
                            + File.separator
                            + "image";
            File dirImage = new File(dirPath);
            // Creates the image folder and any missing parents on first use.
            if (!dirImage.exists()) {
                dirImage.mkdirs();
            }
            final String imagePath = dirImage.getAbsolutePath() + File.separator + filename;
            final File imageFile = new File(imagePath);

            Logger.log("[CameraX]FilePath=" + imageFile.getAbsolutePath());

            ImageCapture.OutputFileOptions configuration =
                    new ImageCapture.OutputFileOptions.Builder(imageFile).build();
            // Reset to -1 before each shot, so a null selector or facing never leaves a stale
            // value from an earlier capture.
            lensFacing = -1;
            if (cameraSelector != null && cameraSelector.getLensFacing() != null) {
                lensFacing = cameraSelector.getLensFacing();
            }
            // Set up image capture listener, which is triggered after photo has
            // been taken
            imageCapture.takePicture(
                    configuration,
                    CameraXExecutors.mainThreadExecutor(),
                    new ImageCapture.OnImageSavedCallback() {
                        @Override
                        public void onImageSaved(@NonNull ImageCapture.OutputFileResults outputFileResults) {
                            // When CameraX reports no saved URI, a file URI for the target file is
                            // used instead, and its path goes to the editor.
                            Uri uri = outputFileResults.getSavedUri();
                            if (uri == null) {
                                uri = Uri.fromFile(imageFile);
                            }
                            final String savePath = uri.getPath();
                            Logger.log("[CameraX]onImageSaved FilePath=" + savePath);
                            // The callback runs on the main thread through mainThreadExecutor, so
                            // starting the editor activity from here happens on the UI thread.
                            openEditPhoto(savePath, lensFacing);
                        }

                        @Override
                        public void onError(@NonNull final ImageCaptureException error) {
                            // Capture errors are only logged. There is no retry, and the screen
                            // stays open.
                            Log.d("Camera", "onError:" + error.getImageCaptureError());
                            Logger.log("[CameraX]onError=" + error.getImageCaptureError());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        final int vId = v.getId();
        // Done takes a photo, the switch container swaps lenses, and the back container closes the
        // screen.
        if (vId == ResourceIds.iv_done) {//拍照
            takePhoto();
        } else if (vId == ResourceIds.layout_camera_switch) {//切换前后摄像头
            switchCamera();
        } else if (vId == ResourceIds.layout_camera_back) {//关闭
            finish();
        }
    }

    @Override
    public void init() {
        // The layout listener is registered first, but the camera only starts after layout. By
        // then the extras have been read, so verifyMode is set before any capture.
        waitForPreviewLayout();
        initPlaceholder();
        readIntentExtras();
        setupOptionalViews();
        final int theme = AppGlobal.getThemeMode();
        applyThemeMode(theme);
    }

    @Override
    public void releaseResources() {
        // Null before initData has run, so detaching is skipped then.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> list) {
        switch (requestCode) {
            case 106:
                Logger.log("[Permissions] 已拒绝STORAGE_AND_RECORD_CAMERA权限");
                break;
            case 103:
                Logger.log("[Permissions] 已拒绝CAMERA权限");
                ToastUtils.showAppToast(ResourceUtils.getString(StringIds.rationale_camera_rejected));
                break;
            case 102:
                Logger.log("[Permissions] 已拒绝WRITE_EXTERNAL_STORAGE和READ_EXTERNAL_STORAGE权限");
                ToastUtils.showAppToast(ResourceUtils.getString(StringIds.rationale_camera_roll_rejected));
                break;
            default:
                break;
        }

        // After any denial, if one of the permissions was permanently denied, the settings dialog
        // is shown so the user can grant it there.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            new AppSettingsDialog.Builder(this)
                    .setRationale("")
                    .setThemeResId(StyleRes.MyAlertDialog)
                    .build()
                    .show();
        }
    }

    /**
     * 收到 MediaEditFinishEvent 消息
     *
     * @param event 消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MediaEditFinishEvent event) {
        // Any MediaEditFinishEvent closes the camera screen.
        Logger.log("######事件接收:########\n" + event.toString());
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The guard avoids a second registration when onStart runs again after onStop.
        // Unregistering happens only in onDestroy, so events still arrive while the screen is
        // stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);//注册EventBus
        }
    }

    /**
     * 收到 MediaGetLocalSuccessEvent 消息
     *
     * @param event 消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MediaGetLocalSuccessEvent event) {
        // Any MediaGetLocalSuccessEvent also closes the screen.
        Logger.log("######事件接收:########\n" + event.toString());
        finish();
    }

    /**
     * 收到 ImageEditEvent 消息
     */
    @Subscribe
    public void onEventMainThread(ImageEditEvent event) {
        // With no thread mode given, this runs on the posting thread. Error type 1 closes the
        // screen, and any other type is ignored.
        Logger.log("######CXImageEditEvent事件接收:########\n" + event.toString());
        if (event.getErrorType() == 1) {//取消拍照
            finish();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 属性
    ///////////////////////////////////////////////////////////////////////////
    private ProcessCameraProvider cameraProvider;
    /**
     * Rewritten on every bind and read by takePhoto for the lens facing.
     */
    private CameraSelector cameraSelector;
    /**
     * The main executor, assigned in startCamera and shared by provider and focus listeners.
     */
    private Executor executor;
    /**
     * Set with previewHeight by the layout listener once the preview has a positive size.
     */
    private int previewWidth = 0;
    private int previewHeight = 0;
}
