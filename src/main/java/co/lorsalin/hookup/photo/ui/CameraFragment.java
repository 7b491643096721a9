/*
 * Shows a live camera preview on a SurfaceView through the CameraManager singleton. A shutter tap
 * captures one preview frame, writes it as a rotated JPEG file and opens the crop screen on it.
 * The camera follows the fragment's lifecycle: onResume opens it, or waits for surfaceCreated if
 * the surface is not ready yet, and onPause stops and releases it. A single Handler carries
 * captured frames (message 13), the repeating auto-focus request (15) and the timeout that resumes
 * auto focus after a touch (11). setListeners must run before the camera opens, because it
 * initialises CameraManager, the output paths and the focus helper.
 */
package co.lorsalin.hookup.photo.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseFragment;

import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;

import app.util.FileUtils;
import app.util.Logger;

import ucrop.res.UCropBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.camera.BitmapProcessor;
import app.camera.CameraManager;
import app.camera.FocusHelper;
import photo.ImageUtils;

/**
 * 拍摄头像fragment
 *
 */
public class CameraFragment extends BaseFragment implements View.OnClickListener, SurfaceHolder.Callback {

    /**
     * Starts as the front camera; setListeners replaces it with CameraManager.getDefaultCameraId.
     */
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;

    /**
     * A surface touch clears it; message 11, five seconds later, sets it again.
     */
    public boolean isAutoFocus = true;
    private SurfaceHolder surfaceHolder;
    /**
     * Only a successful openCamera sets it, and a shutter tap clears it, so each open yields one
     * capture.
     */
    private boolean canTakePicture = false;
    /**
     * Static, so all instances share it; initParams gives it a new name based on elapsedRealtime.
     */
    private static String imagePath;
    private FocusHelper focusHelper;
    private float screenWidth;
    private float screenHeight;
    private Uri albumUri;
    private boolean fromEditProfile;

    /**
     * Bound to the looper of the thread that builds the fragment; unhandled messages return false.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg != null) {
                switch (msg.what) {
                    case 13: //拍照解码
                        // obj carries the NV21 frame bytes, arg1 its width and arg2 its height.
                        decodeFrame((byte[]) msg.obj, msg.arg1, msg.arg2);
                        return true;
                    case 11:
                        // Touch focus timed out: resume auto focus
                        isAutoFocus = true;
                        Logger.log("mIsAutoFocus: " + isAutoFocus);
                        // fall through
                    case 15:
                        // Periodic auto focus request
                        if (isAutoFocus) {
                            CameraManager.getInstance().requestAutoFocus(handler, 15);
                        }
                        return true;
                }
            }
            return false;
        }
    });
    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed; it decides whether startPreview opens
     * the camera now or waits.
     */
    private boolean surfaceReady;

    @Override
    protected void parseArguments() {
        // Reads the flag stored by newInstance; the "info" string is not read here.
        Bundle args = getArguments();
        if (args != null) {
            fromEditProfile = args.getBoolean("from_edit_profile", false);
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.fragment_camera;
    }

    @Override
    public void initView() {

    }

    @Override
    public void onFirstHidden() {

    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public void initData() {
        frameLayout = (FrameLayout) rootView.findViewById(ResourceIds.frame_layout);
        surfaceView = (SurfaceView) rootView.findViewById(ResourceIds.surfaceView);
        switchButton = (ImageView) rootView.findViewById(ResourceIds.iv_camera_switch);
        doneButton = (ImageView) rootView.findViewById(ResourceIds.iv_done);
        backLayout = (LinearLayout) rootView.findViewById(ResourceIds.layout_camera_back);
        switchLayout = (LinearLayout) rootView.findViewById(ResourceIds.layout_camera_switch);

        doneButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        switchLayout.setOnClickListener(this);
    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void onVisible() {
    }

    @Override
    public void onInvisible() {
    }

    @Override
    public void setListeners() {
        initParams();
        initTouchFocus();
        // Crop output goes into the external cache directory.
        albumUri = Uri.fromFile(new File(getContext().getExternalCacheDir(), getString(StringIds.ysq_album_zoom)));

        CameraManager.init(getContext());
        cameraId = CameraManager.getDefaultCameraId();
        focusHelper = new FocusHelper();
    }

    private void takePicture() {
        CameraManager.getInstance().requestPreviewFrame(handler, 13);
    }

    /**
     * Pipeline: NV21 to JPEG at quality 100, then decoded to an RGB_565 bitmap, rotated for
     * cameraId, saved to imagePath and passed to the crop screen. Any exception is printed and the
     * capture stops there.
     */
    private void decodeFrame(final byte[] data, final int wi, final int he) {
        Logger.log("decode: data " + data.length);
        String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        try {
            String img_path = imagePath;
            Logger.log("img_path-" + img_path);
            YuvImage image = new YuvImage(data, ImageFormat.NV21, wi, he, null);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            image.compressToJpeg(new Rect(0, 0, wi, he), 100, stream);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap bitmap = BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.toByteArray().length, options);
            stream.close();
            bitmap = BitmapProcessor.getInstance().rotateForCamera(cameraId, bitmap);
            ImageUtils.saveBitmap(bitmap, img_path);
            onImageSaved(timeStamp, img_path);
        } catch (Exception e) {
            e.printStackTrace();
            canTakePicture = true;
        }

    }

    private void onImageSaved(final String timeStamp, final String img_path) {
        Uri imageUri = getFileUri(new File(img_path));
        startCrop(imageUri, img_path);
    }

    private Uri getFileUri(File file) {
        // The authority is the package name plus ".file.provider"; FileProvider accepts it only if
        // it matches a provider declared in the manifest.
        return FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".file.provider", file);
    }

    public void switchCamera() {
        // The current camera is stopped and released before the next id opens. With no holder yet,
        // the new id waits for the next startPreview.
        CameraManager.getInstance().stopPreview();
        CameraManager.getInstance().release();
        cameraId = CameraManager.getNextCameraId(cameraId);
        Log.i("CameraId", String.valueOf(cameraId));
        if (surfaceHolder != null) {
            openCamera(surfaceHolder, cameraId);
        }
    }

    private void openCamera(SurfaceHolder holder, int cameraId) {
        // Order: open on the holder, start preview, start the auto-focus loop, then enable the
        // shutter. A failure leaves canTakePicture unchanged.
        try {
            CameraManager.getInstance().open(holder, cameraId);
            CameraManager.getInstance().startPreview();
            CameraManager.getInstance().requestAutoFocus(handler, 15);
            canTakePicture = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    FrameLayout frameLayout;
    SurfaceView surfaceView;
    ImageView switchButton;
    ImageView doneButton;
    LinearLayout backLayout;
    LinearLayout switchLayout;

    private void initTouchFocus() {
        surfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Pause auto focus for 5s after a touch focus
                isAutoFocus = false;
                // Removing the pending 11 first restarts the five-second window on every touch
                // instead of stacking timeouts.
                handler.removeMessages(11);
                handler.sendEmptyMessageDelayed(11, 5000L);
                return focusHelper.handleTouchFocus(event,
                        CameraManager.getInstance().getCamera(),
                        surfaceView.getWidth(),
                        surfaceView.getHeight(),
                        frameLayout);
            }
        });
        if(AppGlobal.isDarkMode()){
            switchButton.setImageResource(DrawableIds.camera_switch_dark);
            doneButton.setImageResource(DrawableIds.camera_done_dark);
        }
    }

    public void initParams() {
        // Integer arithmetic gives a 3:4 target; for example, width 1080 gives height 1080*4/3 =
        // 1440.
        int widthPixels = getContext().getResources().getDisplayMetrics().widthPixels;
        screenWidth = widthPixels;
        screenHeight = widthPixels * 4 / 3;
        imagePath = FileUtils.getDir(AppApplication.getInstance(), "image")
                .getAbsolutePath() + File.separator + SystemClock.elapsedRealtime() + ".jpg";
    }

    public static CameraFragment newInstance(String info, boolean fromEditProfile) {
        Bundle bundle = new Bundle();
        bundle.putString("info", info);
        bundle.putBoolean("from_edit_profile", fromEditProfile);
        CameraFragment fragment = new CameraFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.iv_done) {
            // Clearing the flag stops repeated taps from requesting more frames before the first
            // arrives; only openCamera sets it again.
            if (canTakePicture) {
                takePicture();
                canTakePicture = false;
            }
        } else if (id == ResourceIds.layout_camera_switch) {
            switchCamera();
        } else if (id == ResourceIds.layout_camera_back) {
            getActivity().finish();
        }

    }

    private void releaseCamera() {
        // If the surface is not ready, the callback is removed so a later surfaceCreated cannot
        // open the camera while paused; startPreview adds it again.
        try {
            CameraManager.getInstance().stopPreview();
            CameraManager.getInstance().release();
            if (surfaceView != null && !surfaceReady) {
                surfaceView.getHolder().removeCallback(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startPreview() {
        // With a ready surface the camera opens at once; otherwise this registers for
        // surfaceCreated, which does the opening.
        try {
            if (surfaceView != null) {
                surfaceHolder = surfaceView.getHolder();
                if (surfaceReady) {
                    openCamera(surfaceHolder, cameraId);
                } else {
                    surfaceHolder.addCallback(this);
                    surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        releaseCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        startPreview();
    }

    public void startCrop(Uri uri, String imgPath) {
        // Crops to a 3:4 ratio, capped at screenWidth by screenHeight, for example 1080 by 1440.
        UCropBuilder.of(uri, albumUri)
                .withAspectRatio(3.0F, 4.0F)
                .withMaxResultSize((int) screenWidth, (int) screenHeight)
                .withFromEdit(fromEditProfile)
                .withImagePath(imgPath)
                .withActivityClass(CropNewActivity.class)
                .start(getActivity());
    }

    @Override
    public void onRequestFailed(int code, String response) {
        super.onRequestFailed(code, response);

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard allows one open per surface lifetime, even if the callback fires again.
        if (!surfaceReady) {
            surfaceReady = true;
            openCamera(holder, cameraId);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Only resets the flag; the camera itself is released in onPause.
        surfaceReady = false;
    }
}
