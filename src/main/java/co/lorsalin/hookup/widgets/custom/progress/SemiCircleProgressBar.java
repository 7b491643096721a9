/*
 * Draws a single upper arc whose circle sits on the middle of the bottom edge, with the swept
 * length proportional to progress over maxProgress. setProgress clamps the value into
 * 0..maxProgress and invalidates, and onDraw recomputes the geometry from the current size each
 * time.
 */
package co.lorsalin.hookup.widgets.custom.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import co.lorsalin.hookup.app.AppApplication;

import app.util.DensityUtils;

public class SemiCircleProgressBar extends View {
    /**
     * Starts full, so the whole arc shows until setProgress is called.
     */
    private float progress = 100.0f;
    private float maxProgress = 100.0f;
    private float strokeWidth = 10.0f;
    private Paint trackPaint;
    private Paint progressPaint;
    private Paint fillPaint;

    public SemiCircleProgressBar(Context context) {
        super(context);
        initPaints();
    }

    public SemiCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public SemiCircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        // The stroke width is fixed at 3dp, converted with the application context rather than the
        // view's own.
        strokeWidth = DensityUtils.dp2px(AppApplication.getInstance(), 3);
        //进度条轨道画笔
        trackPaint = new Paint();
        trackPaint.setColor(0x00000000);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setAntiAlias(true);

        //进度条画笔
        progressPaint = new Paint();
        progressPaint.setColor(0xFF02C697);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setAntiAlias(true);

        //填充圆画笔
        fillPaint = new Paint();
        fillPaint.setColor(Color.parseColor("#9AE4D6"));
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 获取 View 的宽高
        int width = getWidth();
        int height = getHeight();
        // 起始角度和扫过的角度
        int arcStartAngle = 190;
        int arcSweepAngle = 160;
        // 半径
        float radius = Math.min(width, height) / 2.0f;
        // 圆心，位于底边中点
        float centerXOfCircle = width / 2.0f;
        float centerYOfCircle = height;
        // 圆弧的外接矩形
        RectF rectF = new RectF(centerXOfCircle - radius, centerYOfCircle - radius,
                centerXOfCircle + radius, centerYOfCircle + radius);

        //绘制进度条
        canvas.drawArc(rectF, arcStartAngle, (progress / maxProgress * arcSweepAngle), false, progressPaint);
    }

    /**
     * Out-of-range values are clamped first: -5 becomes 0 and 150 becomes maxProgress.
     */
    public void setProgress(float progress) {
        if (progress < 0) {
            progress = 0;
        } else {
            if (progress > maxProgress) {
                progress = maxProgress;
            }
        }
        this.progress = progress;
        invalidate();
    }
}
