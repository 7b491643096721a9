/*
 * Grows a filled circle from a start point until it covers the whole view, blending its colour
 * from a start colour to an end colour over 700 ms, then hides itself. Callers set the radius if
 * needed, then call setStartPost, then show. show makes the view visible and starts the animator.
 * The animator's end or cancel calls hide, and detaching the view cancels a running animator,
 * which also hides the view.
 */
package co.lorsalin.hookup.widgets.custom;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class ExpandingCircleView extends View {
    /**
     * Starts at 24dp, then holds the latest animated value, so after a run it equals the view
     * diagonal. setStartPost offsets the centre by whatever value is current, so callers reusing
     * the view should call setRadius first.
     */
    private float radius;
    private float centerX,centerY;
    private Paint paint;
    private ValueAnimator animator;
    /**
     * This flag, not the view's visibility, decides whether onDraw paints the circle.
     */
    private boolean visible;

    private int startColor=0xffffffff, endColor=0xffFFBDD4;

    public ExpandingCircleView(Context context) {
        this(context, null);
    }

    public ExpandingCircleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandingCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        visible = false;
        initPaint();
    }
    /**
     * Blends each ARGB channel linearly and truncates to int. For example, a red channel going
     * from 0 to 200 at fraction 0.5 gives 100.
     */
    private int interpolateColor(int startColor, int endColor, float fraction) {
        // 解析起始颜色和结束颜色的 ARGB 值
        int startA = Color.alpha(startColor);
        int startR = Color.red(startColor);
        int startG = Color.green(startColor);
        int startB = Color.blue(startColor);

        int endA = Color.alpha(endColor);
        int endR = Color.red(endColor);
        int endG = Color.green(endColor);
        int endB = Color.blue(endColor);

        // 计算插值颜色的 ARGB 分量
        int a = (int) (startA + (endA - startA) * fraction);
        int r = (int) (startR + (endR - startR) * fraction);
        int g = (int) (startG + (endG - startG) * fraction);
        int b = (int) (startB + (endB - startB) * fraction);

        return Color.argb(a, r, g, b);
    }
    private void hide(){
        visible = false;
        setVisibility(GONE);
    }
    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(startColor);
        float density = getResources().getDisplayMetrics().density;
        this.radius = 24 * density;
    }
    public float getViewRadius(){
        return this.radius;
    }
    private void startExpandAnimation(){
        // The diagonal is the smallest radius that covers the whole view from any centre inside
        // it; a 300×400 view gives 500. Before layout the width and height are 0, so the animation
        // would shrink the circle to 0.
        int viewRadius = (int) Math.sqrt(Math.pow(getWidth(),2)+Math.pow(getHeight(),2));
        animator = ValueAnimator.ofFloat(this.radius, viewRadius);
        animator.setDuration(700);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                try {
                    radius = (float) animation.getAnimatedValue();
                    float fraction = animation.getAnimatedFraction();
                    int interpolatedColor = interpolateColor(startColor, endColor, fraction);
                    // Both gradient stops use the same colour, so the shader works as a solid fill
                    // that replaces the paint colour. A radius of zero or less makes
                    // RadialGradient throw, and any exception here hides the view instead of
                    // breaking the animation.
                    RadialGradient gradient = new RadialGradient(centerX, centerY, radius, interpolatedColor, interpolatedColor,  Shader.TileMode.CLAMP);
                    paint.setShader(gradient);
                    invalidate();
                }catch (Exception e){
                    hide();
                    e.printStackTrace();
                }

            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // Ending and cancelling both clear the visible flag and set the view to GONE, so
                // the circle never stays on screen after a run.
                hide();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                hide();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }
    public void show(){
        if(animator!=null && animator.isStarted()){
            animator.cancel();
        }
        visible = true;
        setVisibility(VISIBLE);
        startExpandAnimation();
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling here triggers onAnimationCancel, which hides the view and stops updates to a
        // view that is no longer attached.
        if(animator!=null && animator.isRunning()){
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Setting VISIBLE alone draws nothing; only show sets this flag.
        if(visible) {
            canvas.drawCircle(centerX, centerY, radius, paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }
    public void setRadius(float radius){
        this.radius = radius;
    }
    /**
     * Treats position as the top-left corner of a square of side twice the radius and centres the
     * circle in it. For example, position (100,200) with radius 72 gives centre (172,272). The
     * position array needs at least two elements.
     */
    public void setStartPost(int[] postion,int startColor, int endColor){
        this.centerX = postion[0]+this.radius;
        this.centerY = postion[1]+this.radius;
        this.startColor = startColor;
        this.endColor = endColor;
        paint.setColor(startColor);
    }
}
