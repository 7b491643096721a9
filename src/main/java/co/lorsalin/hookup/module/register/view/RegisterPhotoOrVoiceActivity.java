/*
 * Runs the sign-up step where the user fills four photo slots: picking an image, cropping it,
 * checking it for a face, uploading it in the background and then registering the uploaded URL as
 * profile media. A gallery or Google Photos result goes to EditPhotoActivity. A later
 * MediaGetLocalSuccessEvent starts ML Kit face detection, which marks a slot as uploading and
 * hands the file to UploadMediaService after a short delay. Upload and delete results return as
 * EventBus events that reload the slots from AppGlobal and redraw the cards. The presenter
 * callbacks cover the path where an uploaded URL is added as media, the avatar colour is saved and
 * the screen moves on. The mediaList field is the shared state; it is refilled from and saved back
 * to AppGlobal.
 */
package co.lorsalin.hookup.module.register.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.StringIds;
import app.res.StyleRes;
import app.res.ResourceIds;

import app.presenter.callback.AddMediaCallback;
import app.presenter.callback.InertCallback;
import app.presenter.callback.PassiveCallback;
import app.presenter.callback.UploadFileCallback;
import app.presenter.callback.UserInfoCallback;

import app.presenter2.EmptyApi;
import app.presenter2.EmptyContract;
import app.presenter2.EmptyPresenter;
import app.presenter2.EmptyPresenter2;
import app.presenter2.MediaUploadPresenter;
import app.presenter2.MediaUploadView;
import app.presenter2.UpdateUserInfoContract;
import app.presenter2.UpdateUserInfoPresenter;
import app.presenter2.UploadFileContract;
import app.presenter2.UploadFilePresenter;

import app.util.AppHelper;
import app.util.FileUtils;
import app.util.GradientUtils2;
import app.util.Logger;
import app.util.MediaPathUtils;
import app.util.ResourceUtils;
import app.util.ToastUtils;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.ActivityStack;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.camera.EditPhotoActivity;
import co.lorsalin.hookup.entity.common.MediaBean;
import co.lorsalin.hookup.entity.event.BackFinishEvent;
import co.lorsalin.hookup.entity.event.BannedEvent;
import co.lorsalin.hookup.entity.event.DeleteLocalAvatarEvent;
import co.lorsalin.hookup.entity.event.ImageEditEvent;
import co.lorsalin.hookup.entity.event.MediaDeleteEvent;
import co.lorsalin.hookup.entity.event.MediaGetLocalSuccessEvent;
import co.lorsalin.hookup.entity.event.MediaUploadEvent;
import co.lorsalin.hookup.entity.event.NSFWHelperSetupEvent;
import co.lorsalin.hookup.entity.event.RefreshEvent;
import co.lorsalin.hookup.entity.event.RegisterPhotoOrVoiceFinishEvent;
import co.lorsalin.hookup.entity.request.AddMediaWithPathRequest;
import co.lorsalin.hookup.entity.request.UpdateUserInfoRequest;
import co.lorsalin.hookup.entity.response.AddMediaResponse;
import co.lorsalin.hookup.entity.response.UploadFileResponse;
import co.lorsalin.hookup.entity.response.UserInfoResponse;
import co.lorsalin.hookup.module.banned.view.BannedActivity;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.module.verification.view.VerificationActivity;
import co.lorsalin.hookup.module.waitforcheck.view.WaitForCheckActivity;
import co.lorsalin.hookup.photo.ui.AddPhotoActivity;
import co.lorsalin.hookup.service.UploadMediaService;
import co.lorsalin.hookup.utils.image.glide.GlideImageLoader;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontRegularTextView;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetector;
import com.google.mlkit.vision.face.FaceDetectorOptions;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import theme.ThemeUtils;

import callback.DialogCallback;

import app.dialog.PhotoChoiceDialog;

public class RegisterPhotoOrVoiceActivity extends BaseActivity implements View.OnClickListener, UploadFileCallback, UserInfoCallback
        , InertCallback, PassiveCallback, AddMediaCallback {

    /**
     * The slot views come in four matching groups (card, image, overlay, progress, failed layout,
     * failed text), numbered 1 to 4 to mirror mediaList indexes 0 to 3. All are assigned in
     * initViews and stay null until it has run.
     */
    RelativeLayout rootLayout;
    FontBoldTextView2 titleText;
    FontMediueTextView2 infoText;
    CardView card1;
    ImageView avatarImage1;
    FrameLayout overlay1;
    ProgressBar progress1;
    LinearLayout failedLayout1;
    FontMediueTextView2 failedText1;
    CardView card2;
    ImageView avatarImage2;
    ImageView addImage2;
    FrameLayout overlay2;
    ProgressBar progress2;
    LinearLayout failedLayout2;
    FontRegularTextView failedText2;
    CardView card3;
    ImageView avatarImage3;
    ImageView addImage3;
    FrameLayout overlay3;
    ProgressBar progress3;
    LinearLayout failedLayout3;
    FontRegularTextView failedText3;
    CardView card4;
    ImageView avatarImage4;
    ImageView addImage4;
    FrameLayout overlay4;
    ProgressBar progress4;
    LinearLayout failedLayout4;
    FontRegularTextView failedText4;
    FontSemiBoldTextView continueButton;
    TopBar topBar;
    FontMediueTextView uploadTipText;
    /**
     * Shown by refreshMediaViews only while the first slot has local status 1 or 10.
     */
    View coverView;

    /**
     * Set by onUploadFailedClick to the tapped failed slot's index; it stays -1 until then.
     */
    private int selectedPosition = -1;
    private PhotoChoiceDialog photoChooserDialog;
    /**
     * A raw list of MediaBean. loadMediaList caps it at four loaded entries and pads it with empty
     * beans, so after loading it holds exactly four slots.
     */
    private ArrayList mediaList;
    /**
     * Filled by onAddMediaSucceeded. onUserInfoLoaded checks avatarMedia first and voiceMedia
     * second to decide which local list to persist before navigating.
     */
    private MediaBean avatarMedia;
    private MediaBean voiceMedia;
    /**
     * Read from the "is_ban" extra; it selects the banned route in goToNextPage and controls how
     * onUserInfoLoaded rewrites stored lists.
     */
    private boolean isBanned;
    private int targetPage;
    /**
     * When true for a banned user, onUserInfoLoaded leaves the stored avatar and voice lists
     * unchanged.
     */
    private boolean keepExistingMedia;
    /**
     * Path and retry flag replayed into checkFace when NSFWHelperSetupEvent reports it has
     * finished; nothing is replayed while the path is empty.
     */
    private String pendingNsfwPath;
    private boolean pendingNsfwFromMedia;
    /**
     * Set in startCrop to the screen width and a 3:4 height derived from it.
     */
    private float cropWidth;
    private float cropHeight;
    private boolean isReplenish;
    /**
     * Copied onto the avatar and voice beans in onAddMediaSucceeded, so the saved beans keep a
     * local file next to their server URL.
     */
    private String avatarLocalPath;
    private String voiceLocalPath;
    private UpdateUserInfoContract userInfoPresenter;
    private EmptyApi mediaPresenter;
    private EmptyContract faceCheckPresenter;
    private UploadFileContract fileUploadPresenter;
    private MediaUploadView addMediaPresenter;
    /**
     * When non-empty, onFaceCheckResult treats the checked file as a replacement for this media id
     * instead of filling a slot; it is reset to "" once the replacement service call starts.
     */
    private String pendingMediaId;
    /**
     * Created when the activity is constructed, so the delayed runnables run on the main thread's
     * looper.
     */
    private Handler handler = new Handler();
    /**
     * Copied into voiceMedia as its length when a voice upload is registered.
     */
    private int voiceLength = 0;
    /**
     * Remembers which picker the user chose, so a storage grant or a failed pick reopens the same
     * one.
     */
    private boolean useGooglePhotos = false;

    /**
     * Sends the server URL plus the original local path to the add-media presenter;
     * onAddMediaSucceeded or onAddMediaFailed answers. An empty URL or a missing presenter means
     * no request and no callback. The type is 1 for avatar and 3 for voice, as chosen in
     * onUploadFileSucceeded.
     */
    private void submitMediaRequest(int i, String str, String localPath) {
        if (addMediaPresenter != null && !TextUtils.isEmpty(str)) {
            AddMediaWithPathRequest request = new AddMediaWithPathRequest();
            request.setType(i);
            request.setUrl(str);
            request.setPath(localPath);
            addMediaPresenter.uploadMedia(request);
        }
    }


    /**
     * Returns true only when the camera permission is already held. Otherwise it requests the
     * permission and returns false, so the caller stops, and the outcome arrives later through
     * onPermissionsGranted or onPermissionsDenied.
     */
    private boolean checkCameraPermission() {
        if (hasCameraPermission()) {
            return true;
        }
        requestCameraPermission();
        return false;
    }

    /**
     * Runs ML Kit face detection in accurate mode on a local image and always ends in
     * onFaceCheckResult. Found faces give true, while no faces, a detector failure or an exception
     * while building the input all give false, so the upload still goes ahead either way. retry
     * selects how onFaceCheckResult picks the slot: by this path when true, or the first empty
     * slot when false.
     */
    private void checkFace(String localPath, boolean retry) {
        Logger.log("[FaceCheck]", "checkFace path = " + localPath);
        try {
            FaceDetectorOptions faceDetectorOptions = new FaceDetectorOptions.Builder()
                    .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE)
                    .build();
            // FileProvider builds a content URI under the authority package name plus
            // ".file.provider". A file outside the provider's configured paths makes getUriForFile
            // throw IllegalArgumentException, which the catch below turns into a no-face result.
            Uri uri = getFileUri(new File(localPath));
            Logger.log("[FaceCheck]", "checkFace uri = " + uri.toString());
            InputImage image = InputImage.fromFilePath(this, uri);
            FaceDetector faceDetector = FaceDetection.getClient(faceDetectorOptions);
            if (faceDetector != null) {
                faceDetector.process(image).addOnSuccessListener(new OnSuccessListener<List<Face>>() {
                    @Override
                    public void onSuccess(List<Face> list) {
                        faceDetector.close();
                        boolean z = false;
                        // Any non-empty list counts as a face; two detected faces give the same
                        // true as one.
                        if (list != null && list.size() > 0) {
                            Logger.log("[FaceCheck]", "checkFace 检测到人脸 = ");
                            z = true;
                        } else {
                            Logger.log("[FaceCheck]", "checkFace 未检测到人脸!!!!!");
                        }
                        onFaceCheckResult(localPath, retry, z);
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception exc) {
                        faceDetector.close();
                        Logger.log("[FaceCheck]", "checkFace 检测失败~ 未检测到人脸!!!!!");
                        // A detection failure is reported as "no face" rather than retried, so the
                        // slot still moves on to upload.
                        onFaceCheckResult(localPath, retry, false);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Reached, for example, when the file cannot be opened by InputImage.fromFilePath; the
            // slot is still processed with faceFound false.
            onFaceCheckResult(localPath, retry, false);
        }
    }

    /**
     * Always returns true, so the gallery and Google Photos options in the chooser open their
     * pickers at once, without a storage permission check.
     */
    private boolean setUseGooglePhotos(boolean z) {
        useGooglePhotos = z;
        return true;
    }

    /**
     * Stores the picker choice and returns true only when storage permission is held. Otherwise it
     * requests the permission, and the grant path in onPermissionsGranted reopens the picker named
     * by useGooglePhotos.
     */
    private boolean setGooglePhotosAndCheckPermission(boolean z) {
        useGooglePhotos = z;
        if (hasStoragePermission()) {
            return true;
        }
        requestStoragePermission();
        return false;
    }

    /**
     * Has two branches. With a pending media id it replaces that existing bean's file through the
     * remove service. Otherwise it fills a slot and starts an avatar upload. If no bean is found
     * in either branch, nothing changes and no service starts.
     */
    private void onFaceCheckResult(final String localPath, final boolean retry, boolean faceFound) {
        if (!TextUtils.isEmpty(pendingMediaId)) {
            final MediaBean media = this.findMediaById(pendingMediaId);
            if (media != null) {
                // The old path is kept before being overwritten, so the remove service gets both
                // the new and the original file.
                final String originalPath = media.getLocalPath();
                media.setLocalPath(localPath);
                // Local status 3 makes bindMediaSlot show the overlay with the progress spinner.
                media.setLocalStatus(3);
                this.refreshMediaViews();
                // The service starts 500 ms later. pendingMediaId is read inside the runnable and
                // then cleared, so the next face check takes the slot branch.
                this.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UploadMediaService.startRemoveMedia(AppApplication.getInstance(), 1, RegisterPhotoOrVoiceActivity.this.pendingMediaId, localPath, originalPath, media.getPosition(), 0, 0);
                        RegisterPhotoOrVoiceActivity.this.pendingMediaId = "";
                    }
                }, 500L);
            }
        } else {
            MediaBean foundMedia;
            // A retry finds the failed slot by its stored path. A new image takes the first slot
            // whose best URL is empty. When all four slots are filled, findEmptyMedia returns null
            // and the image is dropped without an upload.
            if (retry) {
                foundMedia = this.findMediaByLocalPath(localPath);
            } else {
                foundMedia = this.findEmptyMedia();
            }

            if (foundMedia != null) {
                final int targetPosition = foundMedia.getPosition();
                foundMedia.setLocalPath(localPath);
                foundMedia.setLocalStatus(3);
                // The uploading state is saved to AppGlobal before redrawing. A later
                // loadMediaList(true) turns any stored status 3 back into 2, so an upload
                // interrupted by recreating the screen shows as failed and can be retried.
                this.saveMediaList();
                this.refreshMediaViews();
                // The face result goes to the upload service with the path and the slot's 1-based
                // position.
                final boolean finalFaceFound = faceFound;
                this.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UploadMediaService.startUploadAvatar(AppApplication.getInstance(), localPath, targetPosition, finalFaceFound);
                    }
                }, 500L);
            }
        }
    }

    /**
     * Builds a path in the app's "image" storage folder named IMG_, then 14 digits for year
     * through second, then _crop.jpg. Two calls within the same second therefore return the same
     * path.
     */
    public static String createCropPhotoPath() {
        File savePath = FileUtils.getDir(AppApplication.getInstance(), "image");
        String filePath = savePath.getAbsolutePath() + "/IMG_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + "_crop.jpg";
        Logger.log("[Camera][Image]CropPhotoPath=" + filePath);
        return filePath;
    }

    private Uri getFileUri(File file) {
        return FileProvider.getUriForFile(this, this.getPackageName() + ".file.provider", file);
    }

    /**
     * With no extras, isBanned and isReplenish stay false and goToNextPage takes the plain
     * registration route. The media list is loaded either way, with the first-load flag set.
     */
    private void readIntentExtras() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            this.isBanned = bundle.getBoolean("is_ban", false);
            this.targetPage = bundle.getInt("to_page", -1);
            this.isReplenish = bundle.getBoolean("is_replenish", false);
        }
        this.loadMediaList(true);
    }

    /**
     * Rebuilds mediaList from the stored avatar list, reusing the same list object. z is true only
     * on the first load from readIntentExtras, where stale uploading entries (status 3) become
     * failed (status 2). Later reloads pass false so uploads still running keep their spinner.
     * Null stored entries are skipped and do not count toward the four.
     */
    private void loadMediaList(boolean z) {
        if (this.mediaList == null) {
            this.mediaList = new ArrayList();
        }

        this.mediaList.clear();
        List<MediaBean> localList = AppGlobal.getUserAvatarLocalList();
        MediaBean item;
        if (localList != null) {
            for (MediaBean mediaBean : localList) {
                item = mediaBean;
                if (mediaBean != null) {
                    if (z && item.getLocalStatus() == 3) {
                        item.setLocalStatus(2);
                    }

                    this.mediaList.add(item);
                    // Stops after four non-null entries, so a longer stored list contributes only
                    // its first four.
                    if (this.mediaList.size() == 4) {
                        break;
                    }
                }
            }
        }

        // Pad with empty slots so there are always four photo slots
        final int size = this.mediaList.size();
        if (size < 4) {
            for (int i = 0; i < 4 - size; ++i) {
                MediaBean emptyBean = new MediaBean();
                emptyBean.setType(1);
                emptyBean.setStatus(0);
                // Padding positions continue 1-based after the loaded items. With one stored bean,
                // size is 1 and the three empty beans get positions 2, 3 and 4. Loaded beans keep
                // whatever position they were stored with.
                emptyBean.setPosition(size + i + 1);
                this.mediaList.add(emptyBean);
            }
        }
    }

    /**
     * refreshContinueButton also redraws every slot, so this needs initViews and loadMediaList to
     * have run first.
     */
    private void setupTopBar() {
        topBar.hideLeft();
        refreshContinueButton();
    }

    /**
     * Only a slot whose server status is 0 opens the chooser; the padding beans are created with
     * status 0. Indexes outside the list are ignored.
     */
    private void onMediaSlotClick(int index) {
        final ArrayList mediaList2 = this.mediaList;
        if (mediaList2 != null) {
            final int size = mediaList2.size();
            if (index >= 0 && index < size) {
                MediaBean item = (MediaBean) this.mediaList.get(index);
                if (item != null && item.getStatus() == 0) {
                    this.showPhotoChooser();
                }
            }
        }
    }

    /**
     * Retries a failed slot by running the face check again on its stored path with retry true, so
     * onFaceCheckResult finds the same bean by path rather than taking an empty slot. The index
     * comes from onClick and is 0 to 3.
     */
    private void onUploadFailedClick(int index) {
        this.selectedPosition = index;
        if (this.mediaList != null && this.mediaList.get(this.selectedPosition) != null) {
            this.checkFace(((MediaBean) this.mediaList.get(this.selectedPosition)).getLocalPath(), true);
        }
    }

    /**
     * Passes the live list to AppGlobal; the next loadMediaList reads back whatever AppGlobal
     * stored.
     */
    private void saveMediaList() {
        AppGlobal.saveUserAvatarLocalList(this.mediaList);
    }

    /**
     * Draws one slot from its bean. The overlay, spinner and failed layout are hidden first, so a
     * slot moving from failed to uploading never shows both. Local status 2 shows the failed
     * layout, 3 or 4 shows the spinner, and anything else shows no overlay. The image loads from
     * the local path when one is set, otherwise from the URL, and is cleared when both are empty.
     * Exceptions stay inside this method, so refreshMediaViews still binds the remaining slots.
     */
    private void bindMediaSlot(MediaBean bean, FrameLayout overlay, ProgressBar progressBar, LinearLayout failedLayout, ImageView imageView) {
        if (bean != null && overlay != null) {
            try {
                String localPath = bean.getLocalPath();
                String url = bean.getUrl();
                int status = bean.getLocalStatus();
                overlay.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                failedLayout.setVisibility(View.GONE);
                switch (status) {
                    case 2:
                        overlay.setVisibility(View.VISIBLE);
                        failedLayout.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                    case 4:
                        overlay.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }

                if (!TextUtils.isEmpty(localPath) || !TextUtils.isEmpty(url)) {
                    // Once an image is shown, the image view stops taking clicks; the slot's taps
                    // are handled by its card listener.
                    imageView.setClickable(false);
                    if (TextUtils.isEmpty(localPath)) {
                        GlideImageLoader.displayImageWithActivity((Activity) this.context, url, imageView);
                    } else {
                        GlideImageLoader.displayImageWithActivity((Activity) this.context, localPath, imageView);
                    }
                } else {
                    imageView.setImageDrawable(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The dialog is created once and reused, but its theme is reapplied on every show so a theme
     * change takes effect. The location and cancel choices do nothing.
     */
    private void showPhotoChooser() {
        if (photoChooserDialog == null) {
            photoChooserDialog = new PhotoChoiceDialog(this, new PhotoChoiceDialog.PhotoChoiceListener() {

                @Override
                public void onCameraRoll() {
                    // setUseGooglePhotos always returns true, so this goes straight to the system
                    // content picker.
                    if (RegisterPhotoOrVoiceActivity.this.setUseGooglePhotos(false)) {
                        RegisterPhotoOrVoiceActivity.this.pickFromGallery();
                    }
                }

                @Override
                public void onTakePhoto() {
                    // Opens AddPhotoActivity on its "camera" tab only when the permission is
                    // already held; otherwise the permission grant opens it.
                    if (RegisterPhotoOrVoiceActivity.this.checkCameraPermission()) {
                        RegisterPhotoOrVoiceActivity.this.openAddPhoto("camera");
                    }
                }

                @Override
                public void onLocation() {
                }

                @Override
                public void onGooglePhotos() {
                    if (RegisterPhotoOrVoiceActivity.this.setUseGooglePhotos(true)) {
                        RegisterPhotoOrVoiceActivity.this.pickFromGooglePhotos();
                    }
                }

                @Override
                public void onCancel() {
                }
            });
        }
        photoChooserDialog.applyTheme(AppGlobal.getThemeModeResolved());
        photoChooserDialog.show();
    }

    /**
     * INVISIBLE rather than GONE keeps the button's space in the layout, so the views around it do
     * not shift when it appears.
     */
    private void setContinueVisible(boolean z) {
        if (continueButton != null) {
            continueButton.setVisibility(z ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void openAddPhoto(String str) {
        Bundle bundle = new Bundle();
        bundle.putString("fragment_tag", str);
        openActivityWithBundle(AddPhotoActivity.class, bundle);
    }

    /**
     * Does nothing when BannedActivity is already the top activity, so repeated ban events do not
     * stack copies. Otherwise it finishes every stacked activity before opening the banned page
     * with the given type. Failures are only printed.
     */
    private void toBannedPage(int i) {
        try {
            if (!AppHelper.isTopActivity(BannedActivity.class, AppApplication.getInstance())) {
                Logger.log("isActivityTop", "toBanned = toBanned");
                ActivityStack.finishAll();
                Bundle bundle = new Bundle();
                bundle.putInt("type", i);
                openActivityWithBundle(BannedActivity.class, bundle);
            } else {
                Logger.log("isActivityTop", "isActivityTop = BannedActivity");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Launches ACTION_GET_CONTENT for any image type with request code 2 and sets
     * BaseActivity.passCodeLocked. onActivityResult calls scheduleLockReset when a successful
     * result comes back.
     */
    private void pickFromGallery() {
        try {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction("android.intent.action.GET_CONTENT");
            startActivityForResult(intent, 2);
            BaseActivity.passCodeLocked = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works only when AppHelper reports Google Photos installed; otherwise it shows the install
     * dialog. It builds an ACTION_PICK limited to JPEG and PNG and, if the Google Photos package
     * is among the resolving activities, pins the intent to it.
     */
    private void pickFromGooglePhotos() {
        if (AppHelper.hasGooglePhotos(AppApplication.getInstance())) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.PICK");
            intent.setType("image/*");
            intent.putExtra("android.intent.extra.MIME_TYPES", new String[]{"image/jpeg", "image/png"});
            PackageManager packageManager = AppApplication.getInstance().getPackageManager();
            List activities = packageManager.queryIntentActivities(intent, 0);

            // Prefer Google Photos when it is installed
            for (int i = 0; i < activities.size(); ++i) {
                if (activities.get(i) != null) {
                    String packageName = ((ResolveInfo) activities.get(i)).activityInfo.packageName;
                    if ("com.google.android.apps.photos".equals(packageName)) {
                        // Setting an explicit component makes the pick open directly in Google
                        // Photos, with no chooser.
                        ComponentName componentName = new ComponentName(packageName, ((ResolveInfo) activities.get(i)).activityInfo.name);
                        intent.setComponent(componentName);
                        startActivityForResult(intent, 3);
                        BaseActivity.passCodeLocked = true;
                        return;
                    }
                }
            }

            // No resolving activity belonged to Google Photos, so the unpinned intent is sent and
            // any picker may answer. ActivityNotFoundException, meaning nothing resolved at all,
            // falls back to the install dialog.
            try {
                startActivityForResult(intent, 3);
                BaseActivity.passCodeLocked = true;
            } catch (ActivityNotFoundException e) {
                this.showConfirmDialog(this, "", "You don't have Google Photos installed! Download it from the play store today.", ResourceUtils.getString(StringIds.ok), ResourceUtils.getString(StringIds.cancel), true,  new DialogCallback() {
                    @Override
                    public void onConfirm() {
                        AppHelper.openUrl(AppApplication.getInstance(),"https://play.google.com/store/apps/details?id=com.google.android.apps.photos");
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                e.printStackTrace();
            }
        } else {
            this.showConfirmDialog(this, "", "You don't have Google Photos installed! Download it from the play store today.", ResourceUtils.getString(StringIds.ok), ResourceUtils.getString(StringIds.cancel), true, new DialogCallback() {
                @Override
                public void onConfirm() {
                    AppHelper.openUrl(AppApplication.getInstance(), "https://play.google.com/store/apps/details?id=com.google.android.apps.photos");

                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    /**
     * Picks the next screen and always finishes this one. A banned user has ban type 4 cleared,
     * then goes to the wait-for-check page if under review, or to the main page. A replenish user
     * without certification goes to verification with replenish flags. Under review, that user
     * goes to the banned page (type 4) or the wait page, and otherwise to the main page. Everyone
     * else has the register step set to 6 and goes to verification.
     */
    private void goToNextPage() {
        if (isBanned) {
            AppGlobal.removeBanType(4);
            if (isUnderReview()) {
                this.openActivity(WaitForCheckActivity.class);
            } else {
                this.openActivity(MainActivity.class);
            }
        } else if (isReplenish) {
            Bundle bundle = new Bundle();
            if (AppGlobal.getCertificationBean() == null) {
                Logger.log("[START] 没有认证！");
                bundle.putBoolean("is_replenish", true);
                bundle.putBoolean("is_from_register", true);
                this.openActivityWithBundle(VerificationActivity.class, bundle);
            } else if (isUnderReview()) {
                if (AppGlobal.hasBannedType(4)) {
                    bundle.putInt("type", 4);
                    bundle.putBoolean("is_from_wait_check", true);
                    this.openActivityWithBundle(BannedActivity.class, bundle);
                } else {
                    openActivity(WaitForCheckActivity.class);
                }
            } else {
                this.openActivity(MainActivity.class);
            }
        } else {
            AppGlobal.setRegisterStep(6);
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_from_register", true);
            this.openActivityWithBundle(VerificationActivity.class, bundle);
        }

        this.finish();
    }

    /**
     * Redraws the slots, then shows the continue button if any photo bean (type 1) has local
     * status 10 or 1 and a server status other than -1. For example, a slot with type 1, local
     * status 10 and status 0 shows the button. A null list leaves the button as it was.
     */
    private void refreshContinueButton() {
        this.refreshMediaViews();
        if (this.mediaList != null) {
            boolean hasUploadedPhoto = false;

            for (int i = 0; i < this.mediaList.size(); ++i) {
                MediaBean med = (MediaBean) this.mediaList.get(i);
                int type = med.getType();
                int localStatus = med.getLocalStatus();
                int status = med.getStatus();
                if (type == 1 && (localStatus == 10 || localStatus == 1) && status != -1) {
                    hasUploadedPhoto = true;
                    break;
                }
            }

            this.setContinueVisible(hasUploadedPhoto);
        }
    }

    /**
     * The URL only gates the call. The request carries just the profile colour, taken from
     * AppGlobal's default colour or a random avatar background when none is set. Success comes
     * back through onUserInfoLoaded, which persists avatarMedia and navigates.
     */
    private void updateAvatarColor(String url, String mid) {
        if (!TextUtils.isEmpty(url)) {
            if (userInfoPresenter != null) {
                UpdateUserInfoRequest req = new UpdateUserInfoRequest();
                UpdateUserInfoRequest.SettingBean settingBean = new UpdateUserInfoRequest.SettingBean();
                String avatar = AppGlobal.getDefColor();
                if (TextUtils.isEmpty(avatar)) {
                    avatar = AppGlobal.getRandomAvatarBg();
                }
                settingBean.setColor(avatar);
                req.setSetting(settingBean);
                userInfoPresenter.updateUserInfo(req);
            }
        }
    }

    /**
     * Mirrors updateAvatarColor for the voice path; its success also lands in onUserInfoLoaded,
     * which then takes the voiceMedia branch because avatarMedia is still null.
     */
    private void updateVoiceColor(String filePath, String mid) {
        if (!TextUtils.isEmpty(filePath)) {
            if (userInfoPresenter != null) {
                UpdateUserInfoRequest req = new UpdateUserInfoRequest();
                UpdateUserInfoRequest.SettingBean settingBean = new UpdateUserInfoRequest.SettingBean();
                String c = AppGlobal.getDefColor();
                if (TextUtils.isEmpty(c)) {
                    c = AppGlobal.getRandomAvatarBg();
                }
                settingBean.setColor(c);
                req.setSetting(settingBean);
                userInfoPresenter.updateUserInfo(req);
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_register_photo_or_voice;
    }

    /**
     * The storage grant (102) reopens the picker remembered in useGooglePhotos. Camera (103) and
     * the combined code 106 open the camera tab, and audio (104) opens RegisterAddVoiceActivity.
     * 100 and 101 only log.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List perms) {
        switch (requestCode) {
            case 100:
                Logger.log("[Permissions] 已获取READ_PHONE_STATE");
                break;
            case 101:
                Logger.log("[Permissions] 已获取ACCESS_FINE_LOCATION和ACCESS_COARSE_LOCATION权限");
                break;
            case 102:
                Logger.log("[Permissions] 已获取WRITE_EXTERNAL_STORAGE和READ_EXTERNAL_STORAGE权限");
                if (useGooglePhotos) {
                    this.pickFromGooglePhotos();
                } else {
                    this.pickFromGallery();
                }
                break;
            case 103:
                Logger.log("[Permissions] 已获取CAMERA权限");
                this.openAddPhoto("camera");
                break;
            case 104:
                Logger.log("[Permissions] 已获取RECORD_AUDIO权限");
                this.openActivity(RegisterAddVoiceActivity.class);
                break;
            case 106:
                Logger.log("[Permissions] 已获取STORAGE_AND_RECORD_CAMERA权限");

                this.openAddPhoto("camera");
            default:
                break;
        }

    }

    /**
     * Must run before any redraw, since refreshMediaViews and applyThemeMode use these fields. The
     * overlays get this listener too, but onClick does nothing for their ids, so a tap on a shown
     * overlay neither opens the chooser nor retries.
     */
    @Override
    public void initViews() {
        card1 = (CardView) this.findViewById(ResourceIds.card_view_1);
        continueButton = (FontSemiBoldTextView) this.findViewById(ResourceIds.tv_continue);
        uploadTipText = (FontMediueTextView) this.findViewById(ResourceIds.tv_upload_tip);
        overlay4 = (FrameLayout) this.findViewById(ResourceIds.layout_overlay_4);
        failedLayout4 = (LinearLayout) this.findViewById(ResourceIds.layout_upload_failed_4);
        overlay3 = (FrameLayout) this.findViewById(ResourceIds.layout_overlay_3);
        overlay2 = (FrameLayout) this.findViewById(ResourceIds.layout_overlay_2);
        failedLayout2 = (LinearLayout) this.findViewById(ResourceIds.layout_upload_failed_2);
        overlay1 = (FrameLayout) this.findViewById(ResourceIds.layout_overlay_1);
        failedLayout3 = (LinearLayout) this.findViewById(ResourceIds.layout_upload_failed_3);
        addImage3 = (ImageView) this.findViewById(ResourceIds.iv_add_3);
        topBar = (TopBar) this.findViewById(ResourceIds.top_bar);
        addImage4 = (ImageView) this.findViewById(ResourceIds.iv_add_4);
        addImage2 = (ImageView) this.findViewById(ResourceIds.iv_add_2);
        failedLayout1 = (LinearLayout) this.findViewById(ResourceIds.layout_upload_failed_1);
        coverView = (View) this.findViewById(ResourceIds.view_cover_all);
        card4 = (CardView) this.findViewById(ResourceIds.card_view_4);
        card3 = (CardView) this.findViewById(ResourceIds.card_view_3);
        card2 = (CardView) this.findViewById(ResourceIds.card_view_2);
        avatarImage3 = (ImageView) this.findViewById(ResourceIds.iv_avatar_3);
        avatarImage4 = (ImageView) this.findViewById(ResourceIds.iv_avatar_4);
        failedText1 = (FontMediueTextView2) this.findViewById(ResourceIds.tv_upload_failed_1);
        failedText3 = (FontRegularTextView) this.findViewById(ResourceIds.tv_upload_failed_3);
        failedText2 = (FontRegularTextView) this.findViewById(ResourceIds.tv_upload_failed_2);
        avatarImage1 = (ImageView) this.findViewById(ResourceIds.iv_avatar_1);
        avatarImage2 = (ImageView) this.findViewById(ResourceIds.iv_avatar_2);
        failedText4 = (FontRegularTextView) this.findViewById(ResourceIds.tv_upload_failed_4);
        progress4 = (ProgressBar) this.findViewById(ResourceIds.progress_4);
        progress3 = (ProgressBar) this.findViewById(ResourceIds.progress_3);
        titleText = (FontBoldTextView2) this.findViewById(ResourceIds.tv_title);
        rootLayout = (RelativeLayout) this.findViewById(ResourceIds.layout_root);
        infoText = (FontMediueTextView2) this.findViewById(ResourceIds.tv_info);
        progress2 = (ProgressBar) this.findViewById(ResourceIds.progress_2);
        progress1 = (ProgressBar) this.findViewById(ResourceIds.progress_1);
        card1.setOnClickListener(this);
        card2.setOnClickListener(this);
        card3.setOnClickListener(this);
        card4.setOnClickListener(this);
        overlay1.setOnClickListener(this);
        overlay2.setOnClickListener(this);
        overlay3.setOnClickListener(this);
        overlay4.setOnClickListener(this);
        failedLayout1.setOnClickListener(this);
        failedLayout2.setOnClickListener(this);
        failedLayout3.setOnClickListener(this);
        failedLayout4.setOnClickListener(this);
        continueButton.setOnClickListener(this);
    }

    /**
     * Each presenter holds this activity as its view; releaseResources detaches them when the
     * screen is torn down.
     */
    @Override
    public void initData() {
        this.fileUploadPresenter = new UploadFilePresenter(this);
        this.userInfoPresenter = new UpdateUserInfoPresenter(this);
        this.mediaPresenter = new EmptyPresenter(this);
        this.faceCheckPresenter = new EmptyPresenter2(this);
        this.addMediaPresenter = new MediaUploadPresenter(this);
    }

    /**
     * Only logs; a slot is marked failed through MediaUploadEvent and markUploadFailed instead.
     */
    @Override
    public void onUploadFileFailed(int code, String msg, int type, int pos, int size) {
        Logger.log("lucky_tag", "媒体上传失败！code=" + code + ",msg=" + msg);
    }

    /**
     * Searches only when the list holds exactly four slots, which loadMediaList ensures. It
     * returns the first bean whose best URL is empty, and null when every slot is taken or the
     * list is not yet loaded.
     */
    public MediaBean findEmptyMedia() {
        if (this.mediaList != null && this.mediaList.size() == 4) {
            for (int i = 0; i < 4; ++i) {
                MediaBean bean = (MediaBean) this.mediaList.get(i);
                if (bean != null && TextUtils.isEmpty(bean.getBestUrl())) {
                    return bean;

                }
            }
        }
        return null;
    }

    /**
     * Returns the first bean with a matching id, or null for an empty id, a null list or no match.
     */
    public MediaBean findMediaById(String mediaId) {
        if (this.mediaList != null && !TextUtils.isEmpty(mediaId)) {
            for (Object item : this.mediaList) {
                MediaBean bean = (MediaBean) item;
                if (bean != null) {
                    String beanId = bean.getId();
                    if (mediaId.equals(beanId)) {
                        return bean;
                    }
                }
            }
            return null;
        } else return null;
    }

    /**
     * Returns the first bean whose local path equals the given one, or null for an empty path or
     * no match.
     */
    public MediaBean findMediaByLocalPath(String localPath) {
        if (this.mediaList != null && !TextUtils.isEmpty(localPath)) {
            final int size = this.mediaList.size();

            for (int i = 0; i < size; ++i) {
                MediaBean bean = (MediaBean) this.mediaList.get(i);
                String beanPath = bean.getLocalPath();
                if (localPath.equals(beanPath)) {
                    return bean;
                }
            }
            return null;
        } else return null;
    }

    /**
     * Runs after the colour update succeeds and persists the new media before navigating; a null
     * response does nothing. For an avatar, a banned user not keeping media has the first stored
     * entry replaced, so [A, B, C] becomes [new, B, C], or a one-item list is created when none is
     * stored. A non-banned user's stored list becomes just [new]. For a voice, the stored voice
     * list becomes the new voice unless the user is banned and keeps existing media.
     */
    @Override
    public void onUserInfoLoaded(UserInfoResponse response) {
        Logger.log("更新成功，数据缓存");
        if (response != null) {
            if (this.avatarMedia != null) {
                if (this.isBanned) {
                    if (!this.keepExistingMedia) {
                        List<MediaBean> existingList = AppGlobal.getUserAvatarLocalList();
                        if (existingList != null && existingList.size() > 0) {
                            existingList.remove(0);
                            existingList.add(0, this.avatarMedia);
                            AppGlobal.saveUserAvatarLocalList(existingList);
                        } else {
                            List<MediaBean> newList = new ArrayList<>();
                            newList.add(this.avatarMedia);
                            AppGlobal.saveUserAvatarLocalList(newList);
                        }
                    }
                } else {
                    List<MediaBean> newList = new ArrayList<>();
                    newList.add(this.avatarMedia);
                    AppGlobal.saveUserAvatarLocalList(newList);
                }

                this.saveUserInfo(response);
                this.goToNextPage();
            } else if (this.voiceMedia != null) {
                this.saveUserInfo(response);
                if (!this.isBanned || !this.keepExistingMedia) {
                    ArrayList newList = new ArrayList();
                    newList.add(this.voiceMedia);
                    AppGlobal.setUserVoiceLocalList(newList);
                }
                this.goToNextPage();
            } else {
                Logger.log("媒体文件不存在！！！");
            }
        }
    }

    @Override
    protected void applyFullscreen() {
        ThemeUtils.setTranslucentStatusBar(this);
        ThemeUtils.setLightStatusBar(this);
    }

    @Override
    public void onUserInfoError(int code, String msg) {
        super.onRequestFailed(code, msg);
    }

    /**
     * Mode 1 applies the dark palette and any other value the light one; the tip text gradient is
     * applied in both cases.
     */
    @Override
    public void applyThemeMode(int mode) {
        if (mode == 1) {
            ThemeUtils.setDarkStatusBar(this);
            rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
            titleText.setTextColor(ResourceUtils.getColor(ColorRes.white));
            infoText.setTextColor(ResourceUtils.getColor(ColorRes.color_cbc));
            continueButton.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_black_dark));
        } else {
            ThemeUtils.setLightStatusBar(this);
            rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background));
            titleText.setTextColor(ResourceUtils.getColor(ColorRes.black));
            infoText.setTextColor(ResourceUtils.getColor(ColorRes.color_bd));
            continueButton.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_black));
        }

        int startColor = ResourceUtils.getColor(ColorRes.text_gradient_start_color);
        int endColor = ResourceUtils.getColor(ColorRes.text_gradient_end_color);
        GradientUtils2.setTextGradient(uploadTipText, startColor, endColor);
    }

    @Override
    public void onAddMediaFailed(int code, String msg, AddMediaWithPathRequest request) {
        super.onRequestFailed(code, msg);
    }

    /**
     * Rewrites every bean's position as 1-based list order and forces type 1, so positions stay 1
     * to 4 after a removal shifts the list.
     */
    public void renumberMediaPositions() {
        if (mediaList != null) {
            for (int i = 0; i < mediaList.size(); i++) {
                MediaBean bean = (MediaBean) mediaList.get(i);
                if (bean != null) {
                    bean.setType(1);
                    bean.setPosition(i + 1);
                }
            }
        }
    }

    /**
     * Removes the bean at the 0-based index and appends an empty slot, so the count stays the
     * same, then renumbers. For example, removing index 1 from [A, B, C, D] gives [A, C, D, empty]
     * with positions 1 to 4. Out-of-range indexes are ignored.
     */
    public void removeMediaAt(int position) {
        if (mediaList != null && position < mediaList.size() && position >= 0) {
            mediaList.remove(position);
            MediaBean bean = new MediaBean();
            bean.setType(1);
            bean.setStatus(0);
            mediaList.add(bean);
            renumberMediaPositions();
            refreshMediaViews();
        }
    }

    /**
     * Puts the first bean whose server URL matches back to local status 10, so a photo whose
     * deletion failed is drawn as uploaded again.
     */
    public void onDeleteMediaFailed(String url) {
        if (mediaList != null && !TextUtils.isEmpty(url)) {
            final int size = mediaList.size();

            for (int i = 0; i < size; ++i) {
                MediaBean bean = (MediaBean) mediaList.get(i);
                if (bean != null) {
                    String mediaUrl = bean.getUrl();
                    if (url.equals(mediaUrl)) {
                        bean.setType(1);
                        bean.setLocalStatus(10);
                        refreshMediaViews();
                        return;
                    }
                }
            }

        }
    }

    /**
     * Only logs for each code. When EasyPermissions reports any of the permissions permanently
     * denied, the AppSettingsDialog builder chain runs.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List perms) {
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
                Logger.log("[Permissions] 已拒绝CAMERA权限");

                ResourceUtils.getString(StringIds.rationale_camera_rejected);
                break;
            case 104:
                Logger.log("[Permissions] 已拒绝RECORD_AUDIO权限");

                ResourceUtils.getString(StringIds.rationale_record_audio_rejected);
                break;
            case 106:
                Logger.log("[Permissions] 已拒绝STORAGE_AND_RECORD_CAMERA权限");

            default:
                break;
        }

        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            (new AppSettingsDialog.Builder(this)).setRationale("").setThemeResId(StyleRes.MyAlertDialog).build().show();
        }

    }

    /**
     * Rebuilds a media URL by appending "?mid=" and the response id to the request URL; for URL U
     * and mid 42, AppGlobal.parseMediaUrl receives "U?mid=42". Type 1 becomes avatarMedia at
     * position 1 with local status 10. Type 3 becomes voiceMedia with the stored voice length.
     * Either then triggers the colour update, and type 2 or other types are ignored. If the parse
     * returns null, nothing further happens.
     */
    @Override
    public void onAddMediaSucceeded(AddMediaResponse response, AddMediaWithPathRequest request) {
        Logger.log("addMediaSuccess: request type= " + request.getType() + ", url= " + request.getUrl());
        Logger.log("addMediaSuccess: mid= " + response.getMid());
        final int type = request.getType();
        String bean = request.getUrl() + "?mid=" + response.getMid();

        MediaBean bean1;
        switch (type) {
            case 1:
                bean1 = AppGlobal.parseMediaUrl(bean);
                if (bean1 != null) {
                    this.avatarMedia = bean1;
                    this.avatarMedia.setType(1);
                    this.avatarMedia.setPosition(1);
                    this.avatarMedia.setLocalStatus(10);
                    this.avatarMedia.setLocalPath(this.avatarLocalPath);
                    this.updateAvatarColor(bean1.getUrl(), bean1.getId());
                }
                break;
            case 2:
            default:
                break;
            case 3:
                bean1 = AppGlobal.parseMediaUrl(bean);
                if (bean1 != null) {
                    this.voiceMedia = bean1;
                    this.voiceMedia.setType(3);
                    this.voiceMedia.setLocalStatus(10);
                    this.voiceMedia.setLength(this.voiceLength);
                    this.voiceMedia.setPosition(1);
                    this.voiceMedia.setLocalPath(this.voiceLocalPath);
                    this.updateVoiceColor(bean1.getUrl(), bean1.getId());
                }
        }

    }

    /**
     * Extras and the media list must load before setupTopBar, because it redraws the slots from
     * mediaList; the theme is applied last.
     */
    @Override
    public void init() {
        this.readIntentExtras();
        this.setupTopBar();
        this.setDoubleBackExit(true);
        this.applyThemeMode(AppGlobal.getThemeModeResolved());
    }

    /**
     * Needs a path or a URI, and a URI alone is enough for a content-only pick. For a
     * 1080-pixel-wide screen the crop size is 1080 by 1440. The height uses integer division, so a
     * width of 1081 gives 4324 / 3 = 1441. The editor is opened with from_edit_profile false.
     */
    public void startCrop(String localPath, Uri uri) {
        if (!TextUtils.isEmpty(localPath) || uri != null) {
            DisplayMetrics dm = this.getResources().getDisplayMetrics();
            this.cropWidth = (float) dm.widthPixels;
            this.cropHeight = dm.widthPixels * 4 / 3;
            String cropPath = createCropPhotoPath();
            if (uri != null) {
                Logger.log("[Camera][Image][Crop]startCrop uri =" + uri.getPath());
            }
            Logger.log("[Camera][Image][Crop]startCrop cropPath =" + cropPath);
            Bundle bundle = new Bundle();
            bundle.putString("path", localPath);
            bundle.putParcelable("uri", uri);
            bundle.putBoolean("from_edit_profile", false);
            this.openActivityWithBundle(EditPhotoActivity.class, bundle);
        }
    }

    /**
     * Only successful picks are handled, since -1 is Activity.RESULT_OK. The lock reset is
     * scheduled first. When neither a file path nor a URI can be obtained, the user sees a toast
     * and the storage permission is checked again for the same picker. Exceptions are printed and
     * the pick is dropped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2: gallery pick, 3: Google Photos pick
        if (resultCode == -1 && (requestCode == 2 || requestCode == 3) && data != null) {
            try {
                BaseActivity.scheduleLockReset();
                Uri uri = data.getData();
                String localPath = MediaPathUtils.getPathFromUri(this, data.getData());
                if (TextUtils.isEmpty(localPath) && uri == null) {
                    ToastUtils.showAppToast(ResourceUtils.getString(StringIds.toast_cannot_retrieve_selected_image));
                    this.setGooglePhotosAndCheckPermission(this.useGooglePhotos);
                } else {
                    this.startCrop(localPath, uri);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cards go to the slot click with a 0-based index and failed layouts retry that slot, while
     * overlay ids fall through with no action. The continue button navigates without checking the
     * slots again; its visibility is the only gate.
     */
    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == ResourceIds.card_view_1) {
            this.onMediaSlotClick(0);
        } else if (viewId == ResourceIds.card_view_2) {
            this.onMediaSlotClick(1);
        } else if (viewId == ResourceIds.card_view_3) {
            this.onMediaSlotClick(2);
        } else if (viewId == ResourceIds.card_view_4) {
            this.onMediaSlotClick(3);
        } else if (viewId != ResourceIds.layout_overlay_1 && viewId != ResourceIds.layout_overlay_2 && viewId != ResourceIds.layout_overlay_3 && viewId != ResourceIds.layout_overlay_4) {
            if (viewId == ResourceIds.layout_upload_failed_1) {
                this.onUploadFailedClick(0);
            } else if (viewId == ResourceIds.layout_upload_failed_2) {
                this.onUploadFailedClick(1);
            } else if (viewId == ResourceIds.layout_upload_failed_3) {
                this.onUploadFailedClick(2);
            } else if (viewId == ResourceIds.layout_upload_failed_4) {
                this.onUploadFailedClick(3);
            } else if (viewId == ResourceIds.tv_continue) {
                this.goToNextPage();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    /**
     * Only error type 1 shows the too-large dialog; other events are logged and ignored.
     */
    @Subscribe
    public void onEventMainThread(ImageEditEvent event) {
        Logger.log("######MEImageEditEvent事件接收:########\n" + event.toString());
        if (event.getErrorType() == 1) {
            this.showConfirmDialog(this, "Oops!", "This image is too large and cannot be uploaded. Please try another one.", "OK", "", true, new DialogCallback() {
                @Override
                public void onConfirm() {

                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    /**
     * The guard prevents a second registration on each restart, since unregistering happens only
     * in onDestroy.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Does nothing until initViews has bound the cover view and add icons. The first slot's local
     * status decides the cover view and which add icon the other slots show. Once the first slot
     * reaches status 1 or 10 the tip text switches to the second tip, and nothing here switches it
     * back. Each later slot is bound only if the list is long enough to hold it.
     */
    public void refreshMediaViews() {
        try {
            if (this.coverView != null && this.addImage2 != null && this.addImage3 != null && this.addImage4 != null) {
                MediaBean medBean;
                int medBeanStatus;
                if (this.mediaList != null) {
                    final int size = this.mediaList.size();
                    if (size > 0) {
                        medBean = (MediaBean) this.mediaList.get(0);
                        // The other slots become addable only once the first photo is uploaded
                        if (medBean != null) {
                            medBeanStatus = medBean.getLocalStatus();
                            if (medBeanStatus != 1 && medBeanStatus != 10) {
                                this.coverView.setVisibility(View.GONE);
                                this.addImage2.setImageResource(DrawableIds.ic_add_photo_g);
                                this.addImage3.setImageResource(DrawableIds.ic_add_photo_g);
                                this.addImage4.setImageResource(DrawableIds.ic_add_photo_g);
                            } else {
                                this.coverView.setVisibility(View.VISIBLE);
                                this.addImage2.setImageResource(DrawableIds.ic_add_photo);
                                this.addImage3.setImageResource(DrawableIds.ic_add_photo);
                                this.addImage4.setImageResource(DrawableIds.ic_add_photo);
                            }
                        }

                        this.bindMediaSlot(medBean, this.overlay1, this.progress1, this.failedLayout1, this.avatarImage1);

                        if (medBean != null) {
                            medBeanStatus = medBean.getLocalStatus();
                            if (medBeanStatus == 10 || medBeanStatus == 1) {
                                this.uploadTipText.setText(ResourceUtils.getString(StringIds.reg_photo_upload_tip_2));
                            }
                        }
                    }

                    if (size > 1) {
                        this.bindMediaSlot((MediaBean) this.mediaList.get(1), this.overlay2, this.progress2, this.failedLayout2, this.avatarImage2);
                    }

                    if (size > 2) {
                        this.bindMediaSlot((MediaBean) this.mediaList.get(2), this.overlay3, this.progress3, this.failedLayout3, this.avatarImage3);
                    }

                    if (size > 3) {
                        this.bindMediaSlot((MediaBean) this.mediaList.get(3), this.overlay4, this.progress4, this.failedLayout4, this.avatarImage4);
                    }
                }

                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Detaches the presenters so results arriving after teardown are not delivered to this
     * activity through them.
     */
    @Override
    public void releaseResources() {
        if (fileUploadPresenter != null) {
            fileUploadPresenter.detachView();
        }

        if (userInfoPresenter != null) {
            userInfoPresenter.detachView();
        }

        if (mediaPresenter != null) {
            mediaPresenter.detachView();
        }

        if (addMediaPresenter != null) {
            addMediaPresenter.detachView();
        }

    }

    /**
     * Marks the first bean with a matching local path as failed (local status 2), which shows its
     * failed layout and lets a tap retry it.
     */
    public void markUploadFailed(String localPath) {
        if (mediaList != null && !TextUtils.isEmpty(localPath)) {
            int size = mediaList.size();
            for (int i = 0; i < size; i++) {
                MediaBean bean = (MediaBean) mediaList.get(i);
                if (bean != null) {
                    String path = bean.getLocalPath();
                    if (localPath.equals(path)) {
                        bean.setLocalStatus(2);
                        refreshMediaViews();
                        return;
                    }
                }
            }

        }
    }

    /**
     * The avatar field takes priority; if both avatar and voice are present, only the avatar is
     * submitted. If neither is present, the result is only logged.
     */
    @Override
    public void onUploadFileSucceeded(UploadFileResponse response, String localPath, int type, int pos, int size) {
        Logger.log("上传成功：");
        if (response != null) {
            String avatar = response.getAvatar();
            String voice = response.getVoice();
            if (!TextUtils.isEmpty(avatar)) {
                Logger.log("上传成功：avatar=" + avatar);
                this.avatarLocalPath = localPath;
                this.submitMediaRequest(1, avatar, localPath);
            } else if (!TextUtils.isEmpty(voice)) {
                Logger.log("上传成功：voice=" + voice);
                this.voiceLocalPath = localPath;
                this.submitMediaRequest(3, voice, localPath);
            } else {
                Logger.log("文件上传成功！但是返回数据异常！");
            }
        }
    }

    /**
     * Another screen can close this one by posting this event.
     */
    @Subscribe
    public void onEventMainThread(RegisterPhotoOrVoiceFinishEvent event) {
        Logger.log("######事件接收:########\n" + event.toString());
        finish();
    }

    @Subscribe
    public void onEventMainThread(BackFinishEvent event) {
        Logger.log("######BackFinishEvent事件接收:########\n" + event.toString());
        finish();
    }

    /**
     * Ban types are checked in the order 3, 4, 0, and only the first match opens the banned page.
     * This activity finishes even when no type matched.
     */
    @Subscribe
    public void onEventMainThread(BannedEvent event) {
        Logger.log("######MainBannedEvent事件接收:########\n" + event.toString());

        try {
            if (AppGlobal.hasBannedType(3)) {
                this.toBannedPage(3);
            } else if (AppGlobal.hasBannedType(4)) {
                this.toBannedPage(4);
            } else if (AppGlobal.hasBannedType(0)) {
                this.toBannedPage(0);
            }

            this.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Handled only when AppGlobal.isPhotoViewShowing is false and the media is a photo (type 1). The list is
     * saved, then the face check runs with retry false, so the image fills the first empty slot.
     */
    @Subscribe
    public void onEventMainThread(MediaGetLocalSuccessEvent event) {
        Logger.log("######MediaGetLocalSuccessEvent事件接收:########\n" + event.toString());
        if (!AppGlobal.isPhotoViewShowing()) {
            int type = event.getType();
            String localPath = event.getLocalPath();
            if (type == 1) {
                this.saveMediaList();
                this.checkFace(localPath, false);
            }

        }
    }

    /**
     * A successful photo delete reloads the slots without resetting uploading states, updates the
     * continue button and posts a RefreshEvent of type 1. A banned user also has ban type 1
     * cleared, or type 2 for a voice delete. A failed delete restores the slot with that URL.
     */
    @Subscribe
    public void onEventMainThread(MediaDeleteEvent event) {
        Logger.log("######MediaDeleteEvent事件接收:########\n" + event.toString());
        event.getMid();
        boolean success = event.isSuccess();
        final int type = event.getType();
        String url = event.getUrl();
        if (success) {
            Logger.log("删除成功！");
            switch (type) {
                case 1:
                    if (this.mediaList != null) {
                        this.loadMediaList(false);
                        this.refreshContinueButton();
                        RefreshEvent refreshEvent = new RefreshEvent();
                        refreshEvent.setType(1);
                        EventBus.getDefault().post(refreshEvent);
                    }

                    if (this.isBanned) {
                        AppGlobal.removeBanType(1);
                    }
                    break;
                case 3:
                    if (this.isBanned) {
                        AppGlobal.removeBanType(2);
                    }
            }
        } else {
            Logger.log("删除失败！");
            this.onDeleteMediaFailed(url);
        }

    }

    /**
     * Loading is hidden whether or not setup finished; a face check runs only when setup finished
     * and a pending path is set.
     */
    @Subscribe
    public void onEventMainThread(NSFWHelperSetupEvent event) {
        Logger.log("【NSFW】######NSFWHelperSetupEvent事件接收:########\n" + event.toString());
        this.hideLoading();
        if (event.isFinish()) {
            if (!TextUtils.isEmpty(this.pendingNsfwPath)) {
                this.checkFace(this.pendingNsfwPath, this.pendingNsfwFromMedia);
            }

        }
    }

    /**
     * Removes the slot at the event's position, using it as a 0-based index into mediaList, then
     * saves the list.
     */
    @Subscribe
    public void onEventMainThread(DeleteLocalAvatarEvent event) {
        Logger.log("######DeleteLocalAvatarEvent事件接收:########\n" + event.toString());
        int pos = event.getPos();
        event.getUrl();
        this.removeMediaAt(pos);
        this.saveMediaList();
    }

    /**
     * A successful upload reloads the slots from AppGlobal with the reset flag off, so other
     * uploads still running keep their spinner. It then updates the continue button, posts a
     * RefreshEvent of type 1 and records an analytics event. A failure marks the slot with that
     * local path as failed.
     */
    @Subscribe
    public void onEventMainThread(MediaUploadEvent event) {
        Logger.log("######MediaUploadSuccessEvent事件接收:########\n" + event.toString());
        if (event.isSuccess()) {
            if (this.mediaList != null) {
                this.loadMediaList(false);
                this.refreshContinueButton();
                RefreshEvent refreshEvent = new RefreshEvent();
                refreshEvent.setType(1);
                EventBus.getDefault().post(refreshEvent);
                AppApplication.trackEvent("signup_upload_pictures_continue", "");
            }

        } else {
            String localPath = event.getLocalPath();
            Logger.log("上传失败：localPath=" + localPath);
            this.markUploadFailed(localPath);
        }
    }
}
