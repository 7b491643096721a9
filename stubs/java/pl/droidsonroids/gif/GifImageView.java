// Stand-in for android-gif-drawable's GifImageView (its native decoder won't load here, and a GIF source makes the
// served one fail): a plain image view, so a GIF shows its first frame, not animated.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {
    public GifImageView(Context context) { super(context); }

    public GifImageView(Context context, AttributeSet attrs) { super(context, attrs); }
}
