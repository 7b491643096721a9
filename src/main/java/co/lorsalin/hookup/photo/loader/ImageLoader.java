/*
 * Image loading used by the photo picker: show a path in an image view, and drop the memory cache.
 */
package co.lorsalin.hookup.photo.loader;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Context context, String path, ImageView imageView, boolean growCenter);

    void clearMemoryCache();
}
