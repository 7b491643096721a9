// Stand-in for the NSFW scorer (no model here): an image file that decodes gets the nsfw score set by the setting
// stub.nsfw.score (default 0) and the rest as sfw; a file that does not decode is an error.
package io.github.devzwy.nsfw;

import android.content.Context;
import android.graphics.BitmapFactory;

public final class NSFWHelper {
    public static final NSFWHelper INSTANCE = new NSFWHelper();

    private NSFWHelper() {}

    public void initHelper(Context context, String modelPath, boolean isOpenGPU, int numThreads) {}

    public NSFWScoreBean getNSFWScore(String filePath) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, o);
        if (o.outWidth <= 0 || o.outHeight <= 0) throw new IllegalArgumentException("Not an image: " + filePath);
        float nsfw = Float.parseFloat(System.getProperty("stub.nsfw.score", "0"));
        return new NSFWScoreBean(nsfw, 1f - nsfw);
    }
}
