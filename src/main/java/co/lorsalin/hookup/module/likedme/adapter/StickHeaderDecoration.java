/*
 * Draws group headers and one-pixel dividers for a RecyclerView backed by LikedMeUserListAdapter,
 * and pins the current group's header to the top of the list. getItemOffsets reserves headerHeight
 * pixels above each row where adapter.isGroupHeader is true and 1 pixel above every other row.
 * onDraw paints into those gaps, and onDrawOver draws the first visible row's group label over the
 * list top, pushed upward as the next group's header scrolls in. Each method does nothing when the
 * adapter is of another type. The paints, textBounds, headerHeight and textOffset are shared by
 * every call.
 */
package co.lorsalin.hookup.module.likedme.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ColorRes;
import app.util.DensityUtils;
import app.util.ResourceUtils;

public class StickHeaderDecoration extends RecyclerView.ItemDecoration {
    private Paint headerBackgroundPaint, headerTextPaint, dividerPaint;
    private Rect textBounds;

    private int headerHeight;
    private int textOffset;

    public StickHeaderDecoration(Context context) {
        headerHeight = DensityUtils.dp2px(context, 30);
        textOffset = DensityUtils.dp2px(context, 15);
        headerBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        headerBackgroundPaint.setColor(ResourceUtils.getColor(ColorRes.page_background_gray));
        headerTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        headerTextPaint.setColor(ResourceUtils.getColor(ColorRes.font_color_666));
        headerTextPaint.setTextSize(DensityUtils.sp2px(context, 14));
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(ResourceUtils.getColor(ColorRes.divider_line_color));
        textBounds = new Rect();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // These offsets create the gaps that onDraw later fills, so both methods must use the same
        // headerHeight and 1-pixel values.
        if (parent.getAdapter() instanceof LikedMeUserListAdapter) {
            LikedMeUserListAdapter adapter = (LikedMeUserListAdapter) parent.getAdapter();
            int pos = parent.getChildLayoutPosition(view);
            if (adapter.isGroupHeader(pos)) {
                outRect.top = headerHeight;
            } else {
                outRect.top = 1;
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (parent.getAdapter() instanceof LikedMeUserListAdapter) {
            LikedMeUserListAdapter adapter = (LikedMeUserListAdapter) parent.getAdapter();
            int count = parent.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = parent.getChildAt(i);
                int layoutPosition = parent.getChildLayoutPosition(view);
                if (adapter.isGroupHeader(layoutPosition)) {
                    //获取有效区域，先获取padding值，再得到宽高计算出来
                    int l = parent.getPaddingLeft();
                    // The header occupies the reserved space just above the row, from
                    // view.getTop() - headerHeight up to view.getTop().
                    int t = view.getTop() - headerHeight;
                    int r = parent.getWidth() - parent.getPaddingRight();
                    int b = view.getTop();
                    //绘制背景区域
                    canvas.drawRect(l, t, r, b, headerBackgroundPaint);
                    headerTextPaint.getTextBounds(adapter.getLikeLabel(layoutPosition), 0, adapter.getLikeLabel(layoutPosition).length(), textBounds);
                    //绘制文本
                    canvas.drawText(adapter.getLikeLabel(layoutPosition), l + textOffset, t + headerHeight / 2 + textBounds.height() / 2, headerTextPaint);
                } else {
                    //绘制分割线
                    int l = parent.getPaddingLeft();
                    // The divider fills exactly the 1-pixel gap reserved by getItemOffsets.
                    int t = view.getTop() - 1;
                    int r = parent.getWidth() - parent.getPaddingRight();
                    int b = view.getTop();
                    canvas.drawRect(l, t, r, b, dividerPaint);
                }
            }
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        try {
            if (parent.getAdapter() instanceof LikedMeUserListAdapter) {
                LikedMeUserListAdapter adapter = (LikedMeUserListAdapter) parent.getAdapter();
                LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
                // The cast requires a LinearLayoutManager; any other manager throws, and the catch
                // below handles it.
                int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                // The first visible position may have no holder yet, for example during layout,
                // and in that case nothing is pinned this frame.
                if (parent.findViewHolderForAdapterPosition(firstVisiblePosition) == null) return;
                View view = parent.findViewHolderForAdapterPosition(firstVisiblePosition).itemView;
                // When the row after the first visible one starts a new group, the pinned header
                // is pushed up by that incoming header.
                boolean drawHeader = adapter.isGroupHeader(firstVisiblePosition + 1);
                //获取有效区域，先获取padding值，再得到宽高计算出来
                int paddingTop = parent.getPaddingTop();
                int l = parent.getPaddingLeft();
                int r = parent.getWidth() - parent.getPaddingRight();
                if (drawHeader) {
                    // The header's bottom is clamped to the first row's bottom, and the text
                    // shifts up by headerHeight - min. With headerHeight 40 and a row bottom of
                    // 25, the text moves up by 15.
                    int min = Math.min(headerHeight, view.getBottom());
                    //绘制背景区域
                    canvas.drawRect(l, paddingTop + view.getTop() - headerHeight, r, paddingTop + min, headerBackgroundPaint);
                    headerTextPaint.getTextBounds(adapter.getLikeLabel(firstVisiblePosition), 0, adapter.getLikeLabel(firstVisiblePosition).length(), textBounds);
                    //绘制文本
                    canvas.drawText(adapter.getLikeLabel(firstVisiblePosition), l + textOffset, paddingTop + headerHeight / 2 + textBounds.height() / 2 - (headerHeight - min), headerTextPaint);
                } else {
                    //绘制背景区域
                    canvas.drawRect(l, paddingTop, r, paddingTop + headerHeight, headerBackgroundPaint);
                    headerTextPaint.getTextBounds(adapter.getLikeLabel(firstVisiblePosition), 0, adapter.getLikeLabel(firstVisiblePosition).length(), textBounds);
                    //绘制文本
                    canvas.drawText(adapter.getLikeLabel(firstVisiblePosition), l + textOffset, paddingTop + headerHeight / 2 + textBounds.height() / 2, headerTextPaint);
                }
                canvas.save();
            }
        } catch (Exception e) {
            // Any failure is printed, and the frame is drawn without a pinned header.
            e.printStackTrace();
        }
    }
}
