/*
 * Runs the camera step of gesture verification: it shows a CameraX preview, takes one photo,
 * compresses it, shows it, and on confirm hands the file path to the hosting activity's checkFace.
 * The camera starts from the preview view's first layout pass that has a real size, and only if
 * camera permission is held; otherwise it starts when request code 103 is granted. Starting
 * fetches the camera provider, then binds preview and capture to this fragment's lifecycle, then
 * installs tap, double-tap and pinch handlers. The captureReady flag gates the shutter: binding,
 * retake and a failed capture set it, and each shot clears it.
 */
package co.lorsalin.hookup.module.verification.view;

import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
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
import androidx.camera.core.MeteringPointFactory;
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
import co.lorsalin.hookup.base.BaseFragment;
import co.lorsalin.hookup.camera.view.FocusImageView;
import co.lorsalin.hookup.utils.image.glide.GlideImageLoader;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;

import com.google.common.util.concurrent.ListenableFuture;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;

import photo.ImageUtils;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import app.util.BitmapUtils;
import app.util.Logger;
import app.util.ResourceUtils;
import app.util.ToastUtils;
import app.util.FileUtils;

import gesture.GestureListener;

public class VerificationCameraNewFragment extends BaseFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Tag used only by the logcat line in the capture error callback.
     */
    private final static String TAG = "Camera";

    /**
     * Both this and gestureImage are picked from verificationType, but only gestureImage is shown
     * and hidden by setGestureVisible.
     */
    ImageView textGestureImage;    //文字手势

    ImageView gestureImage;  //手势示例图片

    RelativeLayout bottomLayout;  //底部布局

    PreviewView previewView;

    FocusImageView focusView;

    ImageView backButton;  //返回按钮
    ImageView switchCameraButton; //切换摄像头
    ImageView doneButton;    //完成按钮

    ImageView photoImage;  //图片

    LinearLayout textGestureTipsLayout;  //文字手势部分

    FontMediueTextView2 tipText1;
    FontMediueTextView2 tipText2;

    LinearLayout takePhotoLayout;  //拍照部分

    ImageView cancelButton; //重拍按钮

    LinearLayout uploadPhotoLayout; //上传部分
    ImageView confirmButton; //确认按钮


    //-------------CameraX-------
    private ProcessCameraProvider cameraProvider;
    /**
     * Rebuilt on every bind, so a camera switch replaces it; takePicture does nothing while it is
     * still null.
     */
    private ImageCapture imageCapture;     //拍照用例
    private Preview preview;

    /**
     * Read from the bound camera after each bind; the touch handlers installed after it use these
     * two for zoom and focus.
     */
    private CameraInfo cameraInfo;
    private CameraControl cameraControl;
    private Camera camera;

    /**
     * The main-thread executor set in startCamera; both the provider future and the focus result
     * listener run on it.
     */
    private Executor executor;

    /**
     * Stored at each bind so takePicture can read the lens facing of the camera in use.
     */
    private CameraSelector cameraSelector;

    /**
     * Starts false, so the first bind uses the front camera; switchCamera flips it before
     * rebinding.
     */
    private boolean useBackCamera=false;
    private int cameraMode=1;

    /**
     * Set at each capture, to -1 when the selector reports no lens facing, and passed to
     * BitmapUtils.compressPhotoFromPath.
     */
    private int lensFacing;


    //动作认证类型
    private int verificationType;

    /**
     * Static, so it is shared by every instance of this fragment; initScreenSize and retakePhoto
     * regenerate it.
     */
    private static String currentPhotoPath;
    public boolean captureEnabled = true;
    /**
     * True only after a successful bind, a retake or a failed capture; onClick clears it as soon
     * as a capture starts.
     */
    private boolean captureReady = false;

    private float screenWidth;  //屏幕宽度
    private float previewHeightRatio; //预览框高度

    /**
     * Set from the preview view's first layout pass with both sides positive; 0 until then.
     */
    private int previewWidth = 0;  //preview的宽和高
    private int previewHeight = 0;

    /**
     * Path of the compressed photo from the last capture; retake resets it to an empty string,
     * which makes confirm only log.
     */
    private String imagePath;


    @Override
    public int getLayoutId() {
        return LayoutRes.fragment_camera_verification_new;
    }

    @Override
    protected void parseArguments() {
        // With no arguments, verificationType keeps its default of 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            verificationType = bundle.getInt("type", 0);
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // Only finds views and wires clicks; the camera is not touched until the layout listener
        // set up in setListeners fires.
        textGestureImage = (ImageView) rootView.findViewById(ResourceIds.iv_text_gesture);

        backButton = (ImageView) rootView.findViewById(ResourceIds.iv_back);

        bottomLayout = (RelativeLayout) rootView.findViewById(ResourceIds.layout_op_bottom);

        photoImage = (ImageView) rootView.findViewById(ResourceIds.iv_photo);

        focusView = (FocusImageView) rootView.findViewById(ResourceIds.focus_view);

        textGestureTipsLayout = (LinearLayout) rootView.findViewById(ResourceIds.layout_text_gesture_tips);

        tipText1 = (FontMediueTextView2) rootView.findViewById(ResourceIds.tv_tip_inf_1);

        previewView = (PreviewView) rootView.findViewById(ResourceIds.view_finder);

        tipText2 = (FontMediueTextView2) rootView.findViewById(ResourceIds.tv_tip_inf_2);

        gestureImage = (ImageView) rootView.findViewById(ResourceIds.iv_gesture);


        cancelButton = (ImageView) rootView.findViewById(ResourceIds.iv_cancel);

        takePhotoLayout = (LinearLayout) rootView.findViewById(ResourceIds.layout_op_take_photo);
        switchCameraButton = (ImageView) rootView.findViewById(ResourceIds.iv_camera_switch);

        uploadPhotoLayout = (LinearLayout) rootView.findViewById(ResourceIds.layout_op_upload_photo);
        confirmButton = (ImageView) rootView.findViewById(ResourceIds.iv_confirm);

        doneButton = (ImageView) rootView.findViewById(ResourceIds.iv_done);
        // These five buttons are the only click sources registered here, and they all route to
        // onClick.
        doneButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        switchCameraButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);


    }

    @Override
    public void setListeners() {
        // Screen size and the photo path come first; the layout listener goes last because it may
        // start the camera straight away.
        initScreenSize();
        refreshGestureImages();
        setupLayoutListener();

        // Mode 1 selects the dark drawables and white tip text; every other value selects the
        // light set and black text.
        int themeMode = AppGlobal.getThemeModeResolved();
        applyTheme(themeMode);
    }

    public void applyTheme(int mode) {
        if(mode == 1) {
            backButton.setImageResource(DrawableIds.edit_close_dark);
            doneButton.setImageResource(DrawableIds.camera_done_dark);
            switchCameraButton.setImageResource(DrawableIds.camera_switch_dark);

            bottomLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
            cancelButton.setImageResource(DrawableIds.ic_take_photo_undo_dark);
            confirmButton.setImageResource(DrawableIds.edit_confirm_dark);

            tipText1.setTextColor(ResourceUtils.getColor(ColorRes.white));
            tipText2.setTextColor(ResourceUtils.getColor(ColorRes.white));
        }else {
            backButton.setImageResource(DrawableIds.edit_close);
            doneButton.setImageResource(DrawableIds.camera_done);
            switchCameraButton.setImageResource(DrawableIds.camera_switch);

            bottomLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background));
            cancelButton.setImageResource(DrawableIds.ic_take_photo_undo);
            confirmButton.setImageResource(DrawableIds.edit_confirm);

            tipText1.setTextColor(ResourceUtils.getColor(ColorRes.black));
            tipText2.setTextColor(ResourceUtils.getColor(ColorRes.black));
        }

    }

    //设置布局监听，确认布局完成
    private void setupLayoutListener() {
        // A global layout callback can fire many times, so only the first pass with a nonzero size
        // is acted on. The listener removes itself at that point so the camera starts once.
        // Waiting matters because bindCameraUseCases takes the capture resolution from the view's
        // width and height, which are 0 before layout.
        previewView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (previewView == null) return;
                int w = previewView.getWidth();
                int h = previewView.getHeight();
                if (w > 0 && h > 0) {
                    previewWidth = w;
                    previewHeight = h;
                    Logger.log("[CameraX]mPreviewView_width" + w);
                    Logger.log("[CameraX]mPreviewView_height" + h);
                    // 移除监听
                    previewView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // 这里再开始启动相机
                    if (hasRequiredPermissions()) {
                        startCamera(previewView);
                    }
                }
            }
        });

    }


    /**
     * 设置触摸对焦功能
     */
    private void setupTouchFocus() {

        // The LiveData is captured once, and each gesture reads its latest value, so zoom math
        // uses the ratio current at the time of the touch.
        LiveData<ZoomState> zoomState = cameraInfo.getZoomState();

        // This helper turns raw touches on the preview into the tap, double-tap, scale and move
        // callbacks below.
        GestureListener touchHelper = new GestureListener(getContext());
        touchHelper.setCallback(new GestureListener.Callback() {
            @Override
            public void onSingleTap(float x, float y) {
                try {
                    if (previewView == null) return;
                    // Tap coordinates are in view space; the factory maps them to a metering point
                    // the camera understands.
                    MeteringPointFactory factory = previewView.getMeteringPointFactory();
                    if (factory == null) return;
                    MeteringPoint point = factory.createPoint(x, y);
                    // Autofocus only, with no exposure or white-balance region, and cancelled
                    // automatically after 3 seconds.
                    FocusMeteringAction action = new FocusMeteringAction.Builder(point,
                            FocusMeteringAction.FLAG_AF).setAutoCancelDuration(3, TimeUnit.SECONDS).build();
                    // The focus marker is drawn at the tap position right away; its success or
                    // failure styling comes later from the future.
                    focusView.startFocus(new Point((int) x, (int) y));
                    ListenableFuture<FocusMeteringResult> future = cameraControl.startFocusAndMetering(action);
                    // The listener runs only once the future is done, so get() returns without
                    // blocking. Because it runs on the main executor, focusView can be updated
                    // here.
                    future.addListener(() -> {
                        try {
                            FocusMeteringResult result = future.get(); // ← 此处 get() 必须在监听器里
                            if (result.isFocusSuccessful()) {
                                focusView.onFocusSuccess();
                            } else {
                                focusView.onFocusFailed();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }, executor);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onDoubleTap(float x, float y) {
                // Toggles between the widest view and half the linear zoom range. For example,
                // with current 1.0 and minimum 1.0 it jumps to linear 0.5; with any ratio above
                // the minimum it resets to linear 0.
                final float current = zoomState.getValue().getZoomRatio();
                final float min = zoomState.getValue().getMinZoomRatio();

                if (current > min) {
                    cameraControl.setLinearZoom(0f);
                } else {
                    cameraControl.setLinearZoom(0.5f);
                }
            }

            @Override
            public void onScale(float scaleFactor) {
                // Pinch zoom scales the current ratio by the gesture factor; for example, 2.0 with
                // a factor of 1.1 requests 2.2.
                final float current = zoomState.getValue().getZoomRatio();
                cameraControl.setZoomRatio(current * scaleFactor);
            }


            @Override
            public void onSlide(float xChanged, float yChanged) {

            }
        });
        previewView.setOnTouchListener(touchHelper);
    }

    /**
     * Unbinds every use case from the provider; a provider that was never obtained means there is
     * nothing to release.
     */
    private void releaseCamera() {
        try {
            if (cameraProvider != null) {
                cameraProvider.unbindAll();
                Logger.log("[CameraX]releaseCamera~");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化屏幕大小
     */
    public void initScreenSize() {
        // 获取屏幕宽度
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        // The preview height is taken as 4:3 portrait, so a 1080 px wide screen gives 1080 * 4 / 3
        // = 1440.
        int screenWidth = displayMetrics.widthPixels;
        int previewHeight = screenWidth * 4 / 3;
        this.screenWidth = screenWidth;
        this.previewHeightRatio = previewHeight;
        generatePhotoPath();
    }


    //---------------------   CameraX ---------------------------------
    public static VerificationCameraNewFragment newInstance(int type) {
        // 创建Bundle对象
        Bundle args = new Bundle();

        // 向Bundle中添加参数
        args.putInt("type", type);

        // 创建VerificationCameraNewFragment实例
        VerificationCameraNewFragment f = new VerificationCameraNewFragment();

        // 将Bundle作为参数设置给Fragment
        f.setArguments(args);

        // The returned fragment reads "type" back in parseArguments when it is created.
        return f;
    }

    /**
     * The provider arrives asynchronously. Its listener runs on the main executor because CameraX
     * lifecycle binding must happen on the main thread.
     */
    private void startCamera(final PreviewView previewView) {
        if (previewView == null) return;

        final ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(getContext());
        executor = ContextCompat.getMainExecutor(getContext());
        cameraProviderFuture.addListener(() -> bindCameraProvider(cameraProviderFuture, previewView), executor);
    }

    /**
     * If the future failed, the error is only logged, nothing is bound, and the previously stored
     * provider stays as it was.
     */
    private void bindCameraProvider(ListenableFuture<ProcessCameraProvider> cameraProviderFuture, PreviewView previewView) {
        ProcessCameraProvider cameraProvider;
        try {
            cameraProvider = cameraProviderFuture.get();
            this.cameraProvider = cameraProvider;
            bindCamera(cameraProvider, previewView);
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Always passes false, so bindToLifecycle runs on every bind, including after a camera switch.
     */
    private void bindCamera(ProcessCameraProvider cameraProvider, PreviewView previewView) {
        bindCameraUseCases(cameraProvider, previewView, false);
    }


    /**
     * Both hooks leave their builder unchanged; they are called just before each build.
     */
    private void configurePreview(Preview.Builder builder, final CameraSelector selector) {
    }
    private void configureImageCapture(ImageCapture.Builder builder, final CameraSelector selector) {
    }


    /**
     * Builds a fresh preview and capture pair, rebinds it to this fragment for the selected lens,
     * then refreshes the camera handles and touch handling. Any exception is logged, which skips
     * the remaining steps, including setting captureReady.
     */
    private void bindCameraUseCases(ProcessCameraProvider cameraProvider, PreviewView previewView, boolean keepChecking) {
        try {

            Preview.Builder builder = new Preview.Builder();

            ImageCapture.Builder imageBuilder;

            // The capture resolution targets the preview view's current size, for example
            // 1080x1440, and CameraX picks a supported size near it.
            int w= previewView.getWidth();
            int h = previewView.getHeight();

            Logger.log("[CameraX]PSize["+w+","+h+"]");

            imageBuilder = new ImageCapture.Builder().setTargetResolution(new Size(w, h));

            // 与所需摄像头方向对应的相机选择器
            cameraSelector = useBackCamera ? CameraSelector.DEFAULT_BACK_CAMERA : CameraSelector.DEFAULT_FRONT_CAMERA;

            configurePreview(builder, cameraSelector);

            //预览
            preview = builder.build();

            configureImageCapture(imageBuilder, cameraSelector);

            //拍照
            imageCapture = imageBuilder.build();

            // 先解绑所有用例
            cameraProvider.unbindAll();

            // 绑定到生命周期
            if (!keepChecking) {
                // Bound to this fragment's lifecycle, so the camera follows its start and stop
                // without manual calls.
                camera = cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageCapture);
            }

            // Connects the preview output to the view's surface; no frames are shown until this is
            // done.
            preview.setSurfaceProvider(previewView.getSurfaceProvider());

            // 必须在 camera 绑定之后赋值
            cameraInfo = camera.getCameraInfo();
            cameraControl = camera.getCameraControl();

            // 设置触摸监听
            setupTouchFocus();

            // Reached only when every step above succeeded, so the shutter is enabled only with a
            // bound camera.
            captureReady=true;

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Assumes the host is a BaseActivity; when permission is missing it fires the request as a
     * side effect and returns false.
     */
    private boolean hasRequiredPermissions(){
        if(((BaseActivity)getActivity()).hasCameraPermission()){
            return true;
        }else {
            ((BaseActivity)getActivity()).requestCameraPermission();
            return false;
        }
    }

    /**
     * 生成照片存储路径
     */
    private void generatePhotoPath(){
        // Builds the path from the app's "image" subdirectory and the milliseconds since boot, for
        // example .../image/123456789.jpg.
        File f = FileUtils.getDir(AppApplication.getInstance(),"image");
        currentPhotoPath = f.getAbsolutePath()+File.separator+SystemClock.elapsedRealtime()+".jpg";
    }

    /**
     * 拍照
     */
    private void takePicture() {
        // A null imageCapture means the camera was never bound, and the call is ignored.
        if (imageCapture != null) {
            try {
                Date now = new Date(System.currentTimeMillis());
                // The file name is the current time formatted with ImageUtils.DATE_FORMAT plus
                // ".jpeg", placed under the root path's "image" folder.
                String temSuffix = ImageUtils.DATE_FORMAT.format(now)+".jpeg";
                String dir = FileUtils.getRootPath(AppApplication.getInstance())  +File.separator+ "image";
                File folder = new File(dir);
                // mkdirs also creates any missing parent directories; its result is not checked.
                if(!folder.exists()){
                    folder.mkdirs();
                }
                String tempPath= folder.getAbsolutePath()+File.separator+temSuffix;
                File fileSaved = new File(tempPath);

                Logger.log("[CameraX]FilePath="+fileSaved.getAbsolutePath());


                ImageCapture.OutputFileOptions outputFileOptions = new ImageCapture.OutputFileOptions
                        .Builder(fileSaved)
                        .build();


                // The front and back default selectors both carry a facing, so -1 is used only
                // when the selector is missing or has none.
                lensFacing=-1;
                if(cameraSelector!=null&&cameraSelector.getLensFacing()!=null){
                    lensFacing=cameraSelector.getLensFacing();
                }

                // Callbacks run on the main thread, so the saved-image handler may update views
                // directly.
                imageCapture.takePicture(
                        outputFileOptions, CameraXExecutors.mainThreadExecutor(), new ImageCapture.OnImageSavedCallback() {
                            @Override
                            public void onImageSaved(@NonNull ImageCapture.OutputFileResults outputFileResults) {
                                // A null view means the layout is gone, so the saved result is
                                // dropped.
                                if (photoImage==null) {
                                    return;
                                }

                                Uri savedUri = outputFileResults.getSavedUri();
                                // When CameraX reports no URI, the path falls back to the file
                                // that was requested.
                                if (savedUri == null) {
                                    savedUri = Uri.fromFile(fileSaved);
                                }

                                String imgPath = savedUri.getPath();
                                Logger.log("[CameraX]onImageSaved FilePath="+imgPath);
                                Logger.log("[CameraX]认证","拍完照后Img_Path："+imgPath);

                                String oriPath=imgPath;
                                File file = FileUtils.getDir(AppApplication.getInstance(),"image");
                                // The compressed copy goes into an "image_compress" path under the
                                // app's "image" subdirectory. Its returned path, not the original
                                // file, becomes imagePath.
                                String compressPath = file.getAbsolutePath()+File.separator+"image_compress";
                                Logger.log("[CameraX]认证","压缩路径："+"："+compressPath);
                                String outPath = BitmapUtils.compressPhotoFromPath(compressPath,oriPath,300,lensFacing);
                                imagePath=outPath;
                                GlideImageLoader.displayImage(getContext(),imagePath,photoImage);

                                // Shows the taken photo and swaps the bottom bar from the shooting
                                // controls to the upload controls.
                                photoImage.setVisibility(View.VISIBLE);
                                uploadPhotoLayout.setVisibility(View.VISIBLE);
                                takePhotoLayout.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError(@NonNull ImageCaptureException exception) {
                                // Errors are logged and the shutter is enabled again; the layout
                                // stays on the shooting controls.
                                Log.d(TAG, "onError:" + exception.getImageCaptureError());
                                Logger.log("[CameraX]onError="+exception.getImageCaptureError());
                                captureReady=true;
                            }
                        }
                );
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 切换摄像头
     */
    private void switchCamera() {
        // Before the first bind there is no provider, so the tap is ignored and the facing is left
        // unchanged.
        final ProcessCameraProvider provider = this.cameraProvider;
        if (provider == null) {
            return;
        }
        // Flips the lens and then rebinds, and the rebind unbinds the old use cases first.
        useBackCamera=!useBackCamera;
        bindCamera(provider, previewView);
    }


    /**
     * 重拍
     */
    private void retakePhoto() {
        // A new path, the shooting controls, the gesture hint and an enabled shutter restore the
        // state before the shot.
        generatePhotoPath();
        uploadPhotoLayout.setVisibility(View.GONE);
        takePhotoLayout.setVisibility(View.VISIBLE);
        photoImage.setVisibility(View.GONE);
        captureReady=true;

        setGestureVisible(true);


        // Clearing the path makes a later confirm log instead of submitting the discarded photo.
        imagePath="";
    }

    //设置手势状态
    private void setGestureVisible(boolean isShow){
        if(isShow){
            gestureImage.setVisibility(View.VISIBLE);
        }else {
            gestureImage.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes both gesture images for the current verificationType.
     */
    private void refreshGestureImages() {
        updateGestureImages();
    }



    private void updateGestureImages() {
        // 更新手势图片
        switch (verificationType) {
            case 0:
                textGestureImage.setImageResource(DrawableIds.ic_verification_text_gesture_1);
                gestureImage.setImageResource(DrawableIds.ic_verification_gesture_1);
                break;
            case 1:
                textGestureImage.setImageResource(DrawableIds.ic_verification_text_gesture_2);
                gestureImage.setImageResource(DrawableIds.ic_verification_gesture_2);
                break;
            case 2:
                textGestureImage.setImageResource(DrawableIds.ic_verification_text_gesture_3);
                gestureImage.setImageResource(DrawableIds.ic_verification_gesture_3);
                break;
            case 3:
                textGestureImage.setImageResource(DrawableIds.ic_verification_text_gesture_4);
                gestureImage.setImageResource(DrawableIds.ic_verification_gesture_4);
                break;
        }
    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Only request code 103 starts the camera, which completes the start the layout listener
        // put off while permission was missing.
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
        }

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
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
        }

        // When any of the permissions can no longer be requested, a dialog pointing to the app
        // settings is shown.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setRationale("")
                    .build().show();
        }
    }

    @Override
    public void onRequestFailed(int requestCode, @NonNull String permission) {
        super.onRequestFailed(requestCode, permission);
    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void onVisible() {

    }

    @Override
    public void onFirstHidden() {
    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void onClick(View view) {
        // Clicks are dispatched by view id; the back button closes the whole host activity.
        int id = view.getId();
        //退出
        if (id == ResourceIds.iv_back) {
            getActivity().finish();
            //拍照
        } else if (id == ResourceIds.iv_done) {
            // captureReady is cleared as soon as the capture starts, so repeated taps before the
            // save finishes cannot start a second capture.
            if(captureReady)
            {
                takePicture();
                captureReady=false;
            }

            //切换摄像头
        } else if (id == ResourceIds.iv_camera_switch) {
            switchCamera();
        } else if (id == ResourceIds.tv_help) {
            // 帮助按钮无操作

            //重新拍照
        } else if (id == ResourceIds.iv_cancel) {
            retakePhoto();
            //照片确认
        } else if (id == ResourceIds.iv_confirm) {
            // An empty path, either before any capture or after a retake, only logs.
            if (TextUtils.isEmpty(imagePath)) {
                Logger.log("认证","图片路径为null！！！！");
            }else {
                // The host must be a VerificationPhotoActivity, which receives the compressed
                // image path for the face check.
                Logger.log("认证","图片路径："+imagePath);

                ((VerificationPhotoActivity) getActivity()).checkFace(imagePath);
            }
        }
    }


    @Override
    public void onDestroyView() {
        // The camera is unbound before the base class tears down the view.
        releaseCamera();
        super.onDestroyView();
    }
}
