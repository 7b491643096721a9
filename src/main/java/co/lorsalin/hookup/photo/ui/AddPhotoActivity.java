/*
 * Hosts a two-tab picker that swaps a camera fragment and a photo-album fragment inside one
 * content frame, and gates each tab on its runtime permission. init reads the requested tab and
 * the edit-profile flag from the intent and starts CameraXActivity. It still builds both fragments
 * and selects the requested tab. Tab clicks pass through permission checks, and a permission
 * granted later completes the switch in onPermissionsGranted. currentTag is the only record of
 * which fragment is showing. Event registration spans onStart to onDestroy, and any of the three
 * handled events closes the screen.
 */
package co.lorsalin.hookup.photo.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.camera.CameraXActivity;
import co.lorsalin.hookup.entity.event.MediaGetLocalSuccessEvent;
import co.lorsalin.hookup.entity.event.RefreshEvent;
import co.lorsalin.hookup.entity.event.RegisterPhotoOrVoiceFinishEvent;
import co.lorsalin.hookup.widgets.custom.font.FontMuse700TextView;

import app.res.AnimRes;
import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;
import app.res.StyleRes;

import co.lorsalin.hookup.base.BaseView;

import app.util.Logger;
import app.util.ResourceUtils;
import app.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.presenter.PresenterImpl;
import app.presenter.PresenterContract;

import theme.ThemeUtils;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 上传头像页
 *
 */
public class AddPhotoActivity extends BaseActivity implements View.OnClickListener, BaseView {
    LinearLayout rootLayout;
    FrameLayout contentFrame;
    FontMuse700TextView cameraTab;
    FontMuse700TextView photosTab;
    RelativeLayout bottomLayout;

    public PresenterContract presenter;

    /**
     * Tab requested by the intent; handleIntent turns anything other than "camera" or "photos",
     * including null when there are no extras, into "camera".
     */
    private String fragmentTag;
    /**
     * Passed unchanged to both fragments' newInstance.
     */
    private boolean fromEditProfile;
    /**
     * Tag of the fragment now shown; null until the first switchFragment, so the first switch
     * hides nothing.
     */
    private String currentTag;

    /**
     * Assigned in initFragments; switchFragment dereferences it, so no switch may happen before
     * that.
     */
    private FragmentManager fragmentManager5;
    private CameraFragment cameraFragment;
    private PhotoAlbumFragment photoAlbumFragment;

    /**
     * True only until the first switchFragment, which skips the slide animation so the initial
     * fragment appears without one.
     */
    private boolean firstShow = true;

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_add_photo;
    }

    @Override
    public void initViews() {
        photosTab = findViewById(ResourceIds.tv_photos);
        contentFrame = findViewById(ResourceIds.frame_content);
        cameraTab = findViewById(ResourceIds.tv_camera);
        rootLayout = (LinearLayout) findViewById(ResourceIds.layout_root);
        bottomLayout = findViewById(ResourceIds.layout_bottom);

        cameraTab.setOnClickListener(this);
        photosTab.setOnClickListener(this);
    }

    /**
     * tag must be non-null, because a switch on a null String throws NullPointerException; unknown
     * tags fall back to cameraFragment.
     */
    public Fragment getFragmentByTag(String tag) {
        switch (tag) {
            case "camera":
                return cameraFragment;
            case "photos":
                return photoAlbumFragment;
            default:
                return cameraFragment;
        }
    }

    @Override
    public void initData() {
        presenter = new PresenterImpl(this);
    }

    @Override
    public void applyThemeMode(int visibility) {
    }

    public void hideBottomLayout() {
        // The null check covers calls before initViews; the visibility check skips a redundant
        // setVisibility.
        if (bottomLayout != null && bottomLayout.getVisibility() == View.VISIBLE) {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    public void showBottomLayout() {
        if (bottomLayout != null && bottomLayout.getVisibility() != View.VISIBLE) {
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Example: currentTag "camera", tag "photos" picks a slide animation, hides the camera
     * fragment, adds or shows the album fragment, then records "photos". A repeated or empty tag
     * returns before any transaction is opened.
     */
    public void switchFragment(String tag) {
        if (TextUtils.isEmpty(tag)) return;
        if (tag.equals(currentTag)) return;
        FragmentTransaction transaction = fragmentManager5.beginTransaction();
        if (firstShow != true) {
            if ("camera".equals(tag)) {
                transaction.setCustomAnimations(AnimRes.slide_in_from_left, AnimRes.slide_out_to_right);
            } else {
                transaction.setCustomAnimations(AnimRes.slide_in_from_right, AnimRes.slide_out_to_left);
            }
        } else {
            firstShow = false;
        }
        if (!TextUtils.isEmpty(currentTag)) {
            transaction.hide(getFragmentByTag(currentTag));
        }
        // Each fragment is added once with its tag and afterwards only shown or hidden, so a
        // hidden fragment keeps its view and state.
        if (!getFragmentByTag(tag).isAdded()) {
            transaction.add(ResourceIds.frame_content, getFragmentByTag(tag), tag);
        } else {
            transaction.show(getFragmentByTag(tag));
        }
        // currentTag is updated before commit, which only schedules the transaction, so a second
        // call right away already sees the new tab.
        currentTag = tag;
        transaction.commit();
    }

     /**
      * Unknown tags leave the tab colors unchanged, because updateTabColors has no default branch.
      */
     public void selectTab(String tag) {
        switchFragment(tag);
        updateTabColors(tag);
    }

    /**
     * Selected tab gets color_41_dark in female-only mode, else color_41; the other tab gets
     * color_41 in female-only mode, else font_color_b7.
     */
    public void updateTabColors(String tag) {
        switch (tag) {
            case "camera":
                if (AppGlobal.isDarkMode()) {
                    cameraTab.setTextColor(ResourceUtils.getColor(ColorRes.color_41_dark));
                    photosTab.setTextColor(ResourceUtils.getColor(ColorRes.color_41));
                } else {
                    cameraTab.setTextColor(ResourceUtils.getColor(ColorRes.color_41));
                    photosTab.setTextColor(ResourceUtils.getColor(ColorRes.font_color_b7));
                }
                break;
            case "photos":
                if (AppGlobal.isDarkMode()) {
                    cameraTab.setTextColor(ResourceUtils.getColor(ColorRes.color_41));
                    photosTab.setTextColor(ResourceUtils.getColor(ColorRes.color_41_dark));
                } else {
                    cameraTab.setTextColor(ResourceUtils.getColor(ColorRes.font_color_b7));
                    photosTab.setTextColor(ResourceUtils.getColor(ColorRes.color_41));
                }
                break;
        }
    }

    @Override
    protected void applyFullscreen(){
        ThemeUtils.setTranslucentStatusBar(this,null);
        ThemeUtils.setLightStatusBar(this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        switch (requestCode) {
            case 103:
                Logger.log("[Permissions] 已获取CAMERA权限");
                selectTab("camera");
                break;
            case 102:
                Logger.log("[Permissions] 已获取WRITE_EXTERNAL_STORAGE和READ_EXTERNAL_STORAGE权限");
                selectTab("photos");
                break;
            case 100:
                Logger.log("[Permissions] 已获取READ_PHONE_STATE");
                break;
            case 101:
                Logger.log("[Permissions] 已获取ACCESS_FINE_LOCATION和ACCESS_COARSE_LOCATION权限");
                break;
            case 104:
                Logger.log("[Permissions] 已获取RECORD_AUDIO权限");
                break;
            case 106:
                Logger.log("[Permissions] 已获取STORAGE_AND_RECORD_CAMERA权限");
                selectTab("camera");
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        switch (requestCode) {
            case 103:
                Logger.log("[Permissions] 已拒绝CAMERA权限");
                ToastUtils.showAppToast(ResourceUtils.getString(StringIds.rationale_camera_rejected));
                break;
            case 102:
                Logger.log("[Permissions] 已拒绝WRITE_EXTERNAL_STORAGE和READ_EXTERNAL_STORAGE权限");
                ToastUtils.showAppToast(ResourceUtils.getString(StringIds.rationale_camera_roll_rejected));
                break;
            case 100:
                Logger.log("[Permissions] 已拒绝READ_PHONE_STATE");
                break;
            case 101:
                Logger.log("[Permissions] 已拒绝ACCESS_FINE_LOCATION和ACCESS_COARSE_LOCATION权限");
                break;
            case 104:
                Logger.log("[Permissions] 已拒绝RECORD_AUDIO权限");
                break;
            case 106:
                Logger.log("[Permissions] 已拒绝STORAGE_AND_RECORD_CAMERA权限");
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

    @Override
    public void onRequestFailed(int code, String response) {
        super.onRequestFailed(code, response);
    }

    @Override
    public void init() {
        handleIntent();
        initPlaceholder();
        initFragments();
    }

    private void handleIntent() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            fragmentTag = extras.getString("fragment_tag", "camera");
            fromEditProfile = extras.getBoolean("from_edit_profile", false);
        }
        // With no extras, fragmentTag is still null here and becomes "camera".
        if (!"camera".equals(fragmentTag) && !"photos".equals(fragmentTag)) {
            fragmentTag = "camera";
        }
        // Forwards to the CameraX screen and closes this one.
        openActivity(CameraXActivity.class);
        // finish only schedules teardown, so init still goes on to initFragments afterwards.
        finish();
    }

    private void initPlaceholder() {
    }

    private void initFragments() {
        // Both fragments are created here, but selectTab adds only the selected one to the
        // manager.
        fragmentManager5 = getSupportFragmentManager();
        cameraFragment = CameraFragment.newInstance("Camera", fromEditProfile);
        photoAlbumFragment = PhotoAlbumFragment.newInstance("Photos", fromEditProfile);
        selectTab(fragmentTag);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id== ResourceIds.tv_camera) {
            if (ensureCameraPermission()) {
                selectTab("camera");
            }
        } else if (id==ResourceIds.tv_photos) {
            if (ensurePhotosPermission()) {
                selectTab("photos");
            }
        } else if (id==ResourceIds.layout_back) {
            finish();
        }
    }

    /**
     * Returns false after starting a storage permission request, so the caller must not switch
     * yet.
     */
    private boolean ensurePhotosPermission() {
        if (!hasStoragePermission()) {
            requestStoragePermission();
            return false;
        }
        return true;
    }

    /**
     * Same contract as ensurePhotosPermission, for the camera permission.
     */
    private boolean ensureCameraPermission() {
        if (!hasCameraPermission()) {
            requestCameraPermission();
            return false;
        }

        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The guard skips unregistering when registration never happened.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEventMainThread(RegisterPhotoOrVoiceFinishEvent event) {
        Logger.log("######事件接收:########\n" + event.toString());
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, so the guard prevents registering twice.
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

    @Subscribe
    public void onEventMainThread(RefreshEvent event) {
        Logger.log("######事件接收:########\n" + event.toString());
        finish();
    }

    @Subscribe
    public void onEventMainThread(MediaGetLocalSuccessEvent event) {
        Logger.log("######MediaGetLocalSuccessEvent 事件接收:########\n" + event.toString());
        finish();
    }
}
