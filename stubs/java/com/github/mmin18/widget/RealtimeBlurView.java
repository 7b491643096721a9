// Stand-in for RealtimeBlurView (no RenderScript here): instead of a blurred copy of what lies behind, it hands
// drawBlurredBitmap a small blank bitmap with the overlay colour (default translucent white), which by default fills
// the view.
package com.github.mmin18.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class RealtimeBlurView extends View {
    private final Paint paint = new Paint();
    private final int overlayColor = 0xAAFFFFFF;
    private Bitmap blurred;

    public RealtimeBlurView(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override protected void onDraw(Canvas canvas) {
        if (getWidth() <= 0 || getHeight() <= 0) return;
        int w = Math.max(1, getWidth() / 8), h = Math.max(1, getHeight() / 8);
        if (blurred == null || blurred.getWidth() != w || blurred.getHeight() != h) blurred = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawBlurredBitmap(canvas, blurred, overlayColor);
    }

    protected void drawBlurredBitmap(Canvas canvas, Bitmap bitmap, int overlayColor) {
        if (bitmap == null) return;
        Rect dst = new Rect(0, 0, getWidth(), getHeight());
        canvas.drawBitmap(bitmap, null, dst, null);
        paint.setColor(overlayColor);
        canvas.drawRect(dst, paint);
    }
}
