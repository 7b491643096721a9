/*
 * Image compressor: decodes the loaded image at a sample size that brings its long side under
 * 1280 px, writes it at the set quality into the target directory (PNG when alpha is kept and the
 * image has it, JPEG otherwise) and reports the file to the listener. Runs off the main thread.
 */
package co.lorsalin.hookup.utils.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Configured with chained setters and then started with launch; compress reads the fields later on
 * a worker thread.
 */
public class Compressor {
    private static final int MAX_SIDE = 1280;

    private final Context context;
    private String path;
    /**
     * Default quality for JPEG output; Bitmap.compress ignores quality when writing PNG, which is
     * lossless.
     */
    private int quality = 80;
    private String targetDir;
    private boolean focusAlpha;
    private CompressPredicate predicate;
    private RenameListener renameListener;
    private CompressListener listener;

    private Compressor(Context context) {
        // Only the application context is kept, so a compression still running does not hold on to
        // an activity.
        this.context = context.getApplicationContext();
    }

    public static Compressor with(Context context) {
        return new Compressor(context);
    }

    public Compressor load(String path) {
        // load must be called before launch: a null path makes new File throw inside compress, and
        // that error reaches onError.
        this.path = path;
        return this;
    }

    public Compressor setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public Compressor setTargetDir(String targetDir) {
        this.targetDir = targetDir;
        return this;
    }

    public Compressor setFocusAlpha(boolean focusAlpha) {
        this.focusAlpha = focusAlpha;
        return this;
    }

    public Compressor filter(CompressPredicate predicate) {
        this.predicate = predicate;
        return this;
    }

    public Compressor setRenameListener(RenameListener renameListener) {
        this.renameListener = renameListener;
        return this;
    }

    public Compressor setCompressListener(CompressListener listener) {
        this.listener = listener;
        return this;
    }

    public void launch() {
        // The Handler is tied to the main looper, so onSuccess and onError land on the main thread
        // whatever thread calls launch, while onStart runs right away on the calling thread.
        final Handler main = new Handler(Looper.getMainLooper());
        if (listener != null) {
            listener.onStart();
        }
        // Each launch starts a separate thread; the listener is checked again when the result is
        // posted.
        new Thread(() -> {
            try {
                final File out = compress();
                main.post(() -> {
                    if (listener != null) {
                        listener.onSuccess(out);
                    }
                });
            } catch (final Exception e) {
                main.post(() -> {
                    if (listener != null) {
                        listener.onError(e);
                    }
                });
            }
        }).start();
    }

    private File compress() throws Exception {
        File source = new File(path);
        // A file the predicate rejects is returned as it is and still reported through onSuccess.
        if (predicate != null && !predicate.apply(path)) {
            return source;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only reads the dimensions into options, with no pixel memory allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample doubles until the long side fits: for 4000x3000, 4000 is over 1280 so 2, 2000
        // is over so 4, 1000 fits, giving a decode of about 1000x750. An unreadable file leaves
        // the sizes at -1, so the sample stays 1 and the decode below returns null.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A file that does not decode becomes an exception, and the listener gets onError.
        if (bitmap == null) {
            throw new IllegalArgumentException("not an image: " + path);
        }
        // PNG is written only when alpha is wanted and the bitmap actually has it; otherwise JPEG
        // is used and any transparency is dropped.
        boolean png = focusAlpha && bitmap.hasAlpha();
        String name = renameListener != null ? renameListener.rename(source.getName()) : String.valueOf(System.currentTimeMillis());
        // Without a target directory the output goes to the app cache directory; mkdirs does
        // nothing when the directory already exists.
        File dir = new File(targetDir != null ? targetDir : context.getCacheDir().getPath());
        dir.mkdirs();
        File out = new File(dir, name + (png ? ".png" : ".jpg"));
        // try-with-resources closes the stream even if writing throws.
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, stream);
        }
        // The bitmap is recycled right after writing, so its pixel memory is freed without waiting
        // for garbage collection.
        bitmap.recycle();
        return out;
    }
}
