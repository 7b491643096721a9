// Stand-in for SmartRefreshLayout's MaterialHeader (the served 2.x header needs the old support
// library): a plain header view, a spinner-coloured bar shown while the layout refreshes.
package com.scwang.smart.refresh.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

public class MaterialHeader extends SimpleComponent implements RefreshHeader {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MaterialHeader(Context context) {
        super(context, null, 0);
        setWillNotDraw(false);
        setMinimumHeight((int) (40 * context.getResources().getDisplayMetrics().density));
    }

    public MaterialHeader setColorSchemeColors(int... colors) {
        if (colors.length > 0) paint.setColor(colors[0]);
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 4f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
    }
}
