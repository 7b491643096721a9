// Stand-in for ML Kit's InputImage: an image read from a content or file Uri, kept with its size.
package com.google.mlkit.vision.common;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class InputImage {
    private final int width, height;

    private InputImage(int width, int height) { this.width = width; this.height = height; }

    public static InputImage fromFilePath(Context context, Uri uri) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) throw new IOException("Cannot open " + uri);
            BitmapFactory.Options o = new BitmapFactory.Options();
            // Only the bounds are decoded and no pixels are kept, unlike ML Kit, which loads the
            // bitmap. A stream that can't be decoded gives size 0.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, o);
            return new InputImage(Math.max(o.outWidth, 0), Math.max(o.outHeight, 0));
        }
    }

    public int getWidth() { return width; }
    public int getHeight() { return height; }
}
