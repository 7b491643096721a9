/*
 * Draws a circular progress indicator made of a filled disc, a grey ring and a teal arc that
 * starts at the top and runs counter-clockwise in proportion to progress. Each unit is 3.6°, so
 * 100 closes the circle, and the default of 50 shows a half turn until setProgress replaces it.
 * onMeasure forces a square, and onDraw recomputes the centre from it and draws the layers
 * bottom-up. The shared ringPaint is recoloured before each stroke.
 */
package co.lorsalin.hookup.widgets.custom.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.res.StyleableAttrs;

import app.util.DensityUtils;
import app.util.Logger;

public class SimpleCircleProgressView extends View {

    private final String defaultText = "23h";
    private Context context;

    private Paint bgPaint;
    private Paint ringPaint;
    private int centerX, centerY;
    //当前进度，最大是100
    private int progress = 50;
    //每单位的角度
    private float sweepPerUnit = 3.60F;
    private float progressAngle;
    private float secondAngle;

    //默认颜色值
    private int backgroundColor;
    private int roundColor;
    private int roundProgressColor;

    // 画笔宽度,单位px
    private float roundWidth;

    public SimpleCircleProgressView(Context context) {
        this(context, null);
    }

    public SimpleCircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The styled attributes are read, but roundWidth, roundColor and roundProgressColor are then
     * fixed to 4dp, light grey and teal, so only backgroundColor keeps its attribute value.
     * initPaints runs afterwards so the paints pick up these final values.
     */
    public SimpleCircleProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        TypedArray createTypedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.CountDownView);
        backgroundColor = createTypedArray.getColor(StyleableAttrs.CountDownView_cdv_backgroundColor, Color.WHITE);
        roundColor = createTypedArray.getColor(StyleableAttrs.CountDownView_cdv_roundColor, Color.RED);
        roundProgressColor = createTypedArray.getColor(StyleableAttrs.CountDownView_cdv_roundProgressColor, Color.YELLOW);
        roundWidth = createTypedArray.getDimension(StyleableAttrs.CountDownView_cdv_roundWidth, 2);
        createTypedArray.recycle();

        roundWidth = DensityUtils.dp2px(context, 4);
        roundColor = 0xFFE3E3E3;
        roundProgressColor = 0xFF58CEB7;
        //初始化画笔
        initPaints();
    }

    /**
     * Any spec other than EXACTLY falls back to 32dp and the larger side wins, so the view is
     * always square and the radii in drawRing and drawRoundProgress agree.
     */
    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int realWidth = widthMode == MeasureSpec.EXACTLY ? width : DensityUtils.dp2px(context, 32);
        int realHeight = heightMode == MeasureSpec.EXACTLY ? height : DensityUtils.dp2px(context, 32);
        int realSize = Math.max(realWidth, realHeight);
        setMeasuredDimension(realSize, realSize);
    }

    /**
     * Both paints are built once; ringPaint's colour is left unset here because drawRing and
     * drawRoundProgress each set it just before drawing.
     */
    private void initPaints() {
        //画圆背景
        bgPaint = new Paint();
          /* 设置画笔抗锯齿 */
        bgPaint.setAntiAlias(true);
          /* 设置防抖动 */
        bgPaint.setDither(true);
        bgPaint.setColor(backgroundColor);
        bgPaint.setStyle(Paint.Style.FILL);

        //画圆环
        ringPaint = new Paint();
          /* 设置画笔抗锯齿 */
        ringPaint.setAntiAlias(true);
          /* 设置防抖动 */
        ringPaint.setDither(true);
        ringPaint.setStrokeWidth(roundWidth);
        ringPaint.setStyle(Paint.Style.STROKE);
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //中心点坐标
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;

        // Progress of 1000 or more leaves the view blank.
        if (progress >= 1000) {//进度已满
            return;
        }

        //画背景
        drawBackgroundCircle(canvas);
        //画灰色圆环
        drawRing(canvas);
        //画进度圆环
        drawRoundProgress(canvas);
    }

    /**
     * 画进度圆弧
     *
     * @param canvas 画布
     */
    private void drawRoundProgress(Canvas canvas) {
        // 圆弧半径
        int min = (int) (Math.min(centerX, centerY) - roundWidth / 2);
        // The radius is half the smaller side minus half the stroke, so the stroke fits inside the
        // view; in a 64px view with a 4px stroke that is 32 − 2 = 30.
        RectF oval =
                new RectF(centerX - min, centerY - min, centerX + min, centerY + min);  // 用于定义的圆弧的形状和大小的界限

        // Needed here because drawRing left the shared paint grey.
        ringPaint.setColor(roundProgressColor);
        progressAngle = sweepPerUnit * progress;
        // A negative sweep draws counter-clockwise from 12 o'clock: progress 25 gives -90°, so the
        // arc ends at 9 o'clock.
        canvas.drawArc(oval, -90, -progressAngle, false, ringPaint); // 根据进度画圆弧 逆时针画
        Logger.log("drawRoundProgress mCurProgress = " + progress
                + ", mProgressPart1Angle=" + progressAngle
                + ", mProgressPart2Angle=" + secondAngle);
    }

    /**
     * 画灰色描述的圆环
     */
    private void drawRing(Canvas canvas) {
        ringPaint.setColor(roundColor); //设置圆环的颜色
        //画圆
        int min = Math.max(centerX, centerY);
        // Same radius as the arc, since the measured view is square.
        canvas.drawCircle(centerX, centerY, min - roundWidth / 2, ringPaint);
    }

    /**
     * 画背景圆
     */
    private void drawBackgroundCircle(Canvas canvas) {
        int mRadius = Math.max(centerX, centerY);
        canvas.drawCircle(centerX, centerY, mRadius, bgPaint);
    }

    /**
     * No clamping: a negative value gives a positive sweep, which is drawn clockwise instead.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }
}
