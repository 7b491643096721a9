/*
 * Draws seven rounded bars, each centred vertically and each with a random height, and keeps
 * giving them new heights while animating is true. onMeasure works out the bar width, the height
 * range and the corner radius from the measured size. Each onDraw schedules a timer task 300 ms
 * later. That task picks new heights on the Timer's thread and sends a message to the handler,
 * whose invalidate() causes the next onDraw, so the loop keeps itself going. The bar heights pass
 * between the timer thread and the UI thread through plain int fields.
 */
package co.lorsalin.hookup.widgets.custom.button.record;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import co.lorsalin.hookup.app.AppGlobal;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import app.util.DensityUtils;

public class VoiceBarView extends View {

    /**
     * Measured size in pixels, set in onMeasure; it stays zero until the first measure pass.
     */
    private float height;
    private float width;
    private float barWidth;
    /**
     * Gap between neighbouring bars and at both outer edges: 2 dp converted to pixels in init.
     */
    private int spacing;
    /**
     * Current bar heights in pixels. The timer task writes them and onDraw reads them. They start
     * at zero, so frames drawn before the first task runs show zero-height bars.
     */
    private int barHeight1;
    private int barHeight2;
    private int barHeight3;
    private int barHeight4;
    private int barHeight5;
    private int barHeight6;
    private int barHeight7;
    private int defaultHeight;
    private int minHeight;
    private int maxHeight;
    private int cornerRadius;
    private int barColor;
    /**
     * Starts true. While it is true, every onDraw schedules the next frame.
     */
    private boolean animating = true;
    private Timer timer;

    /**
     * The handler is created without an explicit Looper, so it runs on the thread that built the
     * view. This brings the timer thread's redraw request back to that thread before invalidate()
     * is called.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x1233:
                    invalidate();
                    break;
            }
        }
    };

    public VoiceBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VoiceBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public VoiceBarView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Returns a uniform integer in [minHeight, maxHeight], both ends included. For example, a
     * height of 100 gives min 30 and max 90, so nextInt(61) + 30 yields 30..90. Before the first
     * measure both are zero, and nextInt(1) gives 0.
     */
    private int getRandomHeight() {
        Random random = new Random();
        return random.nextInt(maxHeight - minHeight + 1) + minHeight;
    }

    private void init(Context context) {
        spacing = DensityUtils.dp2px(context, 2);
        // Bars are black by default and white when AppGlobal.isDarkMode() returns true.
        barColor = Color.BLACK;

        if (AppGlobal.isDarkMode()) {
            barColor = Color.WHITE;
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A single Timer per attachment, reused for every frame the animation schedules.
        if (timer == null) {
            timer = new Timer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDetachedFromWindow();
    }

    public boolean get_Status() {
        return animating;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (animating) {
            // Pick new random bar heights and redraw after a short delay
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    barHeight1 = getRandomHeight();
                    barHeight2 = getRandomHeight();
                    barHeight3 = getRandomHeight();
                    barHeight4 = getRandomHeight();
                    barHeight5 = getRandomHeight();
                    barHeight6 = getRandomHeight();
                    barHeight7 = getRandomHeight();

                    // Only the message goes to the UI thread; the heights were already stored by
                    // the background thread.
                    handler.sendEmptyMessage(0x1233);
                }
            }, 300);
        } else {
            get_Status();
        }

        super.onDraw(canvas);

        final Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLACK);

        // Bar i (counting from 0) spans left = spacing + i*(spacing+barWidth) to right =
        // (i+1)*(spacing+barWidth), centred on height/2. With width 160 and spacing 2, barWidth is
        // 20.57, bar 0 covers x 2..22.57 and bar 1 covers 24.57..45.14. With height 100 and a bar
        // height of 60, top is 20 and bottom is 80.
        RectF rect1 = new RectF(spacing, (height - barHeight1) / 2,
                spacing + barWidth, (height + barHeight1) / 2);
        RectF rect2 = new RectF(spacing + barWidth + spacing, (height - barHeight2) / 2,
                (spacing + barWidth) * 2, (height + barHeight2) / 2);
        RectF rect3 = new RectF(spacing + (spacing + barWidth) * 2, (height - barHeight3) / 2,
                (spacing + barWidth) * 3, (height + barHeight3) / 2);
        RectF rect4 = new RectF(spacing + (spacing + barWidth) * 3, (height - barHeight4) / 2,
                (spacing + barWidth) * 4, (height + barHeight4) / 2);
        RectF rect5 = new RectF(spacing + (spacing + barWidth) * 4, (height - barHeight5) / 2,
                (spacing + barWidth) * 5, (height + barHeight5) / 2);
        RectF rect6 = new RectF(spacing + (spacing + barWidth) * 5, (height - barHeight6) / 2,
                (spacing + barWidth) * 6, (height + barHeight6) / 2);
        RectF rect7 = new RectF(spacing + (spacing + barWidth) * 6, (height - barHeight7) / 2,
                (spacing + barWidth) * 7, (height + barHeight7) / 2);

        Paint paint2 = new Paint();
        paint2.setColor(barColor);
        paint2.setStyle(Paint.Style.FILL);
        paint2.setAntiAlias(true); // 设置画笔为抗锯齿

        canvas.drawRoundRect(rect1, cornerRadius, cornerRadius, paint2);
        canvas.drawRoundRect(rect2, cornerRadius, cornerRadius, paint2);
        canvas.drawRoundRect(rect3, cornerRadius, cornerRadius, paint2);
        canvas.drawRoundRect(rect4, cornerRadius, cornerRadius, paint2);
        canvas.drawRoundRect(rect5, cornerRadius, cornerRadius, paint2);
        canvas.drawRoundRect(rect6, cornerRadius, cornerRadius, paint2);
        canvas.drawRoundRect(rect7, cornerRadius, cornerRadius, paint2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the raw spec sizes whatever the measure mode is, after super has set the measured
        // dimensions.
        height = MeasureSpec.getSize(heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);

        // Seven bars leave eight gaps (six between bars plus two edges): (160 - 16) / 7 = 20.57 px
        // per bar for a 160 px wide view.
        barWidth = (width - spacing * 8) / 7f;
        defaultHeight = (int) (height / 5);
        // Random bar heights range from 30% to 90% of the view height.
        minHeight = (int) (height * 0.3);
        maxHeight = (int) (height * 0.9);
        // The radius is half of 90% of the full view width; a 160 px wide view gives 72.
        cornerRadius = (int) (width * 0.9 / 2);
    }
}
