// Stand-in for MagicIndicator's LinePagerIndicator: a rounded line under the current tab (its full width, its content,
// or a fixed width) that slides to the next tab as the pager scrolls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.Arrays;
import java.util.List;

/**
 * This stub has no X offset. MagicIndicator's setXOffset insets the line's ends in the edge and
 * content modes.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0, MODE_WRAP_CONTENT = 1, MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int mode = MODE_MATCH_EDGE;
    private float lineHeight, lineWidth, roundRadius, yOffset;
    private Interpolator startInterpolator = new LinearInterpolator(), endInterpolator = new LinearInterpolator();
    private List<Integer> colors;
    private List<PositionData> positions;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = UIUtil.dip2px(context, 3);
        lineWidth = UIUtil.dip2px(context, 10);
    }

    public void setMode(int m) {
        if (m != MODE_MATCH_EDGE && m != MODE_WRAP_CONTENT && m != MODE_EXACTLY) throw new IllegalArgumentException("mode " + m + " not supported.");
        mode = m;
    }

    public void setLineHeight(float h) { lineHeight = h; }
    public void setLineWidth(float w) { lineWidth = w; }
    public void setRoundRadius(float r) { roundRadius = r; }
    public void setYOffset(float y) { yOffset = y; }
    public void setColors(Integer... c) { colors = Arrays.asList(c); }
    public void setStartInterpolator(Interpolator i) { startInterpolator = i != null ? i : new LinearInterpolator(); }
    public void setEndInterpolator(Interpolator i) { endInterpolator = i != null ? i : new LinearInterpolator(); }

    @Override protected void onDraw(Canvas canvas) { canvas.drawRoundRect(rect, roundRadius, roundRadius, paint); }

    @Override public void onPageScrolled(int position, float offset, int offsetPixels) {
        if (positions == null || positions.isEmpty()) return;
        // This stub paints only the current tab's color. MagicIndicator blends it toward the next
        // tab's color by the scroll offset.
        if (colors != null && !colors.isEmpty()) paint.setColor(colors.get(Math.abs(position) % colors.size()));
        PositionData cur = FragmentContainerHelper.getImitativePositionData(positions, position);
        PositionData next = FragmentContainerHelper.getImitativePositionData(positions, position + 1);
        float l = left(cur), nl = left(next), r = right(cur), nr = right(next);
        rect.left = l + (nl - l) * startInterpolator.getInterpolation(offset);
        rect.right = r + (nr - r) * endInterpolator.getInterpolation(offset);
        rect.top = getHeight() - lineHeight - yOffset;
        rect.bottom = getHeight() - yOffset;
        invalidate();
    }

    private float left(PositionData d) {
        return mode == MODE_MATCH_EDGE ? d.mLeft : mode == MODE_WRAP_CONTENT ? d.mContentLeft : d.mLeft + (d.width() - lineWidth) / 2;
    }

    private float right(PositionData d) {
        return mode == MODE_MATCH_EDGE ? d.mRight : mode == MODE_WRAP_CONTENT ? d.mContentRight : d.mLeft + (d.width() + lineWidth) / 2;
    }

    @Override public void onPageSelected(int position) {}

    @Override public void onPageScrollStateChanged(int state) {}

    @Override public void onPositionDataProvide(List<PositionData> list) { positions = list; }
}
