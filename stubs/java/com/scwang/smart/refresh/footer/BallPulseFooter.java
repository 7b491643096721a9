// Stand-in for SmartRefreshLayout's BallPulseFooter (the served 2.x footer needs the old support
// library): a plain footer of three dots shown while the layout loads more.
package com.scwang.smart.refresh.footer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

public class BallPulseFooter extends SimpleComponent implements RefreshFooter {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BallPulseFooter(Context context) {
        super(context, null, 0);
        paint.setColor(Color.GRAY);
        setWillNotDraw(false);
        setMinimumHeight((int) (40 * context.getResources().getDisplayMetrics().density));
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = getHeight() / 10f;
        for (int i = -1; i <= 1; i++) canvas.drawCircle(getWidth() / 2f + i * 4 * r, getHeight() / 2f, r, paint);
    }
}
