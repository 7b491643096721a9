/*
 * Draws a round countdown badge made of a filled background disc, a grey ring, a coloured arc for
 * the current progress and a centred label, all sized from the square that onMeasure produces.
 * Progress runs from 0 to 1000 and is split at 1000/24 (about 41.67). Above that point the arc is
 * green and the label shows whole hours out of 24. At or below it the arc is pink, sweeps a full
 * turn over that first unit, and the label shows minutes. setProgress stores the value and
 * invalidates, and onDraw recomputes the centre and then draws in a fixed order, because
 * drawRoundProgress rewrites the text and colours that drawText then uses.
 */
package co.lorsalin.hookup.widgets.custom.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import app.res.StyleableAttrs;

import app.util.DensityUtils;
import app.util.Logger;

import co.lorsalin.hookup.widgets.custom.font.FontUtils;

public class CircleProgressView extends View {

    /**
     * Fallback label used at construction; the first draw replaces it with the hour or minute
     * text.
     */
    private final String defaultText = "23h";
    private Context context;
    private String text;

    private Paint bgPaint;
    private Paint ringPaint;
    private TextPaint textPaint;
    private StaticLayout textLayout;
    private int centerX, centerY;
    private float textWidth; // 文本的宽度
    private float textHalfHeight; // 文本高度的一半

    //当前进度，最大是1000
    private int progress = 0;
    //每单位的角度
    private float sweepPerUnit = 3.60F;
    /**
     * Last sweep computed in each branch of drawRoundProgress, read only by its log line; each
     * branch updates just its own field.
     */
    private float progressAngle1;
    private float progressAngle2;

    //默认颜色值
    private int backgroundColor;
    private int roundColor;
    private int roundProgressColor;
    private int textColor;

    // 文字大小,单位px
    private float textSize;
    // 画笔宽度,单位px
    private float roundWidth;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the CountDownView attributes, then overwrites roundWidth, text, ring and progress
     * colours, text colour and text size with fixed values, so of the styled attributes only
     * backgroundColor takes effect. initPaints must come last because the paints copy these
     * fields.
     */
    public CircleProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        TypedArray createTypedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.CountDownView);
        backgroundColor = createTypedArray.getColor(StyleableAttrs.CountDownView_cdv_backgroundColor, Color.WHITE);
        roundColor = createTypedArray.getColor(StyleableAttrs.CountDownView_cdv_roundColor, Color.RED);
        roundProgressColor = createTypedArray.getColor(StyleableAttrs.CountDownView_cdv_roundProgressColor, Color.YELLOW);
        roundWidth = createTypedArray.getDimension(StyleableAttrs.CountDownView_cdv_roundWidth, 2);
        text = createTypedArray.getString(StyleableAttrs.CountDownView_cdv_text);
        textSize = createTypedArray.getDimensionPixelSize(
                StyleableAttrs.CountDownView_cdv_textSize,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        textColor = createTypedArray.getColor(StyleableAttrs.CountDownView_cdv_textColor, Color.RED);
        createTypedArray.recycle();

        roundWidth = DensityUtils.dp2px(context, 2);
        //默认文字
        text = defaultText;
        roundColor = 0xFFCCCCCC;
        roundProgressColor = 0xFF5BD49C;
        textColor = 0xFF5BD49C;
        textSize = DensityUtils.dp2px(context, 12);

        //初始化画笔
        initPaints();
    }

    /**
     * Any mode other than EXACTLY falls back to 32dp per side, and the larger side wins, so the
     * view is always square; e.g. an exact width of 100px with a wrap_content height at density 2
     * gives a 64px height, so the result is 100x100.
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
     * Builds the three paints from the colour and size fields; the text colour here is only a
     * start value, since drawRoundProgress resets the text and ring paint colours on every draw.
     */
    private void initPaints() {
        //为空用默认值
        if (TextUtils.isEmpty(text)) {
            text = "23h";
        }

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

        //画文字
        textPaint = new TextPaint();
          /* 设置画笔抗锯齿 */
        textPaint.setAntiAlias(true);
          /* 设置防抖动 */
        textPaint.setDither(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(FontUtils.getRegular());
        int width = (int) textPaint.measureText(text);
        textLayout = new StaticLayout(text, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //中心点坐标
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;

        // At 1000 or more nothing is drawn at all, so the view is left blank rather than showing a
        // full ring.
        if (progress >= 1000) {//进度已满
            return;
        }

        //画背景
        drawBackgroundCircle(canvas);
        //画灰色圆环
        drawRing(canvas);
        //画进度圆环
        drawRoundProgress(canvas);
        //画文字
        drawText(canvas);
    }

    /**
     * Moves the origin to the centre, so x = -width/2 centres the string horizontally; ascent is
     * negative and descent positive, so half their absolute sum is the baseline shift that puts
     * the text's middle on the centre line. The translate is not undone, so this must stay the
     * last drawing step.
     */
    private void drawText(Canvas canvas) {
        canvas.translate(centerX, centerY);
        textWidth = textPaint.measureText(text); // 测量字体宽度，我们需要根据字体的长度来设置middle的值
        textHalfHeight = Math.abs(textPaint.ascent() + textPaint.descent()) / 2;
        canvas.drawText(text, -textWidth / 2, textHalfHeight, textPaint);
    }

    /**
     * 画进度圆弧
     *
     * @param canvas 画布
     */
    private void drawRoundProgress(Canvas canvas) {
        // 圆弧半径
        int min = (int) (Math.min(centerX, centerY) - roundWidth / 2);
        // The radius is inset by half the stroke width so the stroke stays inside the view.
        RectF oval =
                new RectF(centerX - min, centerY - min, centerX + min, centerY + min);  // 用于定义的圆弧的形状和大小的界限
        // The branch point is 1000/24, one hour's worth of progress. Example: progress 500 gives a
        // sweep of 0.3756522 × 500 ≈ 187.8° and the text 500 × 24 / 1000 = "12h" by integer
        // division.
        if (progress > 41.666687F) {
            roundProgressColor = 0xFF5BD49C;
            textColor = 0xFF5BD49C;
            ringPaint.setColor(roundProgressColor);
            textPaint.setColor(textColor);
            this.sweepPerUnit = 0.3756522F;
            progressAngle1 = sweepPerUnit * progress;
            canvas.drawArc(oval, -90, progressAngle1, false, ringPaint); // 根据进度画圆弧 顺时针画
            this.text = (progress * 24) / 1000 + "h";
        } else {
            // Below one hour the sweep is scaled so that 41.67 units make about 360°. Example:
            // progress 20 gives 8.639996 × 20 ≈ 172.8°, and 1200 / 41.666687 ≈ 28.8, truncated to
            // ":28". At progress 0 the label is "0" in grey.
            roundProgressColor = 0xFFFF5EA3;
            textColor = (progress > 0) ? 0xFFFF5EA3 : 0xFFCCCCCC;
            ringPaint.setColor(roundProgressColor);
            textPaint.setColor(textColor);
            this.sweepPerUnit = 8.639996F;
            progressAngle2 = sweepPerUnit * progress;
            canvas.drawArc(oval, -90, progressAngle2, false, ringPaint); // 根据进度画圆弧 顺时针画

            int minute = (int) (progress * 60 / 41.666687F);
            if (minute > 0) {
                text = ":" + minute;
            } else {
                text = "0";
            }
        }
        Logger.log("drawRoundProgress mCurProgress = " + progress
                + ", mProgressPart1Angle=" + progressAngle1
                + ", mProgressPart2Angle=" + progressAngle2);
    }

    /**
     * 画灰色描述的圆环
     */
    private void drawRing(Canvas canvas) {
        // The ring radius uses the larger half-side; because onMeasure makes the view square, this
        // matches the arc radius in drawRoundProgress.
        ringPaint.setColor(roundColor); //设置圆环的颜色
        //画圆
        int min = Math.max(centerX, centerY);
        canvas.drawCircle(centerX, centerY, min - roundWidth / 2, ringPaint);
    }

    /**
     * 画背景圆
     */
    private void drawBackgroundCircle(Canvas canvas) {
        // The disc fills the whole square and sits under the ring.
        int mRadius = Math.max(centerX, centerY);
        canvas.drawCircle(centerX, centerY, mRadius, bgPaint);
    }

    /**
     * There is no range check. Values of 1000 or more blank the view, and negative values take the
     * minute branch with a backward arc, a grey colour and the "0" label.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }
}
