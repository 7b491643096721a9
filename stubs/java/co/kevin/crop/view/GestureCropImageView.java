// Stand-in for the uCrop fork's GestureCropImageView (co.kevin.crop): pinch to zoom and drag the picture under a centred crop window, then cut out what the window covers.
package co.kevin.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class GestureCropImageView extends TransformImageView {
    public interface OnGestureListener {
        /** 0 a gesture started, 2 it goes on, 1 it ended. */
        void onGestureStateChanged(int status);

        void onDoubleTap();

        void onDragEnd();

        void onScaleEnd();

        void onGestureEnd();
    }

    private final RectF cropRect = new RectF();
    private float targetAspectRatio;
    private int maxResultWidth, maxResultHeight;
    private boolean scaleEnabled = true, rotateEnabled = true, scaling;
    private OnGestureListener gestureListener;
    private OverlayView overlayView;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public GestureCropImageView(Context context) {
        this(context, null);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                if (scaleEnabled) {
                    postScale(d.getScaleFactor(), d.getFocusX(), d.getFocusY());
                    scaling = true;
                }
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                postTranslate(-dx, -dy);
                notifyState(2);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (gestureListener != null) {
                    gestureListener.onDoubleTap();
                }
                return true;
            }
        });
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setRotateEnabled(boolean enabled) {
        // Only stored: this stub handles no rotation gesture, so the picture never turns, while
        // uCrop's view rotates it under a two-finger twist when rotation is enabled.
        rotateEnabled = enabled;
    }

    public void setGestureCropImageViewListener(OnGestureListener listener) {
        gestureListener = listener;
    }

    void setOverlayView(OverlayView overlay) {
        overlayView = overlay;
        updateCropRect();
    }

    /** Width over height of the crop window; 0 keeps the picture's own ratio. */
    public void setTargetAspectRatio(float ratio) {
        targetAspectRatio = ratio;
        updateCropRect();
    }

    public void setMaxResultImageSizeX(int size) {
        maxResultWidth = size;
    }

    public void setMaxResultImageSizeY(int size) {
        maxResultHeight = size;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateCropRect();
        setImageToWrapCropBounds();
    }

    @Override
    protected void onImageLaidOut() {
        updateCropRect();
        setImageToWrapCropBounds();
    }

    private void updateCropRect() {
        float w = getWidth(), h = getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        float ratio = targetAspectRatio > 0 ? targetAspectRatio
                : bitmap != null ? (float) bitmap.getWidth() / bitmap.getHeight() : 1f;
        float cw = w, ch = w / ratio;
        if (ch > h) {
            ch = h;
            cw = h * ratio;
        }
        cropRect.set((w - cw) / 2, (h - ch) / 2, (w + cw) / 2, (h + ch) / 2);
        if (overlayView != null) {
            overlayView.setCropRect(cropRect);
        }
    }

    /** Scales and moves the picture so that it fills the crop window. */
    public void setImageToWrapCropBounds() {
        if (bitmap == null || cropRect.isEmpty()) {
            return;
        }
        RectF shown = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        imageMatrix.mapRect(shown);
        float scale = Math.max(cropRect.width() / shown.width(), cropRect.height() / shown.height());
        if (scale > 1f || shown.isEmpty()) {
            imageMatrix.postScale(scale, scale, shown.centerX(), shown.centerY());
            shown.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            imageMatrix.mapRect(shown);
        }
        float dx = shown.left > cropRect.left ? cropRect.left - shown.left
                : shown.right < cropRect.right ? cropRect.right - shown.right : 0;
        float dy = shown.top > cropRect.top ? cropRect.top - shown.top
                : shown.bottom < cropRect.bottom ? cropRect.bottom - shown.bottom : 0;
        imageMatrix.postTranslate(dx, dy);
        setImageMatrix(imageMatrix);
    }

    /** The part of the picture under the crop window, at the picture's own resolution. */
    public Bitmap cropImage() {
        if (bitmap == null || cropRect.isEmpty()) {
            return null;
        }
        float factor = 1f / getCurrentScale();
        int w = Math.max(1, Math.round(cropRect.width() * factor));
        int h = Math.max(1, Math.round(cropRect.height() * factor));
        if (maxResultWidth > 0 && w > maxResultWidth) {
            factor *= (float) maxResultWidth / w;
        }
        if (maxResultHeight > 0 && Math.round(cropRect.height() * factor) > maxResultHeight) {
            factor = (float) maxResultHeight / cropRect.height();
        }
        w = Math.max(1, Math.round(cropRect.width() * factor));
        h = Math.max(1, Math.round(cropRect.height() * factor));
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Matrix m = new Matrix(imageMatrix);
        m.postTranslate(-cropRect.left, -cropRect.top);
        m.postScale(factor, factor);
        canvas.drawBitmap(bitmap, m, new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            notifyState(0);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setImageToWrapCropBounds();
            notifyState(1);
            if (gestureListener != null) {
                if (scaling) {
                    gestureListener.onScaleEnd();
                } else {
                    gestureListener.onDragEnd();
                }
                gestureListener.onGestureEnd();
            }
            scaling = false;
        }
        return true;
    }

    private void notifyState(int status) {
        if (gestureListener != null) {
            gestureListener.onGestureStateChanged(status);
        }
    }
}
