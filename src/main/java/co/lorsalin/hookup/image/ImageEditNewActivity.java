/*
 * Hosts a photo editor: it reads an image path from the launching intent, decodes a downsampled,
 * EXIF-rotated bitmap into the IMGView canvas, and offers emoji, filter, doodle, mosaic and text
 * modes through one mode switch. setMode and updateModeViews keep the radio group, the sub-panel
 * and the canvas mode in step, while the undo icons are refreshed from the canvas's undo state.
 * Filter thumbnails are rendered on a background thread and appended on the UI thread in order.
 * Tapping done compresses the canvas bitmap into a freshly named file and posts its path as an
 * event before closing, while the upload and profile-update callbacks carry an uploaded avatar
 * through to the next screen.
 */
package co.lorsalin.hookup.image;

import org.greenrobot.eventbus.EventBus;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.lorsalin.hookup.base.BaseView;
import app.presenter.callback.UploadFileCallback;
import app.presenter.callback.UserInfoCallback;
import app.presenter2.UpdateUserInfoContract;
import app.presenter2.UpdateUserInfoPresenter;
import app.presenter2.UploadFileContract;
import app.presenter2.UploadFilePresenter;
import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.util.BitmapUtils;
import app.util.DensityUtils;
import app.util.FileUtils;
import app.util.Logger;
import app.util.ResourceUtils;
import app.util.ToastUtils;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.event.MediaGetLocalSuccessEvent;
import co.lorsalin.hookup.entity.event.RefreshEvent;
import co.lorsalin.hookup.entity.event.RegisterPhotoOrVoiceFinishEvent;
import co.lorsalin.hookup.entity.request.UpdateUserInfoRequest;
import co.lorsalin.hookup.entity.response.UploadFileResponse;
import co.lorsalin.hookup.entity.response.UserInfoResponse;
import co.lorsalin.hookup.image.core.IMGMode;
import co.lorsalin.hookup.image.core.emoji.EmojiViewAdapter;
import co.lorsalin.hookup.image.core.filters.FilterViewAdapter;
import co.lorsalin.hookup.image.view.IMGView;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;
import co.lorsalin.hookup.widgets.custom.font.FontMuse700TextView;
import co.lorsalin.hookup.widgets.custom.picker.color.ColorPickerView;

import com.geek.thread.ThreadPriority;
import com.geek.thread.ThreadType;

import item.CanvasItem;
import item.EmojiSticker;

import co.lorsalin.hookup.camera.adapter.EmojiGridAdapter.EmojiClickListener;
import emoji.EmojiResources;

import filters.FilterClickListener;
import filters.FilterFactory;
import filters.FilterThumbnail;

import com.geek.thread.GeekThreadManager;

import com.geek.thread.GeekRunnable;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import app.image.SampleSizeUtils;

import listener.ModeChangeListener;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import theme.ThemeUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImageEditNewActivity extends BaseActivity implements View.OnClickListener, TextInputDialog.TextInputListener, DialogInterface.OnShowListener, DialogInterface.OnDismissListener, ModeChangeListener, BaseView, UploadFileCallback, UserInfoCallback {

    /**
     * Read from the intent extra; decides in onUserInfoLoaded whether to post a refresh event or
     * to finish registration and open the main screen.
     */
    private boolean fromEditProfile;
    private UploadFileContract uploadPresenter;
    private UpdateUserInfoContract userInfoPresenter;
    /**
     * Passed to AppGlobal.setUserAvatarLocal once updated user info arrives.
     */
    private String pendingUserKey;

    IMGView imageCanvas;

    RadioButton mosaicRadio;
    RadioButton emojiRadio;
    RadioButton filterRadio;
    RadioButton doodleRadio;
    LinearLayout opLayout;
    RecyclerView filterRecycler;
    RecyclerView emojiRecycler;
    ColorPickerView colorPicker;
    LinearLayout doodleLayout;
    ImageView undoDoodleView;
    ImageView undoMosaicView;
    FontMuse700TextView doneText;
    FontMuse700TextView cancelText;
    FontMuse500TextView doodleTipText;
    FontMuse500TextView mosaicTipText;
    RadioGroup modeGroup;
    RelativeLayout rootLayout;
    FrameLayout subOpLayout;
    View lineView;
    /**
     * Target file for the edited image, created up front in loadImageFromIntent and created again
     * lazily by saveEditedImage if still empty.
     */
    private String savedImagePath;
    /**
     * Decoded and rotated original; single-filter previews in applyFilter always start from this
     * bitmap, so filters do not stack on each other.
     */
    private Bitmap sourceBitmap;
    /**
     * Parallel to filterNames: the name at index i labels the effect at index i, as both are
     * filled by createFilterEffect in the same order.
     */
    private List filterEffects;
    private List filterNames;
    private EmojiViewAdapter emojiAdapter;
    /**
     * Next thumbnail slot to fill; advanced once per rendered thumbnail, so it also counts how
     * many thumbnails have arrived.
     */
    int currentFilterIndex = 0;
    /**
     * Thumbnail rows backing filterAdapter; appended on the UI thread as renders complete.
     */
    private List filterItems = new ArrayList<>();
    private List emojiItems = new ArrayList<>();
    private FilterViewAdapter filterAdapter;
    private TextInputDialog textDialog;

    private void addEmojiSticker(EmojiSticker sticker) {
        if (sticker != null) {
            imageCanvas.addSticker(sticker);
        }
    }

    /**
     * Besides building the filter, appends its display name to filterNames, so calls must follow
     * the order effects are added to filterEffects to keep the two lists aligned.
     */
    private GPUImageFilter createFilterEffect(String filterType) {
        GPUImageFilter buildFilter = FilterFactory.createFilter(this, filterType);
        filterNames.add(FilterFactory.getFilterName(filterType));
        return buildFilter;
    }

    private void createImageFile() {
        // A millisecond timestamp in the name gives each edit its own file, of the form
        // image_edit_<millis>.jpg inside the app's image directory.
        savedImagePath = FileUtils.getDir(AppApplication.getInstance(), "image").getAbsolutePath() + File.separator + "image_edit_" + System.currentTimeMillis() + ".jpg";
        File file = new File(savedImagePath);
        // An IOException is only logged; savedImagePath stays set even if the file could not be
        // created.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void cancelEdit() {
        // Cancel reports RESULT_OK with an empty intent carrying no path; the edited image is
        // delivered only through the event posted in saveEditedImage.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * Runs the one filter at thumbnail position index over sourceBitmap and hands the result to
     * the canvas as its filter layer; index must be a valid index into filterEffects.
     */
    private void applyFilter(int index) {
        List filters = new ArrayList();
        filters.add((GPUImageFilter) filterEffects.get(index));
        // The library call takes a list, so a one-element list is built and the listener receives
        // that single filtered bitmap.
        GPUImage.getBitmapForMultipleFilters(sourceBitmap, filters, new GPUImage.ResponseListener() {
            @Override
            public void response(Object obj) {
                handleResult((Bitmap) obj);
            }

            public void handleResult(Bitmap bitmap) {
                Log.d("TAG", "response =Bitmap " + bitmap);
                imageCanvas.setFilterImageBitmap(bitmap);
            }
        });
    }

    /**
     * Flattens the canvas to a bitmap, writes it to savedImagePath through
     * BitmapUtils.compressToSizeLimit with a limit of 150, and posts a MediaGetLocalSuccessEvent
     * of type 1 carrying the resulting path.
     */
    private void saveEditedImage() {
        if (TextUtils.isEmpty(savedImagePath)) {
            createImageFile();
        }
        String path = savedImagePath;
        if (!TextUtils.isEmpty(path)) {
            Bitmap itemBitmap = imageCanvas.saveBitmap();
            if (itemBitmap != null) {
                // The helper returns the path it wrote; an empty result means there is nothing to
                // publish, and the activity then stays open.
                path = BitmapUtils.compressToSizeLimit(path, itemBitmap, 150);
                if (!TextUtils.isEmpty(path)) {
                    // A missing file is logged and the editor still closes, but no event is
                    // posted.
                    if (FileUtils.fileExists(path)) {
                        MediaGetLocalSuccessEvent successEvent = new MediaGetLocalSuccessEvent();
                        successEvent.setType(1);
                        successEvent.setLocalPath(path);
                        EventBus.getDefault().post(successEvent);
                        finish();
                    } else {
                        Logger.log("照片文件不存在：" + path);
                        finish();
                    }
                }
            }
        }
    }

    /**
     * Maps the EXIF orientation tag to rotation degrees: 3 gives 180, 6 gives 90, 8 gives 270, and
     * any other value, including the default 1 or a read failure, gives 0.
     */
    private int readExifRotation(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt("Orientation", 1);
            if (orientation == 3) {
                return 180;
            }
            if (orientation != 6) {
                return orientation != 8 ? 0 : 270;
            }
            return 90;
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 从 Intent 中加载图片
     */
    private void loadImageFromIntent() {
        // Expects a "path" extra and an optional "from_edit_profile" flag; with no extras at all
        // imagePath keeps its previous value.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            imagePath = bundle.getString("path");
            fromEditProfile = bundle.getBoolean("from_edit_profile");
        }

        // Without an image path there is nothing to edit, so the activity closes before touching
        // the canvas.
        if (TextUtils.isEmpty(imagePath)) {
            Logger.log("图片地址为null！！");
            finish();
            return;
        }

        // Creating the output file here means saveEditedImage normally finds a path already set.
        createImageFile();
        Logger.log("编辑图片：path=" + imagePath);

        Bitmap loadedBitmap = loadScaledBitmap(imagePath);
        // If decoding fails the canvas stays empty and neither the filter thumbnails nor the emoji
        // list are built, yet the pen callback and mode below are still set.
        if (loadedBitmap != null) {
            imageCanvas.setImageBitmap(loadedBitmap);
            setupFilters(loadedBitmap);
            setupEmojiList();
        }

        imageCanvas.setIMGViewPenCallback(this);
        // Opens with the emoji panel shown.
        setMode(IMGMode.EMOJI);
    }

    private void setupEmojiList() {
        if (emojiItems == null) {
            emojiItems = new ArrayList<>();
        }
        // Cleared first so a repeated call does not duplicate the stickers.
        emojiItems.clear();
        int length = EmojiResources.EMOJIS.length;
        for (int i = 0; i < length; i++) {
            // One sticker per entry of EmojiResources.EMOJIS, in array order; a click adds that
            // sticker instance to the canvas.
            emojiItems.add(new EmojiSticker(EmojiResources.EMOJIS[i]));
        }
        emojiAdapter = new EmojiViewAdapter(new EmojiClickListener() {
            @Override
            public void onEmojiClick(EmojiSticker emojiSticker) {
                addEmojiSticker(emojiSticker);
            }
        }, emojiItems);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        emojiRecycler.setLayoutManager(linearLayoutManager);
        emojiRecycler.setAdapter(emojiAdapter);
    }

    private void setupFilters(final Bitmap bitmap) {
        // Kept so applyFilter always filters the unmodified original.
        sourceBitmap = bitmap;
        if (filterItems == null) {
            filterItems = new ArrayList<>();
        }
        // The adapter is bound to filterItems while it is still empty; thumbnails are added later
        // and the adapter is refreshed only once all have arrived.
        filterAdapter = new FilterViewAdapter(new FilterClickListener() {
            @Override
            public void onFilterClick(int index) {
                applyFilter(index);
            }
        }, filterItems);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        filterRecycler.setLayoutManager(linearLayoutManager);
        filterRecycler.setAdapter(filterAdapter);
        // Both lists are rebuilt here, so the order of the createFilterEffect calls below fixes
        // the order of thumbnails and thumbnail i applies the effect at index i.
        filterNames = new ArrayList<>();
        filterEffects = new ArrayList<>();
        filterEffects.add(createFilterEffect("65"));
        filterEffects.add(createFilterEffect("66"));
        filterEffects.add(createFilterEffect("55"));
        filterEffects.add(createFilterEffect("54"));
        filterEffects.add(createFilterEffect("17"));
        filterEffects.add(createFilterEffect("2"));
        filterEffects.add(createFilterEffect("57"));
        // Thumbnail rendering of all seven effects runs on a low-priority background thread so it
        // does not block the UI.
        GeekThreadManager.getInstance().execute(new GeekRunnable(ThreadPriority.LOW) {
            @Override
            public void run() {
                // The listener fires once per filter, in list order, with the source bitmap
                // rendered through that filter.
                GPUImage.getBitmapForMultipleFilters(bitmap, filterEffects, new GPUImage.ResponseListener() {
                    @Override
                    public void response(Object obj) {
                        handleResult((Bitmap) obj);
                    }

                    public void handleResult(final Bitmap bitmap) {
                        // Results arrive off the UI thread; moving to it keeps the list and
                        // counter updates on one thread and in arrival order.
                        runOnUiThread(new Runnable() {
                            @Override // java.lang.Runnable
                            public void run() {
                                int index = currentFilterIndex;
                                // Callbacks arriving after every name has been used are ignored.
                                if (index >= 0 && index < filterNames.size()) {
                                    String name = (String) filterNames.get(currentFilterIndex);
                                    StringBuilder sb = new StringBuilder();
                                    sb.append("");
                                    // Post-increment: the thumbnail is tagged with the old index
                                    // as a string, so the third result gets tag "2" and moves the
                                    // counter to 3.
                                    int tag = currentFilterIndex;
                                    currentFilterIndex = tag + 1;
                                    sb.append(tag);
                                    filterItems.add(new FilterThumbnail(name, bitmap, sb.toString()));
                                    // Only when the counter reaches filterEffects.size(), after
                                    // the seventh of seven results, is the adapter told to redraw.
                                    if (currentFilterIndex == filterEffects.size()) {
                                        filterAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        });
                    }
                });
            }
        }, ThreadType.NORMAL_THREAD);
    }

    private void initViews2() {
        // The fullscreen flag plus status bar padding keeps the root layout clear of the status
        // bar area.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        DensityUtils.applyStatusBarPadding(this, rootLayout);
        colorPicker.setOnColorPickerChangeListener(new ColorPickerView.ColorChangeListener() {
            @Override
            public void onColorStart(ColorPickerView v) {

            }

            @Override
            public void onColorChanged(ColorPickerView v, int color) {
                // Picker colour changes go straight to the canvas as the pen colour.
                imageCanvas.setPenColor(color);
            }

            @Override
            public void onColorEnd(ColorPickerView v) {

            }
        });
        // The divider gets an alternative colour when AppGlobal.isDarkMode() is true; the
        // undo icons follow the same switch.
        if (AppGlobal.isDarkMode()) {
            lineView.setBackgroundColor(ResourceUtils.getColor(ColorRes.color_41));
        }
    }

    /**
     * Unlike setMode, always goes to NONE without the toggle check or the text-dialog branch,
     * which is why it is used when the text dialog closes.
     */
    private void resetMode() {
        IMGMode iMGMode = IMGMode.NONE;
        updateModeViews(iMGMode);
        this.imageCanvas.setMode(iMGMode);
    }

    /**
     * Returns a rotated copy and recycles src; if the copy cannot be allocated, src itself is
     * returned, so callers must use only the returned bitmap afterwards.
     */
    public static Bitmap rotateBitmap(Bitmap src, int degree) {
        Matrix mtx = new Matrix();
        mtx.postRotate(degree);
        Bitmap result;
        try {
            result = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), mtx, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            result = null;
        }
        if (result == null) {
            result = src;
        }
        // Recycling is skipped when the fallback returned src, since that would destroy the bitmap
        // being returned.
        if (src != result) {
            src.recycle();
        }
        return result;
    }

    /**
     * Sends the uploaded URLs as the new avatar setting; at least one must be non-empty and the
     * presenter from initData must exist, otherwise nothing is sent. The thumb value is read from
     * the thumbUrl field set just before this call.
     */
    private void updateUserAvatar(String avatar, String thumb) {
        if (!TextUtils.isEmpty(avatar) || !TextUtils.isEmpty(thumb)) {
            if (userInfoPresenter != null) {
                UpdateUserInfoRequest updateUserInfoRequest = new UpdateUserInfoRequest();
                UpdateUserInfoRequest.SettingBean settingBean = new UpdateUserInfoRequest.SettingBean();
                settingBean.setAvatar(avatar);
                settingBean.setThumb(thumbUrl);
                updateUserInfoRequest.setSetting(settingBean);
                userInfoPresenter.updateUserInfo(updateUserInfoRequest);
            }
        }
    }

    /**
     * Filled from the upload response before the profile update is sent.
     */
    private String avatarUrl;

    private String thumbUrl;
    /**
     * Source image path taken from the "path" intent extra.
     */
    private String imagePath;

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_image_edit_new;
    }

    @Override
    public void onRequestFailed(int requestType, String message) {
        super.onRequestFailed(requestType, message);
    }

    @Override
    public void initViews() {
        doneText = (FontMuse700TextView) findViewById(ResourceIds.tv_done);
        lineView = (View) findViewById(ResourceIds.view_line);
        undoDoodleView = (ImageView) findViewById(ResourceIds.iv_undo_doodle);
        doodleTipText = (FontMuse500TextView) findViewById(ResourceIds.tv_tip_doodle);
        doodleLayout = (LinearLayout) findViewById(ResourceIds.layout_doodle);
        mosaicRadio = (RadioButton) findViewById(ResourceIds.rb_mosaic);
        emojiRecycler = (RecyclerView) findViewById(ResourceIds.recycler_view_emoji);
        filterRadio = (RadioButton) findViewById(ResourceIds.rb_filter);
        opLayout = (LinearLayout) findViewById(ResourceIds.layout_op);
        cancelText = (FontMuse700TextView) findViewById(ResourceIds.tv_cancel);
        undoMosaicView = (ImageView) findViewById(ResourceIds.iv_undo_mosaic);
        filterRecycler = (RecyclerView) findViewById(ResourceIds.recycler_view_filter);
        imageCanvas = (IMGView) findViewById(ResourceIds.image_canvas);
        mosaicTipText = (FontMuse500TextView) findViewById(ResourceIds.tv_tip_mosaic);
        modeGroup = (RadioGroup) findViewById(ResourceIds.rg_modes);
        subOpLayout = (FrameLayout) findViewById(ResourceIds.layout_sub_op);
        emojiRadio = (RadioButton) findViewById(ResourceIds.rb_emoji);
        colorPicker = (ColorPickerView) findViewById(ResourceIds.color_picker);
        rootLayout = (RelativeLayout) findViewById(ResourceIds.layout_root);
        doodleRadio = (RadioButton) findViewById(ResourceIds.rb_doodle);

        cancelText.setOnClickListener(this);
        doneText.setOnClickListener(this);
        undoDoodleView.setOnClickListener(this);
        undoMosaicView.setOnClickListener(this);
        // Mode radio buttons use click listeners rather than the group's check listener, so
        // tapping the already checked mode still reaches setMode and toggles it off.
        emojiRadio.setOnClickListener(this);
        filterRadio.setOnClickListener(this);
        mosaicRadio.setOnClickListener(this);
        doodleRadio.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Both presenters take this activity as their view for callbacks and are detached in
        // releaseResources.
        uploadPresenter = new UploadFilePresenter(this);
        userInfoPresenter = new UpdateUserInfoPresenter(this);
    }

    @Override
    public void onTextAdded(CanvasItem canvasItem) {
        // Called by TextInputDialog when text is confirmed; a null item or an unbound canvas is
        // ignored.
        if (imageCanvas != null && canvasItem != null) {
            imageCanvas.addText(canvasItem);
        }
    }

    @Override
    public void onUploadFileFailed(int msgType, String message, int submitType, int hasLocalPath, int position) {
        Logger.log("lucky_tag", "媒体上传失败！code=" + msgType + ",msg=" + message);
    }

    /**
     * Two-pass decode: bounds first, then a subsampled bitmap so neither side greatly exceeds 1024
     * px, then EXIF rotation. Returns null for an empty path or a missing file.
     */
    public Bitmap loadScaledBitmap(String path) {
        Bitmap result;
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int width = options.outWidth;
        // For a 4000 px wide image, 4000 / 1024 rounds to 4, which is passed to
        // SampleSizeUtils.computeSampleSize; the height check below keeps whichever of the two
        // sample sizes is larger.
        if (width > 1024) {
            options.inSampleSize = SampleSizeUtils.toSampleSize(Math.round((width * 1.0f) / 1024.0f));
        }
        int height = options.outHeight;
        if (height > 1024) {
            options.inSampleSize = Math.max(options.inSampleSize, SampleSizeUtils.toSampleSize(Math.round((height * 1.0f) / 1024.0f)));
        }
        options.inJustDecodeBounds = false;
        Bitmap decoded = BitmapFactory.decodeFile(path, options);
        int rotation = readExifRotation(path);
        Logger.log("图片旋转角度：" + rotation);
        // A rotation of 0 skips rotateBitmap entirely, avoiding an extra bitmap copy.
        if (rotation == 0) {
            result = decoded;
        } else {
            result = rotateBitmap(decoded, rotation);
        }
        return result;
    }

    @Override
    public void onUserInfoLoaded(UserInfoResponse user) {
        Logger.log("更新成功，数据缓存");
        if (user != null) {
            AppGlobal.setUserAvatarLocal(pendingUserKey);
            saveUserInfo(user);
        }
        // Outside profile editing this marks registration step 4, opens the main screen and
        // signals that registration is finished; from profile editing it asks for a refresh with a
        // type 1 event instead.
        if (!fromEditProfile) {
            // 判断是哪个界面过来的
            AppGlobal.setRegisterStep(4);
            openActivity(MainActivity.class);
            EventBus.getDefault().post(new RegisterPhotoOrVoiceFinishEvent());
        } else {
            RefreshEvent refreshEvent = new RefreshEvent();
            refreshEvent.setType(1);
            EventBus.getDefault().post(refreshEvent);
        }
        // The editor closes in both branches, even when user is null.
        finish();
    }

    /**
     * Acts as a toggle: choosing the mode already active switches to NONE, so tapping doodle twice
     * hides the doodle panel. Text mode also opens the input dialog.
     */
    public void setMode(IMGMode iMGMode) {
        if (this.imageCanvas.getMode() == iMGMode) {
            iMGMode = IMGMode.NONE;
        }
        updateModeViews(iMGMode);
        this.imageCanvas.setMode(iMGMode);
        if (iMGMode == IMGMode.TEXT) {
            showTextDialog();
        }
    }


    @Override
    protected void applyFullscreen() {
        ThemeUtils.setTranslucentStatusBar(this);
        ThemeUtils.setLightStatusBar(this);
    }

    /**
     * Creates the dialog once and reuses it; this activity is its show and dismiss listener, so
     * dismissal resets the mode.
     */
    public void showTextDialog() {
        if (textDialog == null) {
            textDialog = new TextInputDialog(this, this);
            textDialog.setOnShowListener(this);
            textDialog.setOnDismissListener(this);
        }
        textDialog.show();
    }

    /**
     * Called by the canvas with the pen mode in use; refreshes the matching undo icon so it
     * reflects whether something can now be undone.
     */
    @Override
    public void onPenModeChanged(IMGMode iMGMode) {
        if (iMGMode != null) {
            switch (iMGMode) {
                case DOODLE:
                    updateDoodleUndoIcon();
                    break;
                case MOSAIC:
                    updateMosaicUndoIcon();
                    break;
            }
        }
    }

    /**
     * Both undo buttons route here, and the undo follows the canvas's current mode rather than
     * which button was pressed; other modes do nothing.
     */
    public void undoLastStroke() {
        IMGMode mode = imageCanvas.getMode();
        if (mode == IMGMode.DOODLE) {
            imageCanvas.undoDoodle();
        } else if (mode == IMGMode.MOSAIC) {
            imageCanvas.undoMosaic();
        }
    }

    @Override
    public void onUserInfoError(int code, String msg) {
        // Prefixing with an empty string shows "null" instead of failing when msg is null.
        ToastUtils.showAppToast("" + msg);
    }

    @Override
    public void applyThemeMode(int randomThemeIndex) {
    }

    /**
     * Picks one of four icons: black when a doodle can be undone, gray otherwise, each with a dark
     * variant when AppGlobal.isDarkMode() is true.
     */
    public void updateDoodleUndoIcon() {
        if (undoDoodleView != null && imageCanvas != null) {
            if (imageCanvas.canUndoDoodle()) {
                if (AppGlobal.isDarkMode()) {
                    undoDoodleView.setImageResource(DrawableIds.image_edit_undo_black_dark);
                } else {
                    undoDoodleView.setImageResource(DrawableIds.image_edit_undo_black);
                }
            } else {
                if (AppGlobal.isDarkMode()) {
                    undoDoodleView.setImageResource(DrawableIds.image_edit_undo_gray_dark);
                } else {
                    undoDoodleView.setImageResource(DrawableIds.image_edit_undo_gray);
                }
            }
        }
    }

    public void updateModeViews(IMGMode iMGMode) {
        // Everything is hidden first so each case only turns on its own panel; the EMOJI and
        // FILTER cases leave both undo icons hidden.
        filterRecycler.setVisibility(View.GONE);
        emojiRecycler.setVisibility(View.GONE);
        doodleLayout.setVisibility(View.GONE);
        mosaicTipText.setVisibility(View.GONE);
        undoDoodleView.setVisibility(View.GONE);
        undoMosaicView.setVisibility(View.GONE);
        // TEXT matches no case, so only the reset above applies: sub-panels hidden, while the
        // radio check and the sub-panel container stay as they were.
        switch (iMGMode) {
            case EMOJI:
                modeGroup.check(ResourceIds.rb_emoji);
                subOpLayout.setVisibility(View.VISIBLE);
                emojiRecycler.setVisibility(View.VISIBLE);
                break;
            case DOODLE:
                modeGroup.check(ResourceIds.rb_doodle);
                subOpLayout.setVisibility(View.VISIBLE);
                doodleLayout.setVisibility(View.VISIBLE);
                undoDoodleView.setVisibility(View.VISIBLE);
                updateDoodleUndoIcon();
                break;
            case MOSAIC:
                modeGroup.check(ResourceIds.rb_mosaic);
                subOpLayout.setVisibility(View.VISIBLE);
                mosaicTipText.setVisibility(View.VISIBLE);
                undoMosaicView.setVisibility(View.VISIBLE);
                updateMosaicUndoIcon();
                break;
            case FILTER:
                modeGroup.check(ResourceIds.rb_filter);
                subOpLayout.setVisibility(View.VISIBLE);
                filterRecycler.setVisibility(View.VISIBLE);
                break;
            case NONE:
                modeGroup.clearCheck();
                subOpLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Same four-way icon choice as updateDoodleUndoIcon, driven by canUndoMosaic.
     */
    public void updateMosaicUndoIcon() {
        if (undoMosaicView != null && imageCanvas != null) {
            if (imageCanvas.canUndoMosaic()) {
                if (AppGlobal.isDarkMode()) {
                    undoMosaicView.setImageResource(DrawableIds.image_edit_undo_black_dark);
                } else {
                    undoMosaicView.setImageResource(DrawableIds.image_edit_undo_black);
                }
            } else {
                if (AppGlobal.isDarkMode()) {
                    undoMosaicView.setImageResource(DrawableIds.image_edit_undo_gray_dark);
                } else {
                    undoMosaicView.setImageResource(DrawableIds.image_edit_undo_gray);
                }
            }
        }
    }

    @Override
    public void init() {
        initViews2();
        loadImageFromIntent();
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void onBackPressed() {
        // Back behaves exactly like the cancel button.
        cancelEdit();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceIds.tv_cancel) {
            cancelEdit();
        } else if (id == ResourceIds.tv_done) {
            saveEditedImage();
        } else if (id == ResourceIds.rb_emoji) {
            setMode(IMGMode.EMOJI);
        } else if (id == ResourceIds.rb_filter) {
            setMode(IMGMode.FILTER);
        } else if (id == ResourceIds.rb_mosaic) {
            setMode(IMGMode.MOSAIC);
        } else if (id == ResourceIds.rb_doodle) {
            setMode(IMGMode.DOODLE);
        } else if (id == ResourceIds.iv_undo_doodle) {
            undoLastStroke();
        } else if (id == ResourceIds.iv_undo_mosaic) {
            undoLastStroke();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Returning to NONE when the text dialog closes means the next setMode(TEXT) is not
        // treated as a toggle-off and opens the dialog again.
        if (dialogInterface == textDialog) {
            resetMode();
        }
    }

    @Override
    public void releaseResources() {
        // Both presenters received this activity as their view in initData; each is detached here
        // when present.
        if (uploadPresenter != null) {
            uploadPresenter.detachView();
        }
        if (userInfoPresenter != null) {
            userInfoPresenter.detachView();
        }
    }

    @Override
    public void onUploadFileSucceeded(UploadFileResponse fileResponse, String message, int submitType, int hasLocalPath, int position) {
        Logger.log("上传成功：" + fileResponse);
        if (fileResponse != null) {
            this.avatarUrl = fileResponse.getAvatar();
            this.thumbUrl = fileResponse.getThumb();
            updateUserAvatar(avatarUrl, thumbUrl);
        }
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {

    }
}
