/*
 * Decoding sample sizes: BitmapFactory only honours powers of two.
 */
package app.image;

public final class SampleSizeUtils {
    private SampleSizeUtils() {
    }

    /** The largest power of two not above the raw ratio (at least 1). */
    public static int toSampleSize(int rawSampleSize) {
        int size = 1;
        while (rawSampleSize > 1) {
            size <<= 1;
            rawSampleSize >>= 1;
        }
        return size;
    }
}
