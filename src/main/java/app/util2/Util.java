/*
 * Static helpers shared by the pools and streams: a queue factory, main-thread checks based on the
 * Looper, bitmap size arithmetic, dimension checks and lowercase hex encoding of bytes. The hex
 * encoder writes into one shared char buffer, so toHexString locks that buffer for the whole
 * encode.
 */
package app.util2;

import android.graphics.Bitmap;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Queue;

/**
 * A collection of miscellaneous utility methods for threads, bitmaps, collections and hex strings.
 */
public abstract class Util {
    private static final char[] HEX_CHARS = "0123456789abcdef".toCharArray();
    private static final char[] HEX_BUFFER_LARGE = new char[64];
    private static final char[] HEX_BUFFER_SMALL = new char[40];

    public static void assertMainThread() {
        if (!isOnMainThread()) {
            throw new IllegalArgumentException("You must call this method on the main thread");
        }
    }

    private static String bytesToHex(byte[] bytes, char[] hexChars) {
        if (hexChars.length < bytes.length * 2) {
            hexChars = new char[bytes.length * 2];
        }
        for (int j = 0; j < bytes.length; j++) {
            // Masking turns a signed byte into 0..255. For example, -93 becomes 163, whose high
            // nibble 10 gives 'a' and whose low nibble 3 gives '3'.
            int v = bytes[j] & 0xff;
            hexChars[j * 2] = HEX_CHARS[v >>> 4];
            hexChars[j * 2 + 1] = HEX_CHARS[v & 0xf];
        }
        return new String(hexChars, 0, bytes.length * 2);
    }

    /**
     * ArrayDeque grows as needed, so the argument is only a starting capacity, not a limit.
     */
    public static Queue newQueue(int size) {
        return new ArrayDeque(size);
    }

    /**
     * Returns the "byte size" of a bitmap with the given dimensions and config.
     */
    public static int getBitmapByteSize(int width, int height, Bitmap.Config config) {
        // For example, 100 x 50 in ARGB_8888 gives 100 * 50 * 4 = 20000 bytes; a null config also
        // counts as 4 bytes per pixel.
        return width * height * getBytesPerPixel(config);
    }

    public static int getBitmapAllocationSize(Bitmap bitmap) {
        try {
            return bitmap.getAllocationByteCount();
        } catch (NullPointerException e) {
            // The fallback, height times row stride, counts only the pixel rows and not any extra
            // allocated space.
            return bitmap.getHeight() * bitmap.getRowBytes();
        }
    }

    private static int getBytesPerPixel(Bitmap.Config config) {
        if (config == null) {
            config = Bitmap.Config.ARGB_8888;
        }

        int bytesPerPixel;
        switch (config) {
            case ALPHA_8:
                bytesPerPixel = 1;
                break;
            case RGB_565:
            case ARGB_4444:
                bytesPerPixel = 2;
                break;
            case ARGB_8888:
            default:
                bytesPerPixel = 4;
        }
        return bytesPerPixel;
    }

    public static List copyToList(Collection c) {
        List result = new ArrayList(c.size());
        for (Object o : c) {
            result.add(o);
        }
        return result;
    }

    public static boolean isOnBackgroundThread() {
        return !isOnMainThread();
    }

    public static boolean isOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private static boolean isValidDimension(int dimen) {
        // Integer.MIN_VALUE is accepted along with positive values; zero and other negatives fail.
        return dimen > 0 || dimen == Integer.MIN_VALUE;
    }

    public static boolean isValidDimensions(int width, int height) {
        return isValidDimension(width) && isValidDimension(height);
    }

    public static String toHexString(byte[] bytes) {
        synchronized (HEX_BUFFER_LARGE) {
            return bytesToHex(bytes, HEX_BUFFER_LARGE);
        }
    }
}
