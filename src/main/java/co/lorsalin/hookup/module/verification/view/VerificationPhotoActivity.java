/*
 * Runs the photo step of identity verification. It reads the gesture type from the intent, makes
 * sure camera permission is held, and then hosts a VerificationCameraNewFragment built for that
 * type. A captured photo path comes back through checkFace, which runs ML Kit face detection and
 * passes the path and a has-face flag to onFaceChecked, which starts the upload service. The
 * result returns as a MediaUploadEvent on EventBus, registered in onStart and unregistered in
 * onDestroy, which clears the loading state and can close the screen. Permission callbacks either
 * resume the flow or abandon it.
 */
package co.lorsalin.hookup.module.verification.view;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;
import app.res.StyleRes;
import app.util.Logger;
import app.util.ResourceUtils;
import app.util.SentryReporter;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.event.MediaUploadEvent;
import co.lorsalin.hookup.entity.event.RefreshEvent;
import co.lorsalin.hookup.module.register.view.RegisterAddVoiceActivity;
import co.lorsalin.hookup.service.UploadMediaService;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetector;
import com.google.mlkit.vision.face.FaceDetectorOptions;

import java.io.File;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import theme.ThemeUtils;

/**
 * @description 身份认证拍照
 */
public class VerificationPhotoActivity extends BaseActivity {
    LinearLayout photoRoot;
    private VerificationCameraNewFragment cameraFragment;
    private String photoPath;
    /**
     * Gesture type from the intent extra "type", or 0 when absent; it is passed both to the camera
     * fragment and to the upload call.
     */
    private int type;
    private boolean fromRegister;

    /**
     * Returns false and fires the permission request while the camera permission is missing, so in
     * that case the fragment is added only later, from the grant callback.
     */
    private boolean ensureCameraReady() {
        if (!hasCameraPermission()) {
            requestCameraPermission();
            return false;
        }
        return true;
    }

    private void releaseCamera() {
    }

    /**
     * Builds a content URI through FileProvider with the authority package name plus
     * ".file.provider". That authority must match a provider declared for this app, and the file
     * must lie under its configured paths, otherwise getUriForFile throws and the catch in
     * checkFace handles it.
     */
    private Uri getFileUri(File file) {
        return FileProvider.getUriForFile(this, getPackageName() + ".file.provider", file);
    }

    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            type = extras.getInt("type", 0);
            fromRegister = extras.getBoolean("is_from_register", false);
        }
        Logger.log("认证", "手势类型：type=" + type);
    }

    /**
     * The null check stops a second call, such as a permission grant after the fragment is already
     * shown, from adding a duplicate fragment. It must run after readIntentExtras so newInstance
     * receives the real type.
     */
    private void showCameraFragment() {
        if (cameraFragment == null) {
            cameraFragment = VerificationCameraNewFragment.newInstance(type);
            addFragment(ResourceIds.frame_content,  cameraFragment);
        }
    }

    private void startCamera() {
        if (ensureCameraReady()) {
            showCameraFragment();
        }
    }

    /**
     * The loading shown here stays until the MediaUploadEvent handler hides it.
     */
    private void uploadPhoto(String avatarPath, boolean isFace) {
        showLoading();
        UploadMediaService.startUploadVerifyAvatar(AppApplication.getInstance(), avatarPath, type, isFace);
    }

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_verification_photo;
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Only codes 103 and 104 act: 103 adds the camera fragment and 104 opens the voice
        // recording screen; the other codes are only logged.
        switch (requestCode) {
            case 100:
                Logger.log("[Permissions] 已获取READ_PHONE_STATE");
                break;
            case 101:
                Logger.log("[Permissions] 已获取ACCESS_FINE_LOCATION和ACCESS_COARSE_LOCATION权限");
                break;
            case 102:
                Logger.log("[Permissions] 已获取WRITE_EXTERNAL_STORAGE和READ_EXTERNAL_STORAGE权限");
                break;
            case 103:
                Logger.log("[Permissions] 已获取CAMERA权限");
                showCameraFragment();
                break;
            case 104:
                Logger.log("[Permissions] 已获取RECORD_AUDIO权限");
                openActivity(RegisterAddVoiceActivity.class);
                break;
            case 106:
                Logger.log("[Permissions] 已获取STORAGE_AND_RECORD_CAMERA权限");
                break;
        }
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMsg) {
        super.onRequestFailed(errorCode, errorMsg);
    }

    /**
     * Always returns true, whether or not detection starts. A detection failure and an empty
     * result both still upload the photo, flagged as having no face. Only an exception while
     * building the URI or reading the image stops the upload, and in that case loading is hidden
     * here instead of by the upload event.
     */
    public boolean checkFace(final String path) {
        Logger.log("认证", "checkFace path = " + path);
        showLoading();
        try {
            // Accurate mode favours detection quality over speed, which suits a single still
            // photo.
            FaceDetectorOptions realTimeOpts = new FaceDetectorOptions.Builder().setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE).build();
            Uri uri = getFileUri(new File(path));
            Logger.log("认证", "checkFace uri = " + uri.toString());
            InputImage image = InputImage.fromFilePath(this, uri);
            final FaceDetector detector = FaceDetection.getClient(realTimeOpts);
            if (detector != null) {
                detector.process(image).addOnSuccessListener(new OnSuccessListener<List<Face>>() {
                    @Override
                    public void onSuccess(List<Face> faces) {
                        boolean hasFaceTemp;
                        // Any result of one or more faces counts as a face; for example, two
                        // detected faces still gives true.
                        if (faces == null || faces.size() <= 0) {
                            hasFaceTemp = false;
                            Logger.log("认证", "checkFace 未检测到人脸!!!!!");
                        } else {
                            Logger.log("认证", "checkFace 检测到人脸 = ");
                            hasFaceTemp = true;
                        }
                        detector.close();
                        onFaceChecked(path, hasFaceTemp);
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // A detection error is treated as no face rather than aborting, so the
                        // photo is still uploaded and the loading still gets cleared by the upload
                        // result.
                        Logger.log("认证", "checkFace 检测失败~ 未检测到人脸!!!!!");
                        detector.close();
                        onFaceChecked(path, false);
                    }
                });
            }
        } catch (Exception fe) {
            fe.printStackTrace();
            hideLoading();
        }
        return true;
    }

    @Override
    public void initViews() {
        photoRoot = (LinearLayout) findViewById(ResourceIds.layout_root);
    }

    @Override
    public void initData() {
    }

    /**
     * Runs from the ML Kit listeners, so the upload begins only after detection has finished.
     */
    public void onFaceChecked(String path, boolean hasFaceTemp) {
        Logger.log("认证", "verify:takePhoto path = " + path);
        photoPath = path;
        uploadPhoto(photoPath, hasFaceTemp);
    }

    @Override
    protected void applyFullscreen() {
        ThemeUtils.setTranslucentStatusBar(this, null);
        ThemeUtils.setLightStatusBar(this);
    }

    @Override
    public void applyThemeMode(int mode) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        switch (requestCode) {
            case 100:
                Logger.log("[Permissions] 已拒绝READ_PHONE_STATE");
                break;
            case 101:
                Logger.log("[Permissions] 已拒绝ACCESS_FINE_LOCATION和ACCESS_COARSE_LOCATION权限");
                break;
            case 102:
                Logger.log("[Permissions] 已拒绝WRITE_EXTERNAL_STORAGE和READ_EXTERNAL_STORAGE权限");
                ResourceUtils.getString(StringIds.rationale_camera_roll_rejected);
                break;
            case 103:
                // Without the camera there is nothing to show, so denying this code closes the
                // screen.
                Logger.log("[Permissions] 已拒绝CAMERA权限");
                ResourceUtils.getString(StringIds.rationale_camera_rejected);
                finish();
                break;
            case 104:
                Logger.log("[Permissions] 已拒绝RECORD_AUDIO权限");
                ResourceUtils.getString(StringIds.rationale_record_audio_rejected);
                break;
            case 106:
                Logger.log("[Permissions] 已拒绝STORAGE_AND_RECORD_CAMERA权限");
                break;
        }
        // Runs after the per-code handling for every code, so a permanently denied permission
        // opens the settings dialog even when finish has just been called.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setRationale("")
                    .setThemeResId(StyleRes.MyAlertDialog)
                    .build()
                    .show();
        }
    }

    @Override
    public void init() {
        // Extras are read first because startCamera builds the fragment from type.
        readIntentExtras();
        startCamera();
        releaseCamera();
        int mode = AppGlobal.getThemeModeResolved();
        applyThemeMode(mode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEventMainThread(MediaUploadEvent event) {
        Logger.log("######MediaUploadSuccessEvent事件接收:########\n" + event.toString());
        hideLoading();
        boolean success = event.isSuccess();
        int type = event.getType();
        if (success) {
            if (type == 4) {
                finish();
            }
        } else {
            SentryReporter.reportMessage("认证照片上传失败！", "code=" + event.getCode() + ",msg=" + event.getMsg());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws if a subscriber registers twice, so this check lets onStart run again
        // after a stop. Unregistering happens only in onDestroy, so events still arrive while the
        // activity is stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void releaseResources() {
    }

    @Subscribe
    public void onEventMainThread(RefreshEvent event) {
        Logger.log("######事件接收:########\n" + event.toString());
    }
}
