package co.lorsalin.hookup.host;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import java.io.IOException;
import java.io.InputStream;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's answer to MediaStore.Images.Media.getBitmap, as Android gives it: the picture the
 * content stream holds (Robolectric's own answer is a blank 100x100 bitmap). Registered in
 * robolectric.properties.
 */
@Implements(MediaStore.Images.Media.class)
public class PickedImageShadow {
    @Implementation
    protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws IOException {
        try (InputStream in = cr.openInputStream(url)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
