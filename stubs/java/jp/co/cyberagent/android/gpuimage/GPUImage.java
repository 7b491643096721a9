// Stand-in for GPUImage (OpenGL is not available here): every filter hands the bitmap on unchanged, as a new copy.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import java.util.List;

public class GPUImage {
    public interface ResponseListener<T> {
        void response(T item);
    }

    public static void getBitmapForMultipleFilters(Bitmap bitmap, List<? extends GPUImageFilter> filters, ResponseListener<Bitmap> listener) {
        Bitmap.Config config = bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
        for (int i = 0; i < filters.size(); i++) listener.response(bitmap.copy(config, true));
    }
}
