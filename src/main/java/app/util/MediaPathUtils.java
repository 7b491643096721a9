/*
 * Turns a picked content Uri into a file path the upload and crop code can open: file Uris give
 * their path, others are copied into the app's cache folder first.
 */
package app.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class MediaPathUtils {

    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Uri copy = copyUriToCache(uri, context);
        return copy != null ? copy.getPath() : null;
    }

    /** Copies the Uri's content to a new file in the cache folder; null when it cannot be read. */
    public static Uri copyUriToCache(Uri uri, Context context) {
        String name = uri.getLastPathSegment();
        if (name == null || name.contains("/")) {
            name = String.valueOf(System.currentTimeMillis());
        }
        File out = new File(FileUtils.getDir(context, "temp"), System.currentTimeMillis() + "_" + name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
            return Uri.fromFile(out);
        } catch (Exception e) {
            return null;
        }
    }
}
