// Stand-in for NiceImageView: a plain image view (no rounded corners or border).
package com.shehuan.niv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class NiceImageView extends ImageView {
    public NiceImageView(Context context) { super(context); }

    public NiceImageView(Context context, AttributeSet attrs) { super(context, attrs); }
}
