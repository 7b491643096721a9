/*
 * Shows one profile photo full screen. The user can replace it from the gallery, Google Photos or
 * the camera, or delete it; for the main photo, a separate layout offers to change it. init reads
 * the intent extras, switches the layouts and the blur overlay for banned photos, then loads the
 * image. Picked images go to EditPhotoActivity and camera shots to AddPhotoActivity, and results
 * come back as EventBus events. A local-photo event starts an upload through UploadMediaService,
 * and the upload and delete events hide the loading view and close the screen on success.
 * AppGlobal's photo-view-showing flag is set once valid extras arrive and cleared in finish.
 */
package co.lorsalin.hookup.module.image;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;
import app.res.StyleRes;

import app.util.AppHelper;
import app.util.FileUtils;
import app.util.Logger;
import app.util.MediaPathUtils;
import app.util.ResourceUtils;
import app.util.ToastUtils;

import app.dialog.CommonBottomDialog;
import app.dialog.PhotoChoiceDialog;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.camera.EditPhotoActivity;
import co.lorsalin.hookup.entity.common.MediaBean;
import co.lorsalin.hookup.entity.event.DeleteLocalAvatarEvent;
import co.lorsalin.hookup.entity.event.MediaDeleteEvent;
import co.lorsalin.hookup.entity.event.MediaGetLocalSuccessEvent;
import co.lorsalin.hookup.entity.event.MediaUploadEvent;
import co.lorsalin.hookup.photo.ui.AddPhotoActivity;
import co.lorsalin.hookup.service.UploadMediaService;
import co.lorsalin.hookup.utils.image.glide.GlideImageLoader;
import co.lorsalin.hookup.widgets.custom.CustomShapeBlurView;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import theme.ThemeUtils;

import callback.DialogCallback;

/**
 * 名称:PhotoViewActivity
 * 描述:照片全屏查看页
 */
public class PhotoViewActivity extends BaseActivity implements  View.OnClickListener {

    private boolean isMainPhoto; // 是否主照片
    private boolean isBan; // 是否被ban
    private MediaBean mediaBean; // 当前显示的照片对象
    //record photo from source of google photos or gallery
    private boolean pickFromPhotos = false;

    /**
     * Created on first use and kept for the life of the activity, so later taps reuse the same
     * dialog and its listener.
     */
    private PhotoChoiceDialog photoChoiceDialog;
    private CommonBottomDialog deleteDialog;
    /**
     * Filled by startCrop from the screen width at a 3:4 width-to-height ratio.
     */
    private float cropWidth;
    private float cropHeight;

    ProgressBar progressBar;
    ImageView photoView;
    LinearLayout mainPhotoLayout;
    FontSemiBoldTextView changeMainPhotoButton;
    FontSemiBoldTextView replaceButton;
    CustomShapeBlurView blurView;
    LinearLayout normalOpLayout;
    ImageView backButton;
    FontSemiBoldTextView statementView;
    LinearLayout deleteLayout;
    LinearLayout bottomLayout;

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_photo_viewer;
    }

    /**
     * Code 102 resumes the pick that was waiting on storage access, and codes 103 and 106 open the
     * camera page. Codes 100, 101 and 104 are only logged.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        switch (requestCode) {
            case 100:
                Logger.log("[Permissions] 已获取READ_PHONE_STATE");
                break;
            case 101:
                Logger.log("[Permissions] 已获取ACCESS_FINE_LOCATION和ACCESS_COARSE_LOCATION权限");
                break;
            case 102:
                Logger.log("[Permissions] 已获取WRITE_EXTERNAL_STORAGE和READ_EXTERNAL_STORAGE权限");
                // pickFromPhotos holds the source last chosen in the photo choice dialog, so the
                // grant resumes that same source.
                if (pickFromPhotos) {
                    openGooglePhotos();
                } else {
                    openGallery();
                }
                break;
            case 103:
                Logger.log("[Permissions] 已获取CAMERA权限");
                openAddPhoto("camera");
                break;
            case 104:
                Logger.log("[Permissions] 已获取RECORD_AUDIO权限");
                break;
            case 106:
                Logger.log("[Permissions] 已获取STORAGE_AND_RECORD_CAMERA权限");
                openAddPhoto("camera");
                break;
            default:
                break;
        }
    }

    /**
     * Each denial is logged by request code. After the switch, if EasyPermissions reports any
     * entry of perms as permanently denied, an AppSettingsDialog is built.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        switch (requestCode) {
            case 100:
                Logger.log("[Permissions] 已拒绝READ_PHONE_STATE");
                break;
            case 101:
                Logger.log("[Permissions] 已拒绝ACCESS_FINE_LOCATION和ACCESS_COARSE_LOCATION权限");
                break;
            case 102: {
                Logger.log("[Permissions] 已拒绝WRITE_EXTERNAL_STORAGE和READ_EXTERNAL_STORAGE权限");
                String tip = ResourceUtils.getString(StringIds.rationale_camera_roll_rejected);
                break;
            }
            case 103: {
                Logger.log("[Permissions] 已拒绝CAMERA权限");
                String tip = ResourceUtils.getString(StringIds.rationale_camera_rejected);
                break;
            }
            case 104:
                Logger.log("[Permissions] 已拒绝RECORD_AUDIO权限");
                break;
            case 106:
                Logger.log("[Permissions] 已拒绝STORAGE_AND_RECORD_CAMERA权限");
                break;
            default:
                break;
        }

        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setRationale("")
                    .setThemeResId(StyleRes.MyAlertDialog)
                    .build()
                    .show();
        }
    }

    /**
     * Only these four views get click handlers; onClick dispatches on their ids.
     */
    @Override
    public void initViews() {
        changeMainPhotoButton = findViewById(ResourceIds.tv_change_main_photo);
        statementView = findViewById(ResourceIds.tv_statement);
        progressBar = findViewById(ResourceIds.progress);
        photoView = findViewById(ResourceIds.iv_photo);
        replaceButton = findViewById(ResourceIds.tv_replace_photo);
        mainPhotoLayout = findViewById(ResourceIds.layout_change_main_photo);
        blurView = findViewById(ResourceIds.blurring_view);
        normalOpLayout = findViewById(ResourceIds.layout_normal_op);
        bottomLayout = findViewById(ResourceIds.layout_bottom);
        deleteLayout = findViewById(ResourceIds.layout_delete);
        backButton = findViewById(ResourceIds.iv_back);
        changeMainPhotoButton.setOnClickListener(this);
        replaceButton.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    /**
     * The status bar stays dark here regardless of theme mode, because the photo area fills the
     * top of the screen.
     */
    @Override
    protected void applyFullscreen() {
        ThemeUtils.setTranslucentStatusBar(this, null);
        ThemeUtils.setDarkStatusBar(this);
    }

    /**
     * Returns true only when the permission is already held. Otherwise it starts a request and
     * returns false, so the caller does nothing now and the camera can only open from a later
     * grant callback.
     */
    private boolean checkCameraPermission() {
        if (hasCameraPermission()) {
            return true;
        } else {
            requestCameraPermission();
            return false;
        }
    }

    /**
     * Returns early only when both the path and the uri are missing; one of them is enough. The
     * path and uri are then handed to EditPhotoActivity with from_edit_profile set to false.
     */
    public void startCrop(String path, Uri uri) {
        if (TextUtils.isEmpty(path) && uri == null) {
            return;
        }

        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        cropWidth = widthPixels;
        // Integer arithmetic runs before the float assignment. A width of 1080 gives 1440, while
        // 1000 gives 4000 / 3 = 1333 with the remainder dropped.
        cropHeight = (widthPixels * 4 / 3);

        String cropPath = createCropImagePath();
        if (uri != null) {
            Logger.log("[PATH][Camera][Image][Crop]startCrop uri =" + uri.getPath());
        }
        Logger.log("[PATH][Camera][Image][Crop]startCrop cropPath =" + cropPath);
        Bundle args = new Bundle();
        args.putString("path", path);
        args.putParcelable("uri", uri);
        args.putBoolean("from_edit_profile", false);
        openActivityWithBundle(EditPhotoActivity.class, args);
    }

    /**
     * Only the bottom bar and the change-main-photo button follow the theme; the photo area keeps
     * its fixed look.
     */
    @Override
    public void applyThemeMode(int themeMode) {
        // 1: dark theme
        if (themeMode == 1) {
            bottomLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
            changeMainPhotoButton.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_black_dark));
        } else {
            bottomLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background));
            changeMainPhotoButton.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_black));
        }
    }

    /**
     * The flag is cleared before the activity closes, so a late MediaGetLocalSuccessEvent is
     * ignored once this screen is leaving.
     */
    @Override
    public void finish() {
        AppGlobal.setPhotoViewShowing(false);
        super.finish();
    }

    /**
     * readIntentExtras may call finish when no MediaBean arrived, yet updateViews still runs
     * afterwards. loadMainImage returns early on a null bean in that case.
     */
    @Override
    public void init() {
        readIntentExtras();
        updateViews();
        applyThemeMode(AppGlobal.getThemeModeResolved());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        android.util.Log.d("app_tag", "onActivityResult");

        // Only successful results are handled. Request codes 2 and 3 are the gallery and Google
        // Photos picks started by openGallery and openGooglePhotos.
        if (resultCode == RESULT_OK) {
            // 打开图库
            if (requestCode == 2 || requestCode == 3) {
                // Wrapped so that an exception from the lock reset cannot stop the picked image
                // from being processed.
                try {
                    BaseActivity.scheduleLockReset();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Uri uri = data.getData();
                // The file path may come back empty for some content uris. The uri is kept as
                // well, and cropping proceeds when either one is available.
                String path = MediaPathUtils.getPathFromUri(this, data.getData());
                if (TextUtils.isEmpty(path) && uri == null) {
                    String toast = ResourceUtils.getString(StringIds.toast_cannot_retrieve_selected_image);
                    ToastUtils.showAppToast(toast);
                } else {
                    startCrop(path, uri);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.tv_change_main_photo) {
            onChangeMainPhotoClicked();
        } else if (id == ResourceIds.layout_delete) {
            onDeleteClicked();
        } else if (id == ResourceIds.tv_replace_photo) {
            onReplaceClicked();
        } else if (id == ResourceIds.iv_back) {
            finish();
        }
    }

    /* -------------------event-------------------- */

    private void onChangeMainPhotoClicked() {
        // Changing the main photo and replacing an ordinary photo both lead to the same choice
        // dialog; what follows depends on the option picked there.
        showPhotoChoiceDialog();
    }

    private void onDeleteClicked() {
        showDeleteDialog();
    }

    private void onReplaceClicked() {
        showPhotoChoiceDialog();
    }

    /* -------------------dialog-------------------- */

    private void showBannedTip(int themeMode) {

        // The trailing space on tip_1, the period on tip_2 and the leading space on tip_3 are
        // counted in the lengths, so the span offsets must be taken from these padded strings.
        String tip_1 = ResourceUtils.getString(StringIds.photo_banned_tip_1) + " ";
        String tip_2 = ResourceUtils.getString(StringIds.label_terms_of_use) + ".";
        String tip_3 = " " + ResourceUtils.getString(StringIds.photo_banned_tip_12);
        String tip_4 = ResourceUtils.getString(StringIds.photo_banned_tip_2);

        int length1 = tip_1.length();
        int length2 = tip_2.length();
        int length3 = tip_3.length();
        int length4 = tip_4.length();

        SpannableString spanString = new SpannableString(tip_1 + tip_2 + tip_3 + "\n\n" + tip_4);

        // Only tip_2 is clickable. If tip_1 is "abc " (length 4) and tip_2 is "Terms." (length 6),
        // the link covers offsets 4 to 10 and opens the terms page.
        spanString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);// 实现字体下划线
            }

            @Override
            public void onClick(View widget) {
                openTermsOfUse();
            }
        }, length1, length1 + length2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // Both colour spans use the same colour. With the example lengths, the first covers 0 to 4
        // and the second covers 4 to 11, which reaches one character into tip_3.
        spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4A80")), 0, length1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4A80")), length1, length1 + length2 + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        statementView.setText(spanString);
        // A fully transparent highlight stops a tap on the link from flashing a background.
        statementView.setHighlightColor(Color.parseColor("#00FFFFFF"));
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        statementView.setMovementMethod(LinkMovementMethod.getInstance());
        statementView.setVisibility(View.VISIBLE);

    }

    /**
     * The theme is re-applied on every show, not just at creation, so a theme change since the
     * last show still takes effect.
     */
    private void showPhotoChoiceDialog() {
        if (photoChoiceDialog == null) {
            photoChoiceDialog = new PhotoChoiceDialog(this, new PhotoChoiceDialog.PhotoChoiceListener() {
                @Override
                public void onCameraRoll() {
                    // setPickFromPhotos records the source before opening, so a storage-permission
                    // grant (code 102) resumes the matching picker.
                    if (setPickFromPhotos(false)) {
                        openGallery();
                    }
                }

                @Override
                public void onTakePhoto() {
                    if (checkCameraPermission()) {
                        openAddPhoto("camera");
                    }
                }

                @Override
                public void onLocation() {
                }

                @Override
                public void onGooglePhotos() {
                    if (setPickFromPhotos(true)) {
                        openGooglePhotos();
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }
        photoChoiceDialog.applyTheme(AppGlobal.getThemeModeResolved());
        photoChoiceDialog.show();
    }

    /**
     * The labels are read once when the dialog is first built. Confirming runs deleteMediaItem,
     * and cancelling leaves the photo untouched.
     */
    private void showDeleteDialog() {
        if (deleteDialog == null) {
            String title = ResourceUtils.getString(StringIds.dlg_del_avatar);
            String negative = ResourceUtils.getString(StringIds.yes);
            String positive = ResourceUtils.getString(StringIds.cancel);
            deleteDialog = new CommonBottomDialog(this, title, "", positive, negative, new CommonBottomDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    deleteMediaItem();
                }

                @Override
                public void onCancel() {

                }
            });
        }
        deleteDialog.applyTheme(AppGlobal.getThemeModeResolved());
        deleteDialog.show();
    }

    /* -------------------help-------------------- */

    private void loadMainImage() {
        // The full-size URL is preferred. TextUtils.isEmpty treats null as empty, so a bean
        // without a full URL falls back to getUrl.
        if (mediaBean == null) {
            return;
        }

        String fullUrl = mediaBean.getFullUrl();
        String url = mediaBean.getUrl();

        if (TextUtils.isEmpty(fullUrl)) {
            GlideImageLoader.displayImageWithActivity((Activity) context, url, photoView);
        } else {
            GlideImageLoader.displayImageWithActivity((Activity) context, fullUrl, photoView);
        }
    }

    /**
     * Opens AddPhotoActivity on the fragment named by tag. Both callers here pass "camera".
     */
    private void openAddPhoto(String tag) {
        Bundle args = new Bundle();
        args.putString("fragment_tag", tag);
        args.putBoolean("from_edit_profile", true);
        openActivityWithBundle(AddPhotoActivity.class, args);
    }

    /**
     * passCodeLocked is set only after startActivityForResult returns. If the launch throws, the
     * exception is printed and the flag is left unchanged.
     */
    private void openGallery() {
        try {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intent, 2);
            passCodeLocked = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless AppHelper reports Google Photos present. Among the activities that can
     * handle the pick intent, it pins the intent to the first one from the Google Photos package
     * and launches that.
     */
    private void openGooglePhotos() {
        if (AppHelper.hasGooglePhotos(AppApplication.getInstance())) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_PICK);
            intent.setType("image/*");
            String[] mimeTypes = {"image/jpeg", "image/png"};
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);

            PackageManager pkgMgr = AppApplication.getInstance().getPackageManager(); // Get the PackageManager for querying package items.

            // Get a list of package items that match our Intent.
            List<ResolveInfo> items = pkgMgr.queryIntentActivities(intent, 0);
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) != null) {
                    String packageName = items.get(i).activityInfo.packageName;
                    if ("com.google.android.apps.photos".equals(packageName)) {
                        intent.setComponent(new ComponentName(packageName, items.get(i).activityInfo.name));
                        startActivityForResult(intent, 3);

                        passCodeLocked = true;
                        return;
                    }
                }
            }

            // No matching package was found, so the intent is launched unpinned and any image
            // picker may answer with request code 3. If none exists, a confirm dialog offers the
            // store page, and cancelling it does nothing.
            try {
                startActivityForResult(intent, 3);
                passCodeLocked = true;
            } catch (ActivityNotFoundException anfe) {
                String title = "";
                String tip = "You don't have Google Photos installed! Download it from the play store today.";
                String confirm = ResourceUtils.getString(StringIds.ok);
                String cancel = ResourceUtils.getString(StringIds.cancel);
                showConfirmDialog(this, title, tip, confirm, cancel, true, new DialogCallback() {
                    @Override
                    public void onConfirm() {
                        AppHelper.openUrl(AppApplication.getInstance(), "https://play.google.com/store/apps/details?id=com.google.android.apps.photos");
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                anfe.printStackTrace();
            }
        }
    }

    /**
     * Opens the terms page through BaseActivity's openWebPage with a fixed title; it is reached
     * from the clickable span in showBannedTip.
     */
    private void openTermsOfUse() {
        String url = "https://www.app.example/custom/html/terms.html";
        String title = "Terms of Use";
        openWebPage(url, title);
    }

    /**
     * Always returns true, so the callers' if checks always pass; its effect is recording the
     * source for the permission callback.
     */
    private boolean setPickFromPhotos(boolean pickFromPhotos) {
        this.pickFromPhotos = pickFromPhotos;
        return true;
    }

    /**
     * 删除该照片
     */
    private void deleteMediaItem() {
        // An empty relative URL is handled without the service. A DeleteLocalAvatarEvent gets
        // position minus one (position 3 gives pos 2) and the screen closes at once. Otherwise
        // localStatus becomes 4, loading shows, and UploadMediaService deletes by URL. The
        // MediaDeleteEvent handler then hides loading and closes the screen on success.
        if (mediaBean != null) {
            String url = mediaBean.getRelativeUrlPath();
            if (TextUtils.isEmpty(url)) {
                int pos = mediaBean.getPosition() - 1;
                DeleteLocalAvatarEvent localEvent = new DeleteLocalAvatarEvent();
                localEvent.setPos(pos);
                localEvent.setUrl(url);
                EventBus.getDefault().post(localEvent);
                finish();
            } else {
                mediaBean.setLocalStatus(4);
                showLoading();
                UploadMediaService.startDeleteMedia(AppApplication.getInstance(), url, 1);
            }
        }
    }

    /**
     * The old local path is read before it is overwritten, so replaceMedia receives both the new
     * and the previous file. localStatus becomes 3, and loading stays up until a MediaUploadEvent
     * arrives.
     */
    private void uploadLocalPhoto(String path) {
        if (mediaBean != null) {
            String id = mediaBean.getId();
            String oldPath = mediaBean.getLocalPath();
            mediaBean.setLocalPath(path);
            mediaBean.setLocalStatus(3);
            showLoading();
            UploadMediaService.startRemoveMedia(AppApplication.getInstance(), 1, id, path, oldPath, mediaBean.getPosition(), 0, 0);
        }
    }

    /**
     * The name is stamped to the second, so two calls within the same second return the same path.
     */
    public static String createCropImagePath() {
        String path = FileUtils.getDir(AppApplication.getInstance(), "image").getAbsolutePath()
                + "/IMG_"
                + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                + "_crop.jpg";
        Logger.log("[Camera][Image]CropPhotoPath=" + path);
        return path;
    }

    /**
     * Missing extras leave both flags false. Without a MediaBean the screen finishes and the
     * showing flag is never set.
     */
    private void readIntentExtras() {
        Bundle args = getIntent().getExtras();

        if (args != null) {
            isMainPhoto = args.getBoolean("is_main_photo", false);
            mediaBean = args.getParcelable("parcelable_obj");
            isBan = args.getBoolean("is_ban", false);
        }

        if (mediaBean == null) {
            Logger.log("mMediaBean is null!!!!!!");
            finish();
            return;
        }

        AppGlobal.setPhotoViewShowing(true);
    }

    /**
     * The main-photo and normal layouts are mutually exclusive. A banned photo additionally shows
     * the blur overlay with radius 1 and the statement text.
     */
    private void updateViews() {
        if (isMainPhoto) {
            mainPhotoLayout.setVisibility(View.VISIBLE);
            normalOpLayout.setVisibility(View.GONE);
        } else {
            mainPhotoLayout.setVisibility(View.GONE);
            normalOpLayout.setVisibility(View.VISIBLE);
        }

        if (isBan) {
            blurView.setVisibility(View.VISIBLE);
            blurView.setRadius(1);
            showBannedTip(AppGlobal.getThemeModeResolved());
        } else {
            blurView.setVisibility(View.GONE);
        }

        loadMainImage();
    }

    /* -------------------service-------------------- */

    @Subscribe
    public void onEventMainThread(MediaGetLocalSuccessEvent event) {
        // Ignored unless this screen is marked as showing, so events meant for another screen
        // cannot start an upload here. Only type 1 events lead to uploadLocalPhoto.
        Logger.log("######MediaGetLocalSuccessEvent事件接收:########\n" + event.toString());
        if (!AppGlobal.isPhotoViewShowing()) {
            return;
        }

        int type = event.getType();
        String path = event.getLocalPath();
        if (type == 1) {
            // 首先先将照片上传到我们的服务器保存起来
            uploadLocalPhoto(path);
        }
    }

    /**
     * Loading is hidden for every event, whatever its type. Only a successful type 1 event closes
     * the screen; a failure is logged and leaves the screen open so the user can try again.
     */
    @Subscribe
    public void onEventMainThread(MediaUploadEvent event) {
        Logger.log("######MediaUploadSuccessEvent事件接收:########\n" + event.toString());
        hideLoading();

        boolean success = event.isSuccess();
        boolean replace = event.isReplace();

        int type = event.getType();
        String mediaUrl = event.getMediaUrl();
        String mediaID = event.getMediaId();
        String localPath = event.getLocalPath();
        int pos = event.getPos();
        int length = event.getLength();

        if (type == 1) {
            if (success) {
                Logger.log("媒体替换成功 url=" + mediaUrl);
                finish();
            } else {
                Logger.log("媒体替换失败");
            }
        }
    }

    /**
     * Any delete result hides the loading view started by deleteMediaItem. The screen closes only
     * on success; on failure it stays open.
     */
    @Subscribe
    public void onEventMainThread(MediaDeleteEvent event) {
        Logger.log("######MediaDeleteEvent事件接收:########\n" + event.toString());
        hideLoading();

        String url = event.getMid();
        boolean success = event.isSuccess();
        if (success) {
            Logger.log("删除成功！");
            finish();
        } else {
            Logger.log("删除失败！");
        }
    }

    /**
     * Guarded by the same EventBus check as onDestroy, so repeated onStart calls never repeat the
     * second call for this activity.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Mirrors onStart and runs after super.onDestroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void releaseResources() {

    }
}
