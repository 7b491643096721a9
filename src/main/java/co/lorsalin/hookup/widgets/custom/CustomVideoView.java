/*
 * Video view built on FixedTextureVideoView. Each constructor forwards to the parent constructor
 * with the same arguments, and setVideoURI hands the URI straight to the parent.
 */
package co.lorsalin.hookup.widgets.custom;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

public class CustomVideoView extends FixedTextureVideoView {

    private int videoWidth = 0;
    private int videoHeight = 0;

    public CustomVideoView(Context context) {
        super(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setVideoURI(Uri uri) {
        super.setVideoURI(uri);
    }
}
