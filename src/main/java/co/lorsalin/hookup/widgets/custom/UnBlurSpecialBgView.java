/*
 * A LinearLayout that paints its own rounded, filled background and then punches a transparent
 * rounded hole across the top, so whatever lies behind the view shows through that band. The
 * geometry is recomputed in onSizeChanged and drawn in onDraw before the children.
 */
package co.lorsalin.hookup.widgets.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.ColorRes;

import app.util.DensityUtils;
import app.util.ResourceUtils;

/**
 * description : 圆角填充背景，顶部挖出一块透明的圆角区域
 *
 */
public class UnBlurSpecialBgView extends LinearLayout {

    private Context context;
    private int fillColor = Color.WHITE;
    private float cornerRadius;
    private float inset;

    private float pathHeight;

    private Paint fillPaint;
    private RectF rect;
    private Path path;
    private Paint clearPaint;

    public UnBlurSpecialBgView(@NonNull Context context) {
        this(context, null);
    }

    public UnBlurSpecialBgView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnBlurSpecialBgView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        // 需要绘制细节
        setWillNotDraw(false);

        fillColor = ResourceUtils.getColor(ColorRes.font_color_02c);

        // 填充的画笔
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);

        cornerRadius = DensityUtils.dp2px(context, 20.0f);
        inset = DensityUtils.dp2px(context, 2.0f);

        rect = new RectF();

        pathHeight = DensityUtils.dp2px(context, 82f);
        path = new Path();

        // 清除的画笔
        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // CLEAR mode zeroes the pixels it covers whatever the paint color is.
        clearPaint.setColor(Color.TRANSPARENT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing into an offscreen layer keeps CLEAR inside this view's own fill; on the main
        // canvas it would also wipe whatever the parent drew underneath.
        int saveLayer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);

        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, fillPaint);

        canvas.drawPath(path, clearPaint);

        canvas.restoreToCount(saveLayer);

        // Children are drawn after onDraw, so they stay opaque over the hole.
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        rect.set(0, 0, w, h);

        float inset = this.inset;

        path.reset();
        // The hole is inset on the top, left and right, and its height comes from pathHeight
        // alone, not h. Example: with w = 400, inset = 6 and pathHeight = 246 pixels, the hole
        // spans (6, 6) to (394, 252).
        RectF pathRect = new RectF(inset, inset, w - inset, pathHeight + inset);
        path.addRoundRect(pathRect, cornerRadius, cornerRadius, Path.Direction.CW);
    }

    @Override
    public void setBackgroundColor(int colorId) {
        // The argument is used directly as a color value; super is not called, so no View
        // background is set.
        fillColor = colorId;
        fillPaint.setColor(colorId);
        invalidate();
    }
}
