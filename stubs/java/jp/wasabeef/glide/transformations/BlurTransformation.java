// Stand-in for glide-transformations' BlurTransformation (2.x, for Glide 3; not served): scales the image down by
// the sampling factor and box-blurs it with the given radius, in plain Java.
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

public class BlurTransformation implements Transformation<Bitmap> {
    private final BitmapPool pool;
    private final int radius, sampling;

    public BlurTransformation(Context context, int radius, int sampling) {
        pool = Glide.get(context).getBitmapPool();
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        int w = Math.max(1, source.getWidth() / sampling), h = Math.max(1, source.getHeight() / sampling);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        int[] px = new int[w * h], tmp = new int[w * h];
        small.getPixels(px, 0, w, 0, 0, w, h);
        if (small != source) small.recycle();
        // Two box passes, along rows and then along columns, blur the scaled-down pixels, unlike
        // the library, which blurs with RenderScript or falls back to a stack blur, so pixel
        // values differ though the output is likewise the source size divided by sampling.
        boxPass(px, tmp, w, h, true);
        boxPass(tmp, px, w, h, false);
        Bitmap out = pool.get(w, h, Bitmap.Config.ARGB_8888);
        if (out == null) out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return BitmapResource.obtain(out, pool);
    }

    // Averages each channel over radius pixels either side, along rows or along columns.
    private void boxPass(int[] in, int[] out, int w, int h, boolean rows) {
        int lines = rows ? h : w, len = rows ? w : h;
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++, n++) {
                    int c = in[rows ? l * w + k : k * w + l];
                    a += c >>> 24; r += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
                }
                out[rows ? l * w + i : i * w + l] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
            }
        }
    }

    @Override
    public String getId() { return "BlurTransformation(radius=" + radius + ", sampling=" + sampling + ")"; }
}
