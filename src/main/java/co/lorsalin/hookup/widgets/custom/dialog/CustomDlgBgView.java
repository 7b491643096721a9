/*
 * Background of the card dialogs: a panel with rounded top corners and a circular bump, centred at
 * the top edge, behind the avatar. The bump radius is given in dp, and the fill runs vertically
 * from the first colour to the second.
 */
package co.lorsalin.hookup.widgets.custom.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class CustomDlgBgView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private float circleRadius;
    private int[] colors = new int[]{0xffffffff, 0xffffffff};
    /** The bump sits on the bottom edge instead of the top one (footer variant). */
    protected boolean bumpAtBottom;

    public CustomDlgBgView(Context context) {
        this(context, null);
    }

    public CustomDlgBgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomDlgBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCircleRadioAndDefColor(float radiusDp, int[] colors) {
        this.circleRadius = radiusDp * getResources().getDisplayMetrics().density;
        if (colors != null && colors.length >= 2) {
            this.colors = colors;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) return;
        float r = Math.min(circleRadius, Math.min(w / 2f, h / 2f));
        float corner = 16 * getResources().getDisplayMetrics().density;
        path.reset();
        if (bumpAtBottom) {
            rect.set(0, 0, w, h - r);
            path.addRoundRect(rect, new float[]{0, 0, 0, 0, corner, corner, corner, corner}, Path.Direction.CW);
            path.addCircle(w / 2f, h - r, r, Path.Direction.CW);
        } else {
            rect.set(0, r, w, h);
            path.addRoundRect(rect, new float[]{corner, corner, corner, corner, 0, 0, 0, 0}, Path.Direction.CW);
            path.addCircle(w / 2f, r, r, Path.Direction.CW);
        }
        path.setFillType(Path.FillType.WINDING);
        paint.setShader(new LinearGradient(0, 0, 0, h, colors[0], colors[1], Shader.TileMode.CLAMP));
        canvas.drawPath(path, paint);
    }
}
