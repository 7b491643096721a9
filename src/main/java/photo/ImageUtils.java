/*
 * Camera picture helpers: a time-stamp file name format, turning a shot upright (mirroring the
 * front camera), and saving it as a JPEG.
 */
package photo;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class ImageUtils {
    /**
     * Milliseconds are part of the pattern, and Locale.US keeps the digits and fields the same
     * whatever the device's locale is.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US);

    private ImageUtils() {
    }

    public static Bitmap rotateBitmap(Bitmap source, int degree, boolean flipHorizontal, boolean recycle) {
        // Nothing to rotate or mirror: the caller gets back the same object, and recycle is
        // ignored because the source is still the result.
        if (degree == 0 && !flipHorizontal) {
            return source;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        if (flipHorizontal) {
            // postScale comes after postRotate, so the mirror is applied to the already rotated
            // picture.
            matrix.postScale(-1, 1);
        }
        // The matrix sets the output size; a 640x480 source rotated by 90 comes out 480x640.
        Bitmap result = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        // createBitmap can hand back the source itself, and recycling it then would destroy the
        // result.
        if (recycle && result != source) {
            source.recycle();
        }
        return result;
    }

    public static boolean saveBitmap(Bitmap bitmap, String savePath) {
        File file = new File(savePath);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // compress returns false when encoding fails; an exception from the stream is also
            // turned into false.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
