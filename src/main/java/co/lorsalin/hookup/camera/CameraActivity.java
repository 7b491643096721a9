/*
 * Captures a still photo from a camera preview and hands it to a photo editor. The CameraProxy
 * comes from the CameraSurfaceView. A click on the done button calls takePicture, and
 * pictureCallback then restarts the preview and builds a timestamped path under the app's "image"
 * directory. SaveBitmapTask decodes, rotates and writes the JPEG off the main thread, then
 * onPhotoSaved opens the editor with both a content URI and the raw path. savedPath is shared
 * between the callback and the task, and the activity stays subscribed to MediaEditFinishEvent
 * from onStart to onDestroy so it closes when editing finishes.
 */
package co.lorsalin.hookup.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.event.MediaEditFinishEvent;

import co.lorsalin.hookup.base.BaseView;

import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;
import app.res.StyleRes;

import app.util.FileUtils;
import app.util.Logger;
import app.util.ResourceUtils;

import photo.CameraProxy;
import photo.ImageUtils;

import app.presenter.PresenterImpl;
import app.presenter.PresenterContract;

import theme.ThemeUtils;

import java.io.File;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class CameraActivity extends BaseActivity implements View.OnClickListener, BaseView {
    /**
     * Read from the "is_verify" extra; in readIntentArgs it triggers a camera switch, and in
     * openEditor it selects which bundle is built.
     */
    private boolean isVerify;
    private int photoType;
    /**
     * Set to -1 only when extras exist but lack "id"; with no extras at all it keeps the field
     * default of 0.
     */
    private long recordId;

    private int timeoutMs = 15000;
    private boolean isCapturing;
    private long durationMs = 15000L;
    /**
     * Equals 150 ms, one hundredth of the 15000 ms duration.
     */
    private long tickMs = 15000L / 100L;

    CameraSurfaceView cameraView;

    ImageView switchButton;

    ImageView backButton;

    ImageView doneButton;

    /**
     * Null until initCamera runs; most callers check for null before using it.
     */
    private CameraProxy cameraProxy;
    public PresenterContract presenter;

    private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * Written in pictureCallback before SaveBitmapTask starts, then read by the task and by
     * onPostExecute; a new capture overwrites it.
     */
    private String savedPath;

    private float screenWidth;
    /**
     * Computed in int before widening, so a 1080 px width gives 4320 / 3 = 1440, and 1081 gives
     * 4324 / 3 = 1441 (the fraction is dropped).
     */
    private float previewHeight;

    /**
     * Issues the request and reports false when permission is missing; a later grant for code 103
     * calls initCamera again.
     */
    private boolean checkPermissions() {
        if (!hasCameraPermission()) {
            requestCameraPermission();
            return false;
        }
        return true;
    }

    private void setupListeners() {
    }

    private Uri getFileUri(final File file) {
        // The authority must match a declared FileProvider, or FileProvider throws
        // IllegalArgumentException.
        return FileProvider.getUriForFile(this, getPackageName() + ".file.provider", file);
    }

    private void initCamera() {
        // Only fetches the proxy, so calling it again after a permission grant is harmless.
        cameraProxy = cameraView.getCameraProxy();
    }

    private void readIntentArgs() {
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            recordId = bundle.getLong("id", -1);
            isVerify = bundle.getBoolean("is_verify", false);
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        previewHeight = dm.widthPixels * 4 / 3;
        // Verify mode switches the camera once at start and restarts the preview on the view's
        // surface.
        if (isVerify) {//验证
            restartPreview();
        }
    }

    private void initState() {

    }

    private void releaseCamera() {
        if (cameraProxy != null) {
            cameraProxy.release();
        }
    }

    private void onPhotoSaved(String filePath) {
        openEditor(getFileUri(new File(filePath)), filePath);
    }

    private void restartPreview() {
        if (cameraProxy != null && cameraView != null) {
            // The preview is restarted after the switch, so the surface shows the newly selected
            // camera; this is used by the switch click and by verify mode.
            cameraProxy.switchCamera();
            cameraProxy.startPreview(cameraView.getHolder());
        }
    }

    private void takePicture() {
        Logger.log("拍照：。。。。");
        // The captured frame arrives asynchronously in pictureCallback.
        if (isCapturing) {
            return;
        }

        if (cameraProxy != null) {
            isCapturing = cameraProxy.takePicture(pictureCallback);
        }

    }

    private final Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] bytes, Camera camera) {
            // android.hardware.Camera stops the preview after a capture, so it is restarted here
            // before saving.
            cameraProxy.startPreview(cameraView.getHolder());
            // Two captures that format to the same timestamp get the same name, and the later save
            // replaces the earlier file.
            String name = ImageUtils.DATE_FORMAT.format(new Date(System.currentTimeMillis())) + ".jpg";
            String outputDir = FileUtils.getRootPath(AppApplication.getInstance()) + File.separator + "image";
            final File directory = new File(outputDir);
            if (!directory.exists()) {
                // mkdirs also creates any missing parent directories.
                directory.mkdirs();
            }
            String dir = directory.getAbsolutePath();
            savedPath = dir + File.separator + name;
            // Decoding, rotating and writing run on a background thread to keep the UI responsive.
            new SaveBitmapTask().execute(bytes);
        }
    };


    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_camera;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only code 103 acts, by fetching the camera proxy; the other codes only log.
        switch (requestCode) {
            case 102:
                Logger.log("[Permissions] 已获取WRITE_EXTERNAL_STORAGE和READ_EXTERNAL_STORAGE权限");
                break;
            case 103:
                Logger.log("[Permissions] 已获取CAMERA权限");
                initCamera();
                break;
            case 106:
                Logger.log("[Permissions] 已获取STORAGE_AND_RECORD_CAMERA权限");
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFailed(int requestCode, String errorMsg) {
        super.onRequestFailed(requestCode, errorMsg);

    }

    @Override
    public void initViews() {
        cameraView = findViewById(ResourceIds.surfaceView);
        switchButton = findViewById(ResourceIds.iv_camera_switch);
        backButton = findViewById(ResourceIds.iv_camera_back);
        doneButton = findViewById(ResourceIds.iv_done);
        // Only the done button gets this listener.
        doneButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Detached again in releaseResources.
        presenter = new PresenterImpl(this);
    }

    public void openEditor(Uri imageUri, String realPath) {
        // A null or empty path does nothing; otherwise the non-verify branch opens
        // EditPhotoActivity with the path and from_edit_profile false.
        if (!TextUtils.isEmpty(realPath)) {
            if (isVerify) {
                final Bundle bundle = new Bundle();
                bundle.putString("path", realPath);
                bundle.putInt("type", photoType);

            } else {
                Bundle bundle = new Bundle();
                bundle.putString("path", realPath);
                bundle.putBoolean("from_edit_profile", false);
                openActivityWithBundle(EditPhotoActivity.class, bundle);
            }
        }
    }


    @Override
    protected void applyFullscreen() {
        ThemeUtils.setTranslucentStatusBar(this, null);
        ThemeUtils.setLightStatusBar(this);
    }

    @Override
    public void applyThemeMode(int themeMode) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        String title = "";
        // The rationale text is chosen per request code.
        switch (requestCode) {
            case 106:
                Logger.log("[Permissions] 已拒绝STORAGE_AND_RECORD_CAMERA权限");
                break;
            case 103:
                Logger.log("[Permissions] 已拒绝CAMERA权限");
                title = ResourceUtils.getString(StringIds.rationale_camera_rejected);
                break;
            case 102:
                Logger.log("[Permissions] 已拒绝WRITE_EXTERNAL_STORAGE和READ_EXTERNAL_STORAGE权限");
                title = ResourceUtils.getString(StringIds.rationale_camera_roll_rejected);
            default:
                break;
        }
        // The settings dialog appears only when some permission is permanently denied, since
        // asking again would not show the system prompt.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setRationale(title).setThemeResId(StyleRes.MyAlertDialog).build().show();
        }

    }

    @Override
    public void init() {
        // The result is ignored, so the camera setup below runs whether or not permission is
        // present yet.
        checkPermissions();
        // Needs cameraView, which initViews assigns; it runs before readIntentArgs so a
        // verify-mode restart has a proxy.
        initCamera();
        readIntentArgs();
        initState();
        setupListeners();
    }


    @Override
    public void onClick(View v) {
        // Compares the clicked view's id against the done, switch and back ids.
        final int id = v.getId();
        if (id == ResourceIds.iv_done) {
            takePicture();
        } else if (id == ResourceIds.layout_camera_switch) {
            restartPreview();
        } else if (id == ResourceIds.layout_camera_back) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the camera in onDestroy.
        releaseCamera();
        // The isRegistered check pairs with the one in onStart, so unregistering only happens
        // after a registration.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    @Subscribe(threadMode = (ThreadMode.MAIN))
    public void onEventMainThread(MediaEditFinishEvent event) {
        Logger.log("######事件接收:########\n" + event.toString());
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        //注册事件接收
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void releaseResources() {
        if (presenter != null) {
            presenter.detachView();
        }
    }


    /**
     * 保存图片
     */
    private class SaveBitmapTask extends AsyncTask<byte[], Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading();
        }

        @Override
        protected Void doInBackground(byte[]... bytes) {
            final long start = System.currentTimeMillis();

            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes[0], 0, bytes[0].length);
            Logger.log("lucky_tag", "BitmapFactory.decodeByteArray time: " + (System.currentTimeMillis() - start));
            final Camera.CameraInfo camInfo = new Camera.CameraInfo();
            if (cameraProxy.isFrontCamera()) {
                Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, camInfo);
            } else {
                Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, camInfo);
            }
            int rotation = cameraProxy.getRotation();
            Logger.log("lucky_tag", "rotation: " + rotation);
            bitmap = ImageUtils.rotateBitmap(bitmap, rotation, cameraProxy.isFrontCamera(), true);
            final long rotateTime = System.currentTimeMillis();
            Logger.log("lucky_tag", "rotateBitmap time: " + (System.currentTimeMillis() - rotateTime));
            long ss = System.currentTimeMillis();
            ImageUtils.saveBitmap(bitmap, savedPath);
            Logger.log("lucky_tag", "saveBitmap time: " + (System.currentTimeMillis() - ss));
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            hideLoading();
            isCapturing = false;
            onPhotoSaved(savedPath);
        }
    }
}
