/*
 * Loads one photo, from a content Uri or a file path in the launching intent's extras, into an
 * IMGView canvas where the user can rotate it, crop it in CLIP mode and add emoji stickers picked
 * from a bottom-sheet grid. The sticker button switches the canvas to EMOJI mode and expands the
 * sheet. Tapping an emoji adds it and collapses the sheet, and the done text returns the canvas to
 * CLIP. Confirming renders the canvas to a bitmap, compresses it into a media subfolder and posts
 * a MediaGetLocalSuccessEvent with the saved path before closing. The activity stays on the event
 * bus from onStart until onDestroy, so an ImageEditEvent with error type 1 can close it.
 */
package co.lorsalin.hookup.camera;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.lorsalin.hookup.base.BaseView;
import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.util.BitmapUtils;
import app.util.ClickUtils;
import app.util.DensityUtils;
import app.util.FileUtils;
import app.util.Logger;
import app.util.ResourceUtils;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.camera.adapter.EmojiGridAdapter;
import co.lorsalin.hookup.image.core.IMGMode;
import co.lorsalin.hookup.image.view.IMGView;
import co.lorsalin.hookup.common.decoration.GridMarginDecoration;
import co.lorsalin.hookup.entity.event.ImageEditEvent;
import co.lorsalin.hookup.entity.event.MediaGetLocalSuccessEvent;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import item.EmojiSticker;

import emoji.EmojiResources;

import app.presenter.PresenterImpl;
import app.presenter.PresenterContract;

import theme.ThemeUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 拍摄图片编辑页面
 */
public class EditPhotoActivity extends BaseActivity implements View.OnClickListener, BaseView {
    ImageView closeButton;
    ImageView confirmButton;
    ImageView rotateButton;
    FrameLayout opBottomLayout;
    ImageView stickerButton;
    FontSemiBoldTextView doneText;

    LinearLayout emojiListLayout;
    RecyclerView emojiRecyclerView;

    IMGView imageCanvas;

    public PresenterContract presenter;

    /**
     * Mirrors the canvas rotation, read back after every rotate step.
     */
    private int curRotate;
    /**
     * Comes from the "lens_facing" extra and is -1 when that extra is absent; it is passed to
     * decodeSampledBitmap only when the image is decoded by path.
     */
    private int lensFacing;
    private String imagePath;

    private Uri imageUri;
    private boolean fromGallery;

    private List emojiList;
    private EmojiGridAdapter emojiAdapter;

    /**
     * Created lazily by getBottomSheetBehavior and shared by the show, hide and collapse helpers.
     */
    private BottomSheetBehavior bottomSheet;

    @Override
    public void initViews() {
        confirmButton = findViewById(ResourceIds.iv_confirm);
        opBottomLayout = findViewById(ResourceIds.layout_op_bottom);
        doneText = findViewById(ResourceIds.tv_done);
        imageCanvas = findViewById(ResourceIds.image_canvas);
        stickerButton = findViewById(ResourceIds.iv_op_sticker);
        emojiListLayout = findViewById(ResourceIds.layout_emoji_list);
        emojiRecyclerView = findViewById(ResourceIds.emoji_recycler_view);
        rotateButton = findViewById(ResourceIds.iv_rotate);
        closeButton = findViewById(ResourceIds.iv_close_all);

        stickerButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        rotateButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        doneText.setOnClickListener(this);
    }

    @Override
    public void initData() {
        presenter = new PresenterImpl(this);
    }

    @Override
    protected void applyFullscreen() {
        ThemeUtils.setTranslucentStatusBar(this,null);
        ThemeUtils.setLightStatusBar(this);
    }

    @Override
    public void onLeftClick() {
        // In EMOJI mode the left action is ignored, so the user has to leave sticker mode through
        // the done text before this can close the screen.
        IMGMode editType = imageCanvas.getMode();
        if (editType == IMGMode.EMOJI) {
            return;
        }

        // 贴图列表未隐藏时先隐藏列表，已隐藏时才退出
        boolean hiddenList = hideEmojiList();
        // Exiting takes two steps: if the sheet is showing, this call only hides it; a later call
        // with the sheet already hidden finishes the activity.
        if (hiddenList) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    @Override
    public void applyThemeMode(int themeMode) {
        // A themeMode of 1 applies the dark drawables and dark page background, and any other
        // value applies the light set.
        if(themeMode == 1) {
            closeButton.setImageResource(DrawableIds.edit_close_dark);
            confirmButton.setImageResource(DrawableIds.edit_confirm_dark);
            rotateButton.setImageResource(DrawableIds.edit_rotate_dark);
            rotateButton.setBackground(ResourceUtils.getDrawable(DrawableIds.dot_w_dark));

            opBottomLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
            stickerButton.setBackground(ResourceUtils.getDrawable(DrawableIds.dot_w_dark));
            stickerButton.setImageResource(DrawableIds.edit_sticker_dark);

            emojiListLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_white_rc_tl_tr_dark));
        } else {
            closeButton.setImageResource(DrawableIds.edit_close);
            confirmButton.setImageResource(DrawableIds.edit_confirm);
            rotateButton.setImageResource(DrawableIds.edit_rotate);
            rotateButton.setBackground(ResourceUtils.getDrawable(DrawableIds.dot_g));

            opBottomLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background));
            stickerButton.setBackground(ResourceUtils.getDrawable(DrawableIds.dot_g));
            stickerButton.setImageResource(DrawableIds.edit_sticker);

            emojiListLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_white_rc_tl_tr));
        }
    }

    @Override
    public void init() {
        // applyThemeMode dereferences the views bound in initViews, so these must be found first.
        // It still runs even when loadImage has called finish(), because finish() does not end
        // this method.
        setupTitle();
        loadImage();
        setupListeners();
        applyThemeMode(AppGlobal.getThemeModeResolved());
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_edit_photo;
    }

    @Override
    public void onRequestFailed(int ApiPath, String desc) {
        super.onRequestFailed(ApiPath, desc);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The layout is made visible first. setEditMode then expands the sheet, but only if the
        // canvas is not busy and not already in EMOJI mode; otherwise only the visibility changes.
        if (id == ResourceIds.iv_op_sticker) {
            setEmojiListVisible(true);
            setEditMode(IMGMode.EMOJI);

        } else if (id == ResourceIds.iv_confirm) {
            // 处理快速点击异常
            if(!ClickUtils.isFastClick()) {
                // 保存图片
                saveEditedImage();
            }

        } else if (id == ResourceIds.iv_rotate) {
            // 每次旋转90度
            rotateImage(90);

        } else if (id == ResourceIds.tv_done) {
            // If the canvas is busy, the mode switch is skipped, but the sticker list is still
            // hidden with GONE; the sheet state itself is left as it was.
            setEditMode(IMGMode.CLIP);
            setEmojiListVisible(false);

        } else if (id == ResourceIds.iv_close_all) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 事件注销
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEventMainThread(ImageEditEvent eventResult) {
        Logger.log("######ImageEditEvent事件接收:########\n" + eventResult.toString());

        // Only error type 1 closes the screen; every other type is just logged.
        if (eventResult.getErrorType() == 1) {
            finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // 事件注册
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void releaseResources() {
        if(presenter != null) {
            presenter.detachView();
        }
    }

    private void applyEmoji(EmojiSticker emoji) {
        if (imageCanvas != null) {
            imageCanvas.addSticker(emoji);
        }
    }

    /**
     * Returns true only when the sheet was already hidden, which the caller takes as permission to
     * exit. Returns false when this call has just hidden it.
     */
    private boolean hideEmojiList() {
        BottomSheetBehavior bottomSheetBehavior = getBottomSheetBehavior();
        if(bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Used after an emoji pick to drop the sheet to its collapsed state instead of hiding it. Any
     * exception is printed and swallowed.
     */
    private void collapseEmojiList() {
        try {
            if (emojiListLayout != null) {
                BottomSheetBehavior bottomSheetBehavior = getBottomSheetBehavior();
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveEditedImage() {
        // The canvas leaves the clip or sticker mode before it is rendered. If the canvas is busy,
        // the switch is skipped and saving continues anyway.
        setEditMode(IMGMode.NONE);

        // The target folder is the app's "image" media directory plus an "image_edit" subfolder.
        String dirPath = FileUtils.getDir(AppApplication.getInstance(), "image").getAbsolutePath()
                + File.separator + "image_edit";

        if (!TextUtils.isEmpty(dirPath) && imageCanvas != null) {
            Bitmap bitmap = imageCanvas.saveBitmap();
            if (bitmap != null) {
                // The 500 is the limit passed to compressToSizeLimit, which returns the written
                // file's path.
                String path = BitmapUtils.compressToSizeLimit(dirPath, bitmap, 500);
                Logger.log("[CameraX]保存图片："+path);

                // An empty path leaves the activity open with no event. A path whose file does not
                // exist closes the activity without posting anything.
                if (!TextUtils.isEmpty(path)) {
                    if(FileUtils.fileExists(path)) {
                        // 发送消息，通知图片已保存
                        MediaGetLocalSuccessEvent event = new MediaGetLocalSuccessEvent();
                        event.setType(1);
                        event.setLocalPath(path);
                        EventBus.getDefault().post(event);

                        finish();
                    } else {
                        Logger.log("照片文件不存在："+path);
                        finish();
                    }
                }
            }
        }
    }

    /**
     * BottomSheetBehavior.from throws when the view has no BottomSheetBehavior in its
     * CoordinatorLayout params. Most callers wrap this in try/catch, but hideEmojiList does not.
     */
    private BottomSheetBehavior getBottomSheetBehavior() {
        if(bottomSheet == null) {
            bottomSheet = BottomSheetBehavior.from(emojiListLayout);
        }
        return bottomSheet;
    }

    private void setupListeners() {
    }

    private void resetToolbar() {
    }

    private void loadImage() {
        // The keys read are "path", "is_from_gallery", "lens_facing" and "uri". With no extras
        // bundle, the path and Uri stay null.
        Bundle arguments = getIntent().getExtras();
        if (arguments != null) {
            imagePath = arguments.getString("path", "");
            fromGallery = arguments.getBoolean("is_from_gallery", false);
            lensFacing = arguments.getInt("lens_facing", -1);
            imageUri = arguments.getParcelable("uri");
        }

        // Either source is enough. With neither one, the screen closes right away.
        if (TextUtils.isEmpty(imagePath) && imageUri == null) {
            Logger.log("路径为空！！！");
            finish();
            return;
        }
        Logger.log("mImagePath = " + imagePath);

        // 先从Uri获取图片，失败再按路径解码
        Bitmap bitmap = null;
        // The Uri is tried first, and any exception is swallowed so that decoding by path runs as
        // the fallback.
        if(imageUri != null) {
            Logger.log("[PATH]编辑图片：uri="+imageUri.toString());
            try {
                bitmap = decodeSampledUri(imageUri);
            } catch (Exception | OutOfMemoryError e) {
                e.printStackTrace();
            }
        }

        if (bitmap == null) {
            Logger.log("[PATH]编辑图片：path="+imagePath);
            bitmap = BitmapUtils.decodeSampledBitmap(imagePath, lensFacing);
        }
        Logger.log("[PATH]编辑图片：bitmap="+bitmap);

        // The emoji grid and CLIP mode are set up only once a bitmap is on the canvas; if no
        // bitmap could be loaded, the screen closes.
        if (null != bitmap) {
            imageCanvas.setImageBitmap(bitmap);
            setupEmojiGrid();
            setEditMode(IMGMode.CLIP);
        } else {
            Logger.log("[PATH]编辑图片 bitmap is null");
            finish();
        }
    }

    private Bitmap decodeSampledUri(Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        int reqWidth = getResources().getDisplayMetrics().widthPixels;
        int reqHeight = getResources().getDisplayMetrics().heightPixels;
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= reqWidth
                && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    private void setupTitle() {
    }

    private void setupEmojiGrid() {
        // The same 1dp margin goes to both the adapter's cell-size calculation and the grid
        // decoration, so cell widths and gaps match.
        int itemMargin = DensityUtils.dp2px(this, 1.0F);
        emojiList = new ArrayList<>();
        // One EmojiSticker is made per resource id, in the array's order.
        for(int i = 0 ; i < EmojiResources.EMOJIS.length ; i++) {
            emojiList.add(new EmojiSticker(EmojiResources.EMOJIS[i]));
        }

        emojiAdapter = new EmojiGridAdapter(this, emojiList, itemMargin);
        emojiAdapter.setOnEmojiClickListener(new EmojiGridAdapter.EmojiClickListener() {
            @Override
            public void onEmojiClick(EmojiSticker emoji) {
                applyEmoji(emoji);
                collapseEmojiList();
            }
        });

        // The span count of 4 must match the adapter, which divides the screen width into 4 cells
        // with 3 gaps.
        emojiRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        emojiRecyclerView.setAdapter(emojiAdapter);
        emojiRecyclerView.addItemDecoration(new GridMarginDecoration(this, itemMargin));
    }

    private void rotateImage(int angleStep) {
        imageCanvas.rotate(angleStep);
        // The value is read back from the canvas instead of adding angleStep here, so the field
        // always follows the canvas's own rotation.
        curRotate = (int) imageCanvas.getCurRotate();
    }

    /**
     * Only View visibility changes here; the bottom-sheet state is left untouched.
     */
    private void setEmojiListVisible(boolean visible) {
        try {
            if (emojiListLayout != null) {
                emojiListLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setEditMode(IMGMode mode) {
        try {
            // Mode changes are dropped while the canvas reports busy. Requests for the current
            // mode do nothing, so showEmojiList does not run again while already in EMOJI.
            if (imageCanvas.isBusy()) {
                return;
            }
            if (imageCanvas.getMode() == mode) {
                return;
            }

            imageCanvas.setMode(mode);
            // 贴图模式显示列表
            if (IMGMode.CLIP == mode) {
                resetToolbar();

            } else if (IMGMode.EMOJI == mode) {
                showEmojiList();

            } else {
                resetToolbar();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 贴图弹出
     */
    private void showEmojiList() {
        try {
            if (emojiListLayout != null) {
                BottomSheetBehavior bottomSheetBehavior = getBottomSheetBehavior();
                // The visibility is forced back on as well, because the done text sets this layout
                // to GONE.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                emojiListLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
