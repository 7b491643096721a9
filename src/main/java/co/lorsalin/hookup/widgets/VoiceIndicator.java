/*
 * Draws a row of rounded bars whose filled heights follow the latest volume, each scaled by its
 * own weight. onMeasure splits the width into equal bars and gaps, onLayout turns the height into
 * a scale factor, and setCurVol clamps the volume, shuffles the weights and triggers a redraw.
 * Colours are picked once at construction, using dark-mode shades when AppGlobal reports dark
 * mode.
 */
package co.lorsalin.hookup.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import co.lorsalin.hookup.app.AppGlobal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util.Logger;

public class VoiceIndicator extends View {
    private int barCount = 3;
    private int viewWidth;
    private int viewHeight;
    private int curVol;
    private float volumeRatio;
    private Paint levelPaint; // 电平paint
    private int levelColor = 0xFF000000;
    private Paint backgroundPaint; // 背景柱子paint
    private int backgroundColor = 0xFFE8E8E8;
    /**
     * Static, so every instance draws from one list; each constructor replaces it with a fresh
     * ten-entry list.
     */
    private static List<Float> barWeights;
    private float cornerRadius = 5;
    /**
     * Set in onLayout from the height measured in onMeasure, so layout must follow measure before
     * drawing gives sensible bars.
     */
    float heightScale = 0.0f;
    float barGap, barWidth, barStep;

    public VoiceIndicator(Context context) {
        super(context);
        initPaints();
    }

    public VoiceIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public VoiceIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void drawBars(Canvas canvas, int barCount) {
        // 绘制背景柱子
        for(int i = 0; i < barCount; ++i) {
            // Every bar first gets a full-height background, then its level bar is drawn over the
            // bottom part.
            canvas.drawRoundRect((float)i * barStep, 0f, (float)i * barStep + barWidth, viewHeight, cornerRadius, cornerRadius, backgroundPaint);
            // 绘制level bar
            float levelBarHeight = (float)volumeRatio * barWeights.get(i) * heightScale;
            canvas.drawRoundRect((float)i * barStep, viewHeight - levelBarHeight, (float)i * barStep + barWidth, viewHeight, cornerRadius, cornerRadius, levelPaint);
        }
    }

    private void initPaints() {
        if (AppGlobal.isDarkMode()) {
            levelColor = 0xFF777777;
            backgroundColor = 0xFF5B5B5B;
        }

        levelPaint = new Paint();
        levelPaint.setColor(levelColor);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColor);

        barWeights = new ArrayList<>();
        barWeights.add(0.51f);
        barWeights.add(0.31f);
        barWeights.add(0.81f);
        barWeights.add(0.41f);
        barWeights.add(0.14f);
        barWeights.add(0.22f);
        barWeights.add(0.94f);
        barWeights.add(1.0f);
        barWeights.add(0.72f);
        barWeights.add(0.61f);

        // Ties the bar count to the weight list, always 10 here, and onMeasure divides by barCount
        // - 1.
        barCount = barWeights.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBars(canvas, barCount);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Fixed divisor of 200: for a 100 px tall view heightScale is 0.5.
        heightScale = viewHeight / 200.0f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Bars and gaps each take half the width, so bars fill it exactly; for 200 px and 10 bars,
        // width 10, gap about 11.1, step about 21.1, and the last bar ends at 200.
        barGap = 0.5f * viewWidth / ((float) (barCount-1));
        barWidth = 0.5f * viewWidth / ((float) barCount);

        barStep = barWidth + barGap;
        // Half the bar width as corner radius rounds each bar's ends fully.
        cornerRadius = barWidth / 2.0f;

        setMeasuredDimension(viewWidth, viewHeight);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setCurVol(int vol) {
        if (vol < 0) vol = 0;
        // Volume is clamped to 0..10000 before use.
        if (vol > 10000) vol = 10000;
        curVol = vol;

        // Shuffling on every update moves the weights between positions, so the bar pattern
        // changes with each new volume.
        Collections.shuffle(barWeights);

        Logger.log("音量：mCurVol=" + curVol);

        volumeRatio = curVol / 100.0f;

        invalidate();
    }
}
