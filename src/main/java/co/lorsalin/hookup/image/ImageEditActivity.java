/*
 * Opens an image named by the launching intent and lets the user add emoji, filters, mosaic, text
 * and doodles before saving a JPEG. At init the window and color picker are set up, then the image
 * is decoded, downsampled and rotated upright, and shown on the IMGView canvas along with emoji
 * and filter pickers. The radio buttons feed switchMode, which keeps the canvas mode and the
 * visible panels in step. Filter thumbnails are rendered on a background thread and posted back to
 * the UI thread. Done writes the canvas bitmap to a timestamped file and returns its path as the
 * activity result.
 */
package co.lorsalin.hookup.image;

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

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.image.core.IMGMode;
import co.lorsalin.hookup.image.core.emoji.EmojiViewAdapter;
import co.lorsalin.hookup.image.core.filters.FilterViewAdapter;
import co.lorsalin.hookup.image.view.IMGView;
import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;
import co.lorsalin.hookup.widgets.custom.font.FontMuse900TextView;
import co.lorsalin.hookup.widgets.custom.picker.color.ColorPickerView;

import com.geek.thread.ThreadPriority;
import com.geek.thread.ThreadType;

import co.lorsalin.hookup.base.BaseView;

import listener.ModeChangeListener;

import emoji.EmojiResources;

import com.geek.thread.GeekThreadManager;

import filters.FilterFactory;
import filters.FilterThumbnail;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import app.image.SampleSizeUtils;

import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;

import item.CanvasItem;
import item.EmojiSticker;

import com.geek.thread.GeekRunnable;

import theme.ThemeUtils;

import app.util.DensityUtils;
import app.util.FileUtils;
import app.util.Logger;

public class ImageEditActivity extends BaseActivity
        implements View.OnClickListener, BaseView, TextInputDialog.TextInputListener, DialogInterface.OnShowListener, DialogInterface.OnDismissListener, ModeChangeListener {

    RelativeLayout rootLayout;
    IMGView imageCanvas;
    RecyclerView emojiRecycler;
    RecyclerView filterRecycler;
    RadioButton emojiRadio;
    RadioButton filterRadio;
    RadioButton mosaicRadio;
    RadioButton textRadio;
    RadioButton doodleRadio;
    FontMuse900TextView doneText;
    LinearLayout opLayout;
    FontMuse500TextView mosaicTipText;
    FontMuse500TextView doodleTipText;
    FontMuse500TextView cancelText;
    RadioGroup modeGroup;
    FrameLayout subOpLayout;
    ColorPickerView colorPicker;
    LinearLayout doodleLayout;
    FrameLayout undoLayout;
    ImageView undoButton;
    private TextInputDialog textDialog;
    private String imagePath;
    private String savePath;
    private FilterViewAdapter filterAdapter;
    private Bitmap sourceBitmap;
    /**
     * Holds the GPUImageFilter objects in the same order as filterNames, so a position in one list
     * matches the same position in the other.
     */
    private List filters;
    private List filterNames;
    /**
     * Gets one FilterThumbnail per filter, added on the UI thread as background renders arrive.
     */
    private List filterItems = new ArrayList();
    private List emojiItems = new ArrayList();
    private EmojiViewAdapter emojiAdapter;
    /**
     * Counts thumbnails received so far; it also picks the name for the next arriving thumbnail
     * and triggers the adapter refresh when it reaches filters.size().
     */
    int filterIndex = 0;

    private void addEmojiSticker(EmojiSticker emojiSticker) {
        if (emojiSticker != null) {
            imageCanvas.addSticker(emojiSticker);
        }
    }

    /**
     * Builds the filter for the given id and appends its display name to filterNames as a side
     * effect, which keeps the two lists aligned as setupFilterList fills them.
     */
    private GPUImageFilter createFilter(String filterName) {
        GPUImageFilter gpuFilter = FilterFactory.createFilter(this, filterName);
        filterNames.add(FilterFactory.getFilterName(filterName));
        return gpuFilter;
    }

    /**
     * Builds a path under the app's "image" directory with the current time in milliseconds in the
     * name, so each session writes a new file. It creates the empty file ahead of time; an
     * IOException is only printed, and savePath is still set.
     */
    private void prepareSavePath() {
        savePath = FileUtils.getDir(AppApplication.getInstance(), "image").getAbsolutePath() + File.separator + "image_edit_" + System.currentTimeMillis() + ".jpg";
        File saveFile = new File(savePath);
        if (!saveFile.exists()) {
            try {
                saveFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Wraps the single chosen filter in a list so the multi-filter GPUImage call renders just that
     * one. It always starts from sourceBitmap, so picking another filter replaces the last one
     * rather than stacking on it.
     */
    private void applyFilter(int index) {
        List filterItem = new ArrayList();
        filterItem.add((GPUImageFilter) filters.get(index));
        GPUImage.getBitmapForMultipleFilters(sourceBitmap, filterItem, new GPUImage.ResponseListener<Bitmap>() {
            @Override
            public void response(Bitmap bitmap) {
                Log.d("TAG", "response =Bitmap " + bitmap);
                imageCanvas.setFilterImageBitmap(bitmap);

            }
        });
    }

    /**
     * savePath is normally set during loadImageFromIntent; it is rebuilt here only if empty.
     */
    private void saveImageAndFinish() {
        if (TextUtils.isEmpty(savePath)) {
            prepareSavePath();
        }
        String saved = savePath;
        if (!TextUtils.isEmpty(saved)) {
            // RESULT_OK with the path is returned only when the canvas bitmap is written to the
            // file; a null bitmap, a failed write or an empty path ends with RESULT_CANCELED.
            Bitmap saveBitmap = imageCanvas.saveBitmap();
            if (saveBitmap != null) {
                FileOutputStream out = null;
                boolean saveOk = false;
                try {
                    // The file stream is wrapped by the Sentry factory so the write is
                    // instrumented; the finally block closes it whether or not compress succeeded.
                    out = SentryFileOutputStream.Factory.create(new FileOutputStream(saved), saved);
                    // JPEG at quality 80, matching the .jpg extension chosen in prepareSavePath.
                    saveOk = saveBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (saveOk) {
                    Intent data = new Intent();
                    data.putExtra("save_path", saved);
                    setResult(RESULT_OK, data);
                    finish();
                    return;
                }
            }
        }
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Maps the EXIF orientation tag to a clockwise rotation in degrees. Mirrored or transposed
     * orientations, a missing tag, and a failure to read the file all give 0, which means no
     * rotation is applied.
     */
    private int readRotationDegrees(String filePath) {
        int degree = 0;
        try {
            ExifInterface exif = new ExifInterface(filePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * Reads the "path" extra; without it the activity closes at once.
     */
    private void loadImageFromIntent() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            imagePath = extras.getString("path");
        }
        if (TextUtils.isEmpty(imagePath)) {
            Logger.log("图片地址为null！！");
            finish();
            return;
        }
        prepareSavePath();
        Logger.log("编辑图片：path=" +imagePath);
        Bitmap bitmap = decodeSampledBitmap(imagePath);
        // If decoding fails the canvas stays empty and neither picker list is built, but the
        // canvas callback is still registered below.
        if (bitmap != null) {
            imageCanvas.setImageBitmap(bitmap);
            setupFilterList(bitmap);
            setupEmojiList();
        }
        imageCanvas.setIMGViewPenCallback(this);
    }

    private void setupEmojiList() {
        if (emojiItems == null) {
            emojiItems = new ArrayList<>();
        }
        emojiItems.clear();
        // Rebuilds the list from EmojiResources.EMOJIS each time, clearing it first so repeated
        // calls do not add duplicate stickers.
        for (int i = 0, len = EmojiResources.EMOJIS.length; i < len; i++) {
            emojiItems.add(new EmojiSticker(EmojiResources.EMOJIS[i]));
        }
        emojiAdapter = new EmojiViewAdapter((EmojiSticker emojiSticker) -> addEmojiSticker(emojiSticker), emojiItems);
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        emojiRecycler.setLayoutManager(llm);
        emojiRecycler.setAdapter(emojiAdapter);
    }

    /**
     * Keeps the decoded bitmap as the base for both thumbnails and full-size filter renders.
     */
    private void setupFilterList(Bitmap bitmap) {
        sourceBitmap = bitmap;
        if (filterItems == null) {
            filterItems = new ArrayList<>();
        }
        filterAdapter = new FilterViewAdapter((int index) -> applyFilter(index), filterItems);
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        filterRecycler.setLayoutManager(llm);
        filterRecycler.setAdapter(filterAdapter);
        filterNames = new ArrayList<>();
        filters = new ArrayList<>();
        // The display names are added in this same order by createFilter, so filterNames.get(i)
        // labels filters.get(i).
        filters.add(createFilter("65"));
        filters.add(createFilter("66"));
        filters.add(createFilter("55"));
        filters.add(createFilter("54"));
        filters.add(createFilter("17"));
        filters.add(createFilter("2"));
        filters.add(createFilter("57"));

        // Render the filter thumbnails in the background and refresh the list once all have arrived
        GeekRunnable filterRun = new GeekRunnable(ThreadPriority.LOW) {
            @Override
            public void run() {
                // GPUImage calls the listener once per filter with that filter's rendered bitmap.
                // Each result is posted to the UI thread, where filterIndex pairs it with the next
                // name; with seven filters the adapter refreshes once, after the seventh arrives.
                // This labeling relies on the results coming back in list order.
                GPUImage.getBitmapForMultipleFilters(bitmap, filters, new GPUImage.ResponseListener<Bitmap>() {
                    @Override
                    public void response(Bitmap bitmap) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The bounds check stops a stray extra response from reading past
                                // filterNames.
                                if (filterIndex >= 0 && filterIndex < filterNames.size()) {
                                    String name = (String) filterNames.get(filterIndex);
                                    filterItems.add(new FilterThumbnail(name, bitmap, filterIndex + ""));
                                    filterIndex++;
                                    if (filterIndex == filters.size()) {
                                        filterAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        });
                    }
                });
            }
        };
        // Runs with LOW priority so thumbnail rendering does not hold up the first draw of the
        // screen.
        GeekThreadManager.getInstance().execute(filterRun, ThreadType.NORMAL_THREAD);
    }

    private void setupCanvasWindow() {
        // Goes full screen, then pads rootLayout for the status bar height.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        DensityUtils.applyStatusBarPadding(this, rootLayout);
        colorPicker.setOnColorPickerChangeListener(new ColorPickerView.ColorChangeListener() {
            @Override
            public void onColorStart(ColorPickerView picker) {
            }

            @Override
            public void onColorChanged(ColorPickerView picker, int color) {
                // Pen color follows the picker live while dragging, not only when the touch ends.
                imageCanvas.setPenColor(color);
            }

            @Override
            public void onColorEnd(ColorPickerView picker) {

            }
        });
    }

    /**
     * Clears both the panels and the canvas mode together, so the radio group and canvas never
     * disagree after the text dialog closes.
     */
    private void resetMode() {
        updateModeViews(IMGMode.NONE);
        imageCanvas.setMode(IMGMode.NONE);
    }

    /**
     * Returns a rotated copy and recycles the input, so callers must use only the returned bitmap.
     * If createBitmap runs out of memory, the original is returned unrotated and left alive. If
     * createBitmap hands back the same instance, it is not recycled either.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        Bitmap rotatedBitmap = null;
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        try {
            rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        if (rotatedBitmap == null) {
            rotatedBitmap = bitmap;
        }
        if (bitmap != rotatedBitmap) {
            bitmap.recycle();
        }
        return rotatedBitmap;
    }

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_image_edit;
    }

    @Override
    public void onRequestFailed(int requestCode, String msg) {
        super.onRequestFailed(requestCode, msg);
    }

    @Override
    public void initViews() {
        doneText = (FontMuse900TextView) findViewById(ResourceIds.tv_done);
        textRadio = (RadioButton) findViewById(ResourceIds.rb_text);
        doodleTipText = (FontMuse500TextView) findViewById(ResourceIds.tv_tip_doodle);
        doodleLayout = (LinearLayout) findViewById(ResourceIds.layout_doodle);
        mosaicRadio = (RadioButton) findViewById(ResourceIds.rb_mosaic);
        emojiRecycler = (RecyclerView) findViewById(ResourceIds.recycler_view_emoji);
        filterRadio = (RadioButton) findViewById(ResourceIds.rb_filter);
        opLayout = (LinearLayout) findViewById(ResourceIds.layout_op);
        cancelText = (FontMuse500TextView) findViewById(ResourceIds.tv_cancel);
        filterRecycler = (RecyclerView) findViewById(ResourceIds.recycler_view_filter);
        undoButton = (ImageView) findViewById(ResourceIds.iv_undo);
        imageCanvas = (IMGView) findViewById(ResourceIds.image_canvas);
        mosaicTipText = (FontMuse500TextView) findViewById(ResourceIds.tv_tip_mosaic);
        modeGroup = (RadioGroup) findViewById(ResourceIds.rg_modes);
        subOpLayout = (FrameLayout) findViewById(ResourceIds.layout_sub_op);
        emojiRadio = (RadioButton) findViewById(ResourceIds.rb_emoji);
        colorPicker = (ColorPickerView) findViewById(ResourceIds.color_picker);
        rootLayout = (RelativeLayout) findViewById(ResourceIds.layout_root);
        doodleRadio = (RadioButton) findViewById(ResourceIds.rb_doodle);
        undoLayout = (FrameLayout) findViewById(ResourceIds.layout_undo);
        cancelText.setOnClickListener(this);
        doneText.setOnClickListener(this);
        undoLayout.setOnClickListener(this);
        emojiRadio.setOnClickListener(this);
        filterRadio.setOnClickListener(this);
        mosaicRadio.setOnClickListener(this);
        textRadio.setOnClickListener(this);
        doodleRadio.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onTextAdded(CanvasItem textItem) {
        if (imageCanvas != null && textItem != null) {
            imageCanvas.addText(textItem);
        }
    }

    /**
     * Returns null for an empty path or a missing file. The first decode, with inJustDecodeBounds
     * set, only fills outWidth and outHeight. Each side is then compared with 1024 and the larger
     * sample size wins.
     */
    public Bitmap decodeSampledBitmap(String pathName) {
        if (TextUtils.isEmpty(pathName)) {
            return null;
        }
        File file = new File(pathName);
        if (!file.exists()) {
            return null;
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        int maxWidth = 1024;
        if (options.outWidth > maxWidth) {
            // Example: a 3000x2000 image gives round(3000/1024)=3 here and round(2000/1024)=2 for
            // the height. Each ratio goes through SampleSizeUtils.toSampleSize, and the larger
            // result is used.
            options.inSampleSize = SampleSizeUtils.toSampleSize(Math.round(1.0F * options.outWidth / maxWidth));
        }
        int maxHeight = 1024;
        if (options.outHeight > maxHeight) {
            options.inSampleSize = Math.max(options.inSampleSize, SampleSizeUtils.toSampleSize(Math.round(1.0F * options.outHeight / maxHeight)));
        }
        options.inJustDecodeBounds = false;
        Bitmap bmp = BitmapFactory.decodeFile(pathName, options);
        // EXIF rotation is read from the file and applied after decoding, because BitmapFactory
        // returns pixels in stored order.
        int degrees = readRotationDegrees(pathName);
        Logger.log("图片旋转角度："+degrees);
        if (degrees != 0 && bmp != null) {
            Bitmap rotatedBitmap = rotateBitmap(bmp, degrees);
            return rotatedBitmap;
        }
        return bmp;
    }

    /**
     * Pressing the button of the mode already active toggles it off to NONE. TEXT also opens the
     * input dialog, and closing that dialog sends the mode back to NONE through onDismiss.
     */
    public void switchMode(IMGMode mode) {
        if (imageCanvas.getMode() == mode) {
            mode = IMGMode.NONE;
        }
        updateModeViews(mode);
        imageCanvas.setMode(mode);
        if (mode == IMGMode.TEXT) {
            showTextDialog();
        }
    }

    /**
     * The dialog is created once and reused; this activity serves as its text listener, show
     * listener and dismiss listener.
     */
    public void showTextDialog() {
        if (textDialog == null) {
            textDialog = new TextInputDialog(this, this);
            textDialog.setOnShowListener(this);
            textDialog.setOnDismissListener(this);
        }
        textDialog.show();
    }

    @Override
    protected void applyFullscreen() {
        ThemeUtils.setTranslucentStatusBar(this);
        ThemeUtils.setLightStatusBar(this);
    }

    @Override
    public void applyThemeMode(int mode) {

    }

    /**
     * Called with the mode whose edit history changed, to refresh the undo icon; other modes and
     * null are ignored.
     */
    @Override
    public void onPenModeChanged(IMGMode mode) {
        if (mode != null) {
            switch (mode) {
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
     * Undo acts only in DOODLE and MOSAIC modes, the only modes that show undoLayout; in any other
     * mode a click does nothing.
     */
    public void undoCanvasEdit() {
        IMGMode mode = imageCanvas.getMode();
        if (mode == IMGMode.DOODLE) {
            imageCanvas.undoDoodle();
        } else if (mode == IMGMode.MOSAIC) {
            imageCanvas.undoMosaic();
        }
    }

    /**
     * Shows the pressed drawable while doodle steps are available to undo, and the plain one
     * otherwise.
     */
    public void updateDoodleUndoIcon() {
        if (imageCanvas.canUndoDoodle()) {
            undoButton.setImageResource(DrawableIds.image_edit_undo_pressed);
        } else {
            undoButton.setImageResource(DrawableIds.image_edit_undo);
        }
    }

    /**
     * Every sub-panel is hidden first, so each case only needs to show its own views and no panel
     * from the last mode is left visible.
     */
    public void updateModeViews(IMGMode mode) {
        filterRecycler.setVisibility(View.GONE);
        emojiRecycler.setVisibility(View.GONE);
        doodleLayout.setVisibility(View.GONE);
        mosaicTipText.setVisibility(View.GONE);
        undoLayout.setVisibility(View.GONE);
        switch (mode) {
            case EMOJI:
                modeGroup.check(ResourceIds.rb_emoji);
                subOpLayout.setVisibility(View.VISIBLE);
                emojiRecycler.setVisibility(View.VISIBLE);
                break;
            case FILTER:
                modeGroup.check(ResourceIds.rb_filter);
                subOpLayout.setVisibility(View.VISIBLE);
                filterRecycler.setVisibility(View.VISIBLE);
                break;
            case MOSAIC:
                modeGroup.check(ResourceIds.rb_mosaic);
                subOpLayout.setVisibility(View.VISIBLE);
                mosaicTipText.setVisibility(View.VISIBLE);
                undoLayout.setVisibility(View.VISIBLE);
                updateMosaicUndoIcon();
                break;
            // clearCheck leaves no mode button selected, matching the canvas NONE state.
            case NONE:
                modeGroup.clearCheck();
                subOpLayout.setVisibility(View.GONE);
                break;
            case DOODLE:
                modeGroup.check(ResourceIds.rb_doodle);
                subOpLayout.setVisibility(View.VISIBLE);
                doodleLayout.setVisibility(View.VISIBLE);
                undoLayout.setVisibility(View.VISIBLE);
                updateDoodleUndoIcon();
                break;
            // Text entry happens in the dialog, so no sub-panel is shown.
            case TEXT:
                modeGroup.check(ResourceIds.rb_text);
                subOpLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Same rule as updateDoodleUndoIcon, using the canvas mosaic history.
     */
    public void updateMosaicUndoIcon() {
        if (imageCanvas.canUndoMosaic()) {
            undoButton.setImageResource(DrawableIds.image_edit_undo_pressed);
        } else {
            undoButton.setImageResource(DrawableIds.image_edit_undo);
        }
    }

    @Override
    public void init() {
        setupCanvasWindow();
        loadImageFromIntent();
    }

    @Override
    public void onClick(final View v) {
        int viewId = v.getId();
        if (viewId == ResourceIds.tv_cancel) {
            // Cancel finishes without setting a result, so the caller gets the default
            // RESULT_CANCELED.
            finish();
        } else if (viewId == ResourceIds.tv_done) {
            saveImageAndFinish();
        } else if (viewId == ResourceIds.rb_emoji) {
            switchMode(IMGMode.EMOJI);
        } else if (viewId == ResourceIds.rb_filter) {
            switchMode(IMGMode.FILTER);
        } else if (viewId == ResourceIds.rb_mosaic) {
            switchMode(IMGMode.MOSAIC);
        } else if (viewId == ResourceIds.rb_text) {
            switchMode(IMGMode.TEXT);
        } else if (viewId == ResourceIds.rb_doodle) {
            switchMode(IMGMode.DOODLE);
        } else if (viewId == ResourceIds.layout_undo) {
            undoCanvasEdit();
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The identity check limits the mode reset to the text dialog.
        if (dialog == textDialog) {
            resetMode();
        }
    }

    @Override
    public void releaseResources() {

    }
}
