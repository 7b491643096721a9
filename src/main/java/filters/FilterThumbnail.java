/*
 * Holds a filter's name, label and preview bitmap for display.
 */
package filters;

import android.graphics.Bitmap;

public class FilterThumbnail {

    public String name, label;
    public Bitmap bitmap;
    /**
     * Starts at 255, fully opaque on the 0–255 alpha scale.
     */
    public int alpha = 255;

    public FilterThumbnail(String name, Bitmap src, String label) {
        this.name = name;
        this.bitmap = src;
        this.label = label;
    }
}
