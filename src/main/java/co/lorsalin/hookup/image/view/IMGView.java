/*
 * Image editor canvas: shows the picture (or its filtered copy) fitted in the view, turned by
 * rotate, and takes finger strokes in DOODLE (pen colour) and MOSAIC (pixelated picture) modes.
 * Texts and emoji stickers sit on the picture and can be dragged in the other modes. Strokes and
 * stickers are kept in picture coordinates, so saveBitmap renders them at full resolution.
 */
package co.lorsalin.hookup.image.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import co.lorsalin.hookup.image.core.IMGMode;
import item.CanvasItem;
import item.EmojiSticker;
import listener.ModeChangeListener;

public class IMGView extends View {
    private Bitmap image;
    private Bitmap filterImage;
    /**
     * Pixelated copy of source(), built lazily by mosaic(). Both bitmap setters clear it, so it is
     * rebuilt from the current pixels.
     */
    private Bitmap mosaicImage;
    private IMGMode mode = IMGMode.NONE;
    private int penColor = Color.RED;
    /**
     * Total turn in degrees, never normalised: four rotate(90) calls leave 360, which draws the
     * same as 0.
     */
    private float curRotate;
    private ValueAnimator rotateAnimator;
    private ModeChangeListener penCallback;
    /**
     * Strokes are drawn in list order, so later ones cover earlier ones; undo removes the last.
     */
    private final List<Stroke> doodles = new ArrayList<>();
    private final List<Stroke> mosaics = new ArrayList<>();
    private final List<Sticker> stickers = new ArrayList<>();
    /**
     * The stroke under the finger from ACTION_DOWN to ACTION_UP. It is already in its list, so it
     * is drawn while it grows.
     */
    private Stroke drawing;
    private Sticker dragging;
    private float lastX, lastY;
    /**
     * Maps picture coordinates to view coordinates, and inverse maps touches back. Both are
     * rebuilt on every onDraw.
     */
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    private static class Stroke {
        final Path path = new Path();
        int color;
    }

    private static class Sticker {
        String text;
        int color;
        Drawable drawable;
        float x, y, size;

        /**
         * Returns a box centred on (x, y) and size tall. A drawable is size wide; text is as wide
         * as its measured width, and the paint's text size is set along the way. For example, size
         * 100 at (500, 400) gives a drawable box of 450..550 by 350..450.
         */
        RectF bounds(Paint p) {
            float w = size;
            if (text != null) {
                p.setTextSize(size);
                w = p.measureText(text);
            }
            return new RectF(x - w / 2, y - size / 2, x + w / 2, y + size / 2);
        }
    }

    public IMGView(Context context) {
        super(context);
    }

    public IMGView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IMGView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A new picture drops the filtered copy, the mosaic cache, all strokes and stickers, and the
     * turn.
     */
    public void setImageBitmap(Bitmap bitmap) {
        image = bitmap;
        filterImage = null;
        mosaicImage = null;
        doodles.clear();
        mosaics.clear();
        stickers.clear();
        curRotate = 0;
        invalidate();
    }

    /** Shows a filtered copy of the picture in its place; strokes and stickers stay. */
    public void setFilterImageBitmap(Bitmap bitmap) {
        filterImage = bitmap;
        mosaicImage = null;
        invalidate();
    }

    public void setMode(IMGMode mode) {
        this.mode = mode == null ? IMGMode.NONE : mode;
    }

    public IMGMode getMode() {
        return mode;
    }

    public void setPenColor(int color) {
        penColor = color;
    }

    public void setIMGViewPenCallback(ModeChangeListener callback) {
        penCallback = callback;
    }

    public void addText(CanvasItem item) {
        if (item == null || item.getText() == null) {
            return;
        }
        // Text size is the shorter picture side divided by 12: for a 1200 x 900 picture that is 75
        // pixels.
        Sticker s = newSticker(12f);
        s.text = item.getText();
        s.color = item.getColor();
        stickers.add(s);
        invalidate();
    }

    public void addSticker(EmojiSticker emoji) {
        if (emoji == null) {
            return;
        }
        // Emoji use the shorter side divided by 5: 900 / 5 gives 180.
        Sticker s = newSticker(5f);
        s.drawable = ContextCompat.getDrawable(getContext(), emoji.getResId());
        stickers.add(s);
        invalidate();
    }

    /** A new sticker goes to the picture centre, a little lower for each one already there. */
    private Sticker newSticker(float divider) {
        Sticker s = new Sticker();
        Bitmap b = source();
        float w = b == null ? getWidth() : b.getWidth();
        float h = b == null ? getHeight() : b.getHeight();
        s.size = Math.max(1f, Math.min(w, h) / divider);
        s.x = w / 2;
        // The offset cycles every five stickers. With size 75, the first five sit 0, 37.5, 75,
        // 112.5 and 150 below the centre, and the sixth starts over.
        s.y = h / 2 + (stickers.size() % 5) * s.size / 2;
        return s;
    }

    public void undoDoodle() {
        undo(doodles, IMGMode.DOODLE);
    }

    public void undoMosaic() {
        undo(mosaics, IMGMode.MOSAIC);
    }

    /**
     * Removes only the newest stroke. It tells the callback the mode even when the list was
     * already empty.
     */
    private void undo(List<Stroke> strokes, IMGMode strokeMode) {
        if (!strokes.isEmpty()) {
            strokes.remove(strokes.size() - 1);
            invalidate();
        }
        if (penCallback != null) {
            penCallback.onPenModeChanged(strokeMode);
        }
    }

    public boolean canUndoDoodle() {
        return !doodles.isEmpty();
    }

    public boolean canUndoMosaic() {
        return !mosaics.isEmpty();
    }

    /** Turns the picture by the given degrees (added to the current turn), animated. */
    public void rotate(int degrees) {
        if (isBusy()) {
            return;
        }
        rotateAnimator = ValueAnimator.ofFloat(curRotate, curRotate + degrees);
        rotateAnimator.setDuration(200);
        rotateAnimator.addUpdateListener(a -> {
            curRotate = (float) a.getAnimatedValue();
            invalidate();
        });
        // curRotate jumps to the end value before start(). The update listener then overwrites it
        // each frame and leaves it at the end value when done. For example, at 90, rotate(90)
        // animates from 90 to 180 over 200 ms.
        curRotate += degrees;
        rotateAnimator.start();
    }

    public float getCurRotate() {
        return curRotate;
    }

    public boolean isBusy() {
        // True only while a turn is animating; touches and further rotate calls are ignored during
        // that time.
        return rotateAnimator != null && rotateAnimator.isRunning();
    }

    /** The edited picture at full size: turned, with mosaic, doodle and stickers drawn in. */
    public Bitmap saveBitmap() {
        Bitmap b = source();
        if (b == null) {
            return null;
        }
        // The output is the box around the turned picture: 400 x 300 turned 90 degrees gives 300 x
        // 400, and turned 45 degrees gives about 495 x 495.
        RectF turned = turnedBounds(b, curRotate);
        Bitmap out = Bitmap.createBitmap(Math.max(1, Math.round(turned.width())),
                Math.max(1, Math.round(turned.height())), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Matrix m = new Matrix();
        m.setRotate(curRotate, b.getWidth() / 2f, b.getHeight() / 2f);
        // Turning about the centre leaves the box away from the origin; this shift moves its
        // top-left corner to (0, 0).
        m.postTranslate(-turned.left, -turned.top);
        canvas.concat(m);
        drawContent(canvas, b);
        return out;
    }

    private Bitmap source() {
        return filterImage != null ? filterImage : image;
    }

    private static RectF turnedBounds(Bitmap b, float degrees) {
        // The picture rectangle turned about its centre, as an axis-aligned box. For 400 x 300 at
        // 90 degrees this is (50, -50, 350, 350).
        RectF r = new RectF(0, 0, b.getWidth(), b.getHeight());
        Matrix m = new Matrix();
        m.setRotate(degrees, b.getWidth() / 2f, b.getHeight() / 2f);
        m.mapRect(r);
        return r;
    }

    private void updateMatrix(Bitmap b) {
        RectF turned = turnedBounds(b, curRotate);
        // A fit-inside scale: the smaller ratio is taken so the whole turned picture shows. A 300
        // x 400 box in a 600 x 600 view gives 1.5.
        float scale = Math.min(getWidth() / turned.width(), getHeight() / turned.height());
        // The order matters: turn about the picture centre, move the box centre to the origin,
        // scale, then move to the view centre.
        matrix.setRotate(curRotate, b.getWidth() / 2f, b.getHeight() / 2f);
        matrix.postTranslate(-turned.centerX(), -turned.centerY());
        matrix.postScale(scale, scale);
        matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
        matrix.invert(inverse);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap b = source();
        // A zero-sized view would give a zero scale, and that matrix cannot be inverted for touch
        // mapping.
        if (b == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        updateMatrix(b);
        canvas.save();
        canvas.concat(matrix);
        drawContent(canvas, b);
        canvas.restore();
    }

    private void drawContent(Canvas canvas, Bitmap b) {
        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawBitmap(b, 0, 0, paint);
        // Pen width follows picture size: the shorter side divided by 60, at least 4. A 1200 x 900
        // picture gives 15, and mosaic strokes draw four times as wide.
        float stroke = Math.max(4f, Math.min(b.getWidth(), b.getHeight()) / 60f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        if (!mosaics.isEmpty()) {
            paint.setColor(Color.BLACK);
            // The shader paints the blocky picture at the same picture coordinates, so a mosaic
            // stroke hides exactly what it covers.
            paint.setShader(new BitmapShader(mosaic(b), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setStrokeWidth(stroke * 4);
            for (Stroke s : mosaics) {
                canvas.drawPath(s.path, paint);
            }
            paint.setShader(null);
        }
        paint.setStrokeWidth(stroke);
        for (Stroke s : doodles) {
            paint.setColor(s.color);
            canvas.drawPath(s.path, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        for (Sticker s : stickers) {
            // bounds() also sets the text size that the drawText below relies on.
            RectF r = s.bounds(paint);
            if (s.text != null) {
                paint.setColor(s.color);
                // The baseline sits one descent above the box bottom, so letter tails stay inside
                // the box.
                canvas.drawText(s.text, s.x, r.bottom - paint.descent(), paint);
            } else if (s.drawable != null) {
                s.drawable.setBounds(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
                s.drawable.draw(canvas);
            }
        }
    }

    /** The picture in coarse blocks, made once per picture and used as the mosaic brush. */
    private Bitmap mosaic(Bitmap b) {
        if (mosaicImage == null) {
            // The block edge is the shorter side divided by 40, at least 1: 900 / 40 gives 22.
            int block = Math.max(1, Math.min(b.getWidth(), b.getHeight()) / 40);
            // Shrinking and enlarging without filtering turns each block into one flat colour. A
            // 1200 x 900 picture goes to 54 x 40 and back.
            Bitmap small = Bitmap.createScaledBitmap(b, Math.max(1, b.getWidth() / block),
                    Math.max(1, b.getHeight() / block), false);
            mosaicImage = Bitmap.createScaledBitmap(small, b.getWidth(), b.getHeight(), false);
        }
        return mosaicImage;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (source() == null || isBusy() || mode == IMGMode.CLIP) {
            return super.onTouchEvent(event);
        }
        float[] p = {event.getX(), event.getY()};
        // The inverse of the last drawn matrix turns the touch into picture coordinates at any
        // scale or turn.
        inverse.mapPoints(p);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mode == IMGMode.DOODLE || mode == IMGMode.MOSAIC) {
                    drawing = new Stroke();
                    drawing.color = penColor;
                    drawing.path.moveTo(p[0], p[1]);
                    (mode == IMGMode.DOODLE ? doodles : mosaics).add(drawing);
                } else {
                    dragging = null;
                    // Searched from the end, so the sticker drawn last, which is on top, wins when
                    // stickers overlap.
                    for (int i = stickers.size() - 1; i >= 0 && dragging == null; i--) {
                        if (stickers.get(i).bounds(paint).contains(p[0], p[1])) {
                            dragging = stickers.get(i);
                        }
                    }
                    if (dragging == null) {
                        return super.onTouchEvent(event);
                    }
                }
                lastX = p[0];
                lastY = p[1];
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (drawing != null) {
                    // The last point is the control point and the midpoint is the end, which
                    // smooths the line between samples. From (0, 0) to (10, 4) the curve ends at
                    // (5, 2).
                    drawing.path.quadTo(lastX, lastY, (lastX + p[0]) / 2, (lastY + p[1]) / 2);
                } else if (dragging != null) {
                    dragging.x += p[0] - lastX;
                    dragging.y += p[1] - lastY;
                }
                lastX = p[0];
                lastY = p[1];
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (drawing != null) {
                    // The final segment reaches the lift point, because quadTo stopped at a
                    // midpoint.
                    drawing.path.lineTo(p[0], p[1]);
                    drawing = null;
                    invalidate();
                    if (penCallback != null) {
                        penCallback.onPenModeChanged(mode);
                    }
                }
                dragging = null;
                return true;
            default:
                return true;
        }
    }
}
