/*
 * Runs a camera preview on a SurfaceView, captures a single preview frame as the verification
 * photo, and lets the user retake it or confirm it to the host VerificationPhotoActivity. Camera
 * work goes through the CameraManager singleton. A Handler receives its callbacks: frame data as
 * message 13 and autofocus as message 15. A delayed message 11 restores autofocus five seconds
 * after a touch focus. The preview opens in onResume, either at once if the surface already exists
 * or later from surfaceCreated, and is released in onPause. The previewing flag gates capture so
 * one tap takes one frame, and capturedPath holds the saved file until confirm or retake.
 */
package co.lorsalin.hookup.module.verification.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;

import app.util.BitmapUtils;
import app.util.FileUtils;
import app.util.Logger;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.base.BaseFragment;
import co.lorsalin.hookup.utils.image.glide.GlideImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.camera.BitmapProcessor;
import app.camera.CameraManager;
import app.camera.FocusHelper;

/**
 * 认证拍照界面
 */
public class VerificationCameraFragment extends BaseFragment implements View.OnClickListener, SurfaceHolder.Callback {

    SurfaceView surfaceView;
    FrameLayout frameLayout;
    /**
     * 拍好的照片
     */
    ImageView photoView;
    /**
     * 拍照布局
     */
    RelativeLayout takePhotoLayout;

    /**
     * 上传照片布局
     */
    RelativeLayout uploadPhotoLayout;
    /**
     * 手势文字图片
     */
    ImageView textGestureImage;
    /**
     * 手势图片
     */
    ImageView gestureImage;
    LinearLayout tipsLayout;

    /**
     * 拍照图片路径
     */
    private static String imagePath;
    private Uri albumUri;
    /**
     * 拍照后保存的图片路径
     */
    private String capturedPath;
    /**
     * 预览的SurfaceHolder
     */
    private SurfaceHolder surfaceHolder;
    /**
     * 当前的摄像头ID
     */
    private int cameraId = 1;
    /**
     * 是否自动对焦
     */
    public boolean autoFocus = true;
    /**
     * surfaceView大小
     */
    private float screenWidth;
    private float screenHeight;
    /**
     * Created at the end of setListeners; the touch listener installed earlier in that method
     * reads it only when a touch arrives.
     */
    private FocusHelper touchFocusHelper;
    /**
     * 是否surface已经可用
     */
    private boolean surfaceReady;
    /**
     * 是否是预览状态
     */
    private boolean previewing = false;
    /**
     * 手势类型
     */
    private int gestureType;

    /**
     * 设置手势是否可见
     *
     * @param visibility 是否可见
     */
    private void setGestureVisible(boolean visibility) {
        if (visibility)
            gestureImage.setVisibility(View.VISIBLE);
        else
            gestureImage.setVisibility(View.GONE);

    }

    /**
     * 请求拍照，取一帧预览画面
     */
    private void takePicture() {
        // Asks CameraManager to deliver one preview frame to handler as message 13; the frame
        // arrives later in handleMessage, not here.
        CameraManager.getInstance().requestPreviewFrame(handler, 13);
    }

    /**
     * 生成图片并压缩保存
     *
     * @param data
     * @param width
     * @param height
     */
    private void processPreviewFrame(byte[] data, int width, int height) {
        // data is an NV21 frame of width by height. It is compressed to a JPEG at quality 100,
        // decoded back as an RGB_565 bitmap, adjusted for cameraId, and saved under the temp app
        // directory.
        Logger.log("decode: data " + data.length);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = new java.util.Date();
        String dateNowStr = sdf.format(d);
        YuvImage yuvImage;
        Bitmap bitmap;
        try {
            Logger.log("img_path-" + imagePath);
            // The row stride given to YuvImage equals the frame width, with no padding between
            // rows; for example, a 640x480 frame uses stride 640.
            int stride = width;
            yuvImage = new YuvImage(data, ImageFormat.NV21, stride, height, (int[]) null);
            ByteArrayOutputStream pathByteOS = new ByteArrayOutputStream();
            // The Rect covers the whole frame, so nothing is cropped at this step.
            yuvImage.compressToJpeg(new Rect(0, 0, width, height), 100, pathByteOS);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            bitmap = BitmapFactory.decodeByteArray(pathByteOS.toByteArray(), 0, pathByteOS.toByteArray().length, options);
            pathByteOS.close();
            Bitmap cameraBitmap = BitmapProcessor.getInstance().rotateForCamera(cameraId, bitmap);
            String path = FileUtils.getDir(AppApplication.getInstance(), "temp").getAbsolutePath() + File.separator;
            // imagePath is only logged in this method; the file actually used is the one
            // compressToSizeLimit returns, which becomes capturedPath.
            String img_path = BitmapUtils.compressToSizeLimit(path, cameraBitmap, 150);
            showCapturedImage(dateNowStr, img_path);
        } catch (Exception e) {
            // Any failure here is printed, the layouts are not switched, and capture is enabled again.
            e.printStackTrace();
            previewing = true;
        }
    }

    /**
     * 打开相机并开始预览
     *
     * @param holder
     * @param cameraId
     */
    private void openCamera(SurfaceHolder holder, int cameraId) {
        try {
            // open, startPreview and the first autofocus request run in this order; previewing is
            // set only if all three succeed, because an exception skips it.
            CameraManager.getInstance().open(holder, cameraId);
            CameraManager.getInstance().startPreview();
            // Message 15 comes back to handleMessage, which repeats the request while autoFocus is
            // true, forming a continuous focus loop.
            CameraManager.getInstance().requestAutoFocus(handler, 15);
            previewing = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据手势类型更新手势图片
     */
    private void updateGestureImage() {
        // Case 3 is handled here although VerificationActivity only produces 0 to 2; a value
        // outside 0 to 3 leaves both images unchanged.
        switch (gestureType) {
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

    /**
     * 设置触摸聚焦,设置完后更新手势图片
     */
    private void setupTouchFocus() {
        // Clearing autoFocus stops handleMessage from re-requesting autofocus. Removing any
        // pending message 11 first means repeated touches restart the delay instead of stacking
        // several restores.
        surfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                autoFocus = false;
                handler.removeMessages(11);
                // 手动聚焦之后，5秒后将聚焦模式设置为自动聚焦
                handler.sendEmptyMessageDelayed(11, 5000L);
                return touchFocusHelper.handleTouchFocus(motionEvent, CameraManager.getInstance().getCamera(), surfaceView.getWidth(), surfaceView.getHeight(), frameLayout);
            }
        });
        // The gesture images are set once, from the type read in parseArguments.
        updateGestureImage();
    }

    /**
     * 释放相关资源
     */
    private void releaseCamera() {
        try {
            CameraManager.getInstance().stopPreview();
            CameraManager.getInstance().release();
            // The callback is removed only when the surface is not ready; while it is ready, the
            // callback stays so surfaceDestroyed can still clear surfaceReady.
            if (surfaceView != null && !surfaceReady) {
                surfaceView.getHolder().removeCallback(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message message) {
            // Cases that break fall through to the autofocus re-request below, while message 13
            // returns early so a capture never triggers another focus.
            if (message != null) {
                switch (message.what) {
                    case 15: //自动聚焦
                        break;
                    case 11: //恢复自动聚焦
                        autoFocus = true;
                        Logger.log("mIsAutoFocus: " + autoFocus);
                        break;
                    case 13: //预览回调到的图片
                        processPreviewFrame((byte[]) message.obj, message.arg1, message.arg2);
                        return true;
                    default:

                        // Unknown codes are reported as not handled.
                        return false;
                }
                // After message 15 this keeps the focus loop going; after message 11 it restarts
                // the loop that a touch had stopped.
                if (autoFocus) {
                    CameraManager.getInstance().requestAutoFocus(handler, 15);
                }
                return true;
            } else {
                return false;
            }
        }
    });

    /**
     * 创建保存路径
     */
    private void createImagePath() {
        // elapsedRealtime in milliseconds gives each capture a new file name, such as
        // 123456789.jpg. The field is static, so every instance shares it.
        imagePath = FileUtils.getDir(AppApplication.getInstance(), "image").getAbsolutePath()
                + File.separator + SystemClock.elapsedRealtime() + ".jpg";
    }

    /**
     * 重置为可拍照的状态
     */
    private void resetToCapture() {
        // A fresh imagePath is made for the next shot, and capturedPath is cleared so confirm does
        // nothing until a new photo is saved.
        createImagePath();
        uploadPhotoLayout.setVisibility(View.GONE);
        takePhotoLayout.setVisibility(View.VISIBLE);
        photoView.setVisibility(View.GONE);
        // Only the flag is reset to re-enable capture; no CameraManager call is made here.
        previewing = true;
        setGestureVisible(true);
        capturedPath = "";
    }

    /**
     * 开始预览
     */
    private void startPreview() {
        try {
            if (surfaceView != null) {
                surfaceHolder = surfaceView.getHolder();
                // If the surface already exists, the camera opens now; otherwise surfaceCreated
                // opens it once the surface arrives.
                if (surfaceReady) {
                    openCamera(surfaceHolder, cameraId);
                } else {
                    //预览画面做回调
                    surfaceHolder.addCallback(this);
                    surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示当前拍下来的图片,并隐藏手势图片
     *
     * @param dateNowStr
     * @param img_path
     */
    private void showCapturedImage(String dateNowStr, String img_path) {
        Logger.log("认证", "拍完照后Img_Path：" + img_path);
        capturedPath = img_path; //保存拍照图片
        // The saved file is shown over the preview, and the upload layout replaces the capture
        // controls.
        GlideImageLoader.displayImage(getContext(), img_path, photoView);
        photoView.setVisibility(View.VISIBLE);
        uploadPhotoLayout.setVisibility(View.VISIBLE);
        takePhotoLayout.setVisibility(View.GONE);
        setGestureVisible(false);
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.fragment_camera_verification;
    }

    @Override
    protected void parseArguments() {
        // Without arguments gestureType stays 0, the same value as the missing-key default.
        Bundle bundle = getArguments();
        if (bundle != null) {
            //接收手势类型,并以默认类型为准
            gestureType = bundle.getInt("type", 0);
        }
    }

    /**
     * 1. 设置触摸聚焦
     *
     * @param
     */
    @Override
    public void setListeners() {
        // initScreenSize also creates the first imagePath. CameraManager.init runs before
        // getDefaultCameraId, and the id it returns replaces the field's initial value of 1.
        initScreenSize();
        setupTouchFocus();
        albumUri = Uri.fromFile(new File(getContext().getExternalCacheDir(),
                getString(StringIds.ysq_album_zoom)));
        CameraManager.init(getContext());
        cameraId = CameraManager.getDefaultCameraId();
        touchFocusHelper = new FocusHelper();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        photoView = (ImageView) rootView.findViewById(ResourceIds.iv_photo);
        frameLayout = (FrameLayout) rootView.findViewById(ResourceIds.frame_layout);
        textGestureImage = (ImageView) rootView.findViewById(ResourceIds.iv_text_gesture);
        surfaceView = (SurfaceView) rootView.findViewById(ResourceIds.surfaceView);
        gestureImage = (ImageView) rootView.findViewById(ResourceIds.iv_gesture);
        takePhotoLayout = (RelativeLayout) rootView.findViewById(ResourceIds.layout_op_take_photo);
        uploadPhotoLayout = (RelativeLayout) rootView.findViewById(ResourceIds.layout_op_upload_photo);
        tipsLayout = (LinearLayout) rootView.findViewById(ResourceIds.layout_text_gesture_tips);
    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void onRequestFailed(int requestType, String errorMsg) {
        super.onRequestFailed(requestType, errorMsg);
    }

    /**
     * 点击事件处理
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceIds.iv_back) getActivity().finish();
        else if (id == ResourceIds.iv_done) { //当前是预览状态才拍照
            if (previewing) {//预览状态
                takePicture();//拍摄图片
                // Cleared right away so extra taps before the frame arrives do not request more
                // frames.
                previewing = false;
            }
        } else if (id == ResourceIds.iv_camera_switch) {//切换摄像头
            // Switching is allowed in either state, and openCamera sets previewing back to true
            // when it succeeds.
            switchCamera(); //切换摄像头
        } else if (id == ResourceIds.tv_help) { //帮助

        } else if (id == ResourceIds.iv_cancel) { //取消，重新拍照
            resetToCapture();
        } else if (id == ResourceIds.iv_confirm) { //确定照片
            // Confirm works only after showCapturedImage has stored a path. The cast requires the
            // host to be VerificationPhotoActivity and throws with any other activity.
            if (!TextUtils.isEmpty(capturedPath)) {

                Logger.log("认证", "图片路径：" + capturedPath);
                ((VerificationPhotoActivity) getActivity()).onFaceChecked(capturedPath, true);
            } else {
                Logger.log("认证", "图片路径为null！！！！");
            }

        }

    }

    @Override
    public void onFirstHidden() {

    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // The camera is released on every pause, and onResume opens it again through startPreview.
        releaseCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        startPreview();
    }

    /**
     * 计算预览区域大小并创建图片路径
     */
    public void initScreenSize() {
        int screenw = getContext().getResources().getDisplayMetrics().widthPixels;
        screenWidth = screenw;
        // Height is taken as 4:3 of the width; for example, 1080 px wide gives 1080 * 4 / 3 =
        // 1440, computed in int arithmetic before it is stored as a float.
        screenHeight = screenw * 4 / 3;
        createImagePath();
    }

    /**
     * surface创建后打开相机
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The surfaceReady check keeps a repeated callback from opening the camera twice.
        if (!surfaceReady) {
            surfaceReady = true;
            openCamera(holder, cameraId);
        }
    }

    /**
     * surface销毁时标记为不可用
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera itself is not released here; onPause does that.
        surfaceReady = false;
    }

    /**
     * 在surface的大小发生改变时激发
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public void onVisible() {

    }

    /**
     * 切换摄像头(先释放相机,再重新打开)
     */
    public void switchCamera() {
        CameraManager.getInstance().stopPreview();
        CameraManager.getInstance().release();
        cameraId = CameraManager.getNextCameraId(cameraId);
        Log.i("CameraId", String.valueOf(cameraId));
        // If surfaceHolder is still null because startPreview never ran, the camera stays closed
        // after the switch, while cameraId has already moved to the next id.
        if (surfaceHolder != null) {
            openCamera(surfaceHolder, cameraId);
        }
    }
}
