/*
 * Draws a five-tab bottom bar with a round indicator sitting in a notch cut into the bar's top
 * edge. setupItems builds four icon tabs and one avatar tab, each in a clickable FrameLayout
 * inside a horizontal LinearLayout, and a click calls setSelectIndex. setSelectIndex moves the
 * notch by animating indicatorX between tab centers, tells the old and new items to play their
 * slides and reports clicks to the listener. onSizeChanged must run before selection positions
 * mean anything, since it computes navTop, itemWidth and the clip path and selects tab 0 when no
 * tab is selected yet. onDraw then paints the bar, erases the notch and draws the circle.
 */
package co.lorsalin.hookup.widgets.custom.cbn;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.lorsalin.hookup.app.AppGlobal;

import app.res.DrawableIds;

import app.util.ClickUtils;

import java.util.ArrayList;
import java.util.List;

public class CBNavView extends FrameLayout {
    private Path outlinePath;
    private Paint backgroundPaint;

    private Paint cutoutPaint;
    private Paint circlePaint;
    private Context context;
    /**
     * Horizontal center of the notch and circle in pixels; -1 until the first size change places
     * it on tab 0, and rewritten every frame while the indicator animates.
     */
    private float indicatorX = -1;
    /**
     * Set to arcRadius in onSizeChanged, so the notch arc's circle touches the top of the view.
     */
    private float indicatorY = 0;
    private float barHeight;
    private float cornerRadius;
    private float arcRadius;
    private float circleDiameter;
    private float curveWidth;
    private float arcOffset;
    private float notchPadding;
    private float arcHeight;

    private Path clipPath;
    private float[] cornerRadii = null;
    private float navTop;
    private float contentWidth;
    private float itemWidth;
    private int backgroundColor = Color.WHITE;
    /**
     * selectedIndex is the current tab, -1 before the first selection; prevIndex is set equal to
     * it after each change, so on the next call it holds the tab being left.
     */
    private int selectedIndex = -1;
    private int prevIndex = -1;
    private float horizontalPadding;
    private float controlX = 1;
    private float controlY1 = 1;
    private float controlY2 = 1;
    private float controlX2 = 1;
    private RectF bounds;

    /**
     * Parallel lists of the five items and their clickable containers in tab order; indexes 2, 3
     * and 4 are hard-wired to the likes dot, messages dot and avatar item by the setters below.
     */
    private List items = null;
    private List itemContainers = null;

    private OnNavItemClickListener listener;
    public interface OnNavItemClickListener {
        void onItemSelected(int position);
    }

    public void setOnCBNViewClickListener(OnNavItemClickListener listener) {
        this.listener = listener;
    }

    public CBNavView(@NonNull Context context) {
        this(context, null);
    }

    public CBNavView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Density-only conversion returning an unrounded float, e.g. 48 dp at density 3 gives 144 px.
     */
    private float dpToPx(Context context, float dp) {
        Resources r = context.getResources();
        return dp * r.getDisplayMetrics().density;
    }

    public CBNavView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // The starting background depends on AppGlobal.isDarkMode() and uses the same two
        // colors setupTheme picks for theme 1 and theme 0.
        if (AppGlobal.isDarkMode()) {
            backgroundColor = 0xFF5A3D71;
        } else {
            backgroundColor = 0xFFFFFFFF;
        }
        outlinePath = new Path();
        clipPath = new Path();
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.FILL);


        // DST_OUT erases whatever this paint covers in the destination; onDraw uses it inside a
        // separate layer so it cuts only the bar.
        cutoutPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cutoutPaint.setAntiAlias(true);
        cutoutPaint.setColor(Color.WHITE);
        cutoutPaint.setStyle(Paint.Style.FILL);
        cutoutPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(Color.WHITE);
        circlePaint.setStyle(Paint.Style.FILL);

        // 配置尺寸
        barHeight = dpToPx(context, 48);
        cornerRadius = dpToPx(context, 48);
        // Path order is top-left, top-right, bottom-right, bottom-left as x,y pairs, so only the
        // two top corners are rounded, by half of cornerRadius.
        cornerRadii = new float[]{cornerRadius / 2, cornerRadius / 2, cornerRadius / 2, cornerRadius / 2, 0, 0, 0, 0};

        arcRadius = dpToPx(context, 28);
        circleDiameter = dpToPx(context, 48);
        curveWidth = dpToPx(context, 80);

        // √3/2 is cos 30°; with arcHeight = r/2 this gives the point at 150° on the arc's circle,
        // where the left shoulder curve joins the arc.
        float cosA = (float) (Math.sqrt(3) / 2);
        arcOffset = cosA * arcRadius;

        arcHeight = arcRadius / 2;

        controlX = dpToPx(context, 6);
        controlY1 = dpToPx(context, 2);
        controlX2 = dpToPx(context, 0);
        controlY2 = dpToPx(context, 5);

        horizontalPadding = dpToPx(context, 12);
        notchPadding = dpToPx(context, 8);
        setupItems();
        // FrameLayout skips onDraw by default; clearing this flag lets the bar be painted.
        setWillNotDraw(false);
    }


    /**
     * Rebuilds both lists from scratch; the icon sizes passed to setMenuIcon are dp values,
     * converted with dpToPx when the layout params are built.
     */
    private void setupItems() {
        try {
            ViewGroup container = new LinearLayout(context);
            if (itemContainers == null) {
                itemContainers = new ArrayList<>();
            } else {
                itemContainers.clear();
            }
            if (items == null) {
                items = new ArrayList<>();
            } else {
                items.clear();
            }
            //Tab 1
            {
                BottomNavItemView cbnItem = new BottomNavItemView(context);
                cbnItem.setMenuIcon(DrawableIds.nav_cards_normal, DrawableIds.nav_cards_normal_dark, DrawableIds.nav_cards_pressed, 30, 29);
                items.add(cbnItem);
            }
            {
                BottomNavItemView cbnItem = new BottomNavItemView(context);
                cbnItem.setMenuIcon(DrawableIds.nav_for_u_normal, DrawableIds.nav_for_u_normal_dark, DrawableIds.nav_for_u_pressed, 24, 24);
                items.add(cbnItem);
            }
            {
                BottomNavItemView cbnItem = new BottomNavItemView(context);
                cbnItem.setMenuIcon(DrawableIds.nav_likes_normal, DrawableIds.nav_likes_normal_dark, DrawableIds.nav_likes_pressed, 25, 21);
                items.add(cbnItem);
            }
            {
                BottomNavItemView cbnItem = new BottomNavItemView(context);
                cbnItem.setMenuIcon(DrawableIds.nav_messages_normal, DrawableIds.nav_messages_normal_dark, DrawableIds.nav_messages_pressed, 24, 24);
                items.add(cbnItem);
            }
            {
                BottomNavItemView cbnItem = new BottomNavItemView(context);
                cbnItem.setItemType(1);
                items.add(cbnItem);
            }
            // Width 0 with weight 1 makes the five containers split the LinearLayout evenly; each
            // item is centered inside its container.
            for (int i = 0; i < items.size(); i++) {
                LinearLayout.LayoutParams llItemParams = new LinearLayout.LayoutParams
                        (0, ViewGroup.LayoutParams.MATCH_PARENT);
                llItemParams.weight = 1;
                FrameLayout itemContainer = new FrameLayout(context);
                BottomNavItemView item = (BottomNavItemView) items.get(i);

                item.setAnimOffsetY(dpToPx(context, 17));

                float paddingAdd = 0;
                // Likes and messages get extra inner padding and matching extra size. At density 3
                // for likes: paddingAdd 30, itemPadding 15 (the cast binds before the division),
                // vertical padding 7, width 30 + 75 = 105 px, height 15 + 63 = 78 px.
                if (i == 2) {
                    paddingAdd = dpToPx(context, 10);
                    int itemPadding = (int) paddingAdd / 2;
                    item.setIconPadding(itemPadding, itemPadding / 2, itemPadding, itemPadding / 2);
                } else if (i == 3) {
                    paddingAdd = dpToPx(context, 4);
                    int itemPadding = (int) paddingAdd / 2;
                    item.setIconPadding(itemPadding, itemPadding / 2, itemPadding, itemPadding / 2);
                }
                LayoutParams icParams = new LayoutParams
                        (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                icParams.topMargin = (int) dpToPx(context, 10);
                icParams.gravity = Gravity.CENTER;
                icParams.width = (int) (paddingAdd + dpToPx(context, item.getIconWidth()));
                icParams.height = (int) (paddingAdd / 2 + dpToPx(context, item.getIconHeight()));
                itemContainer.addView(item, icParams);
                container.addView(itemContainer, llItemParams);
                itemContainers.add(itemContainer);
            }
            LayoutParams llParams = new LayoutParams
                    (LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.BOTTOM);
            addView(container, llParams);
            // position is copied per iteration so each listener selects its own tab.
            for (int i = 0; i < itemContainers.size(); i++) {
                int position = i;
                FrameLayout itemContainer = (FrameLayout) itemContainers.get(i);
                itemContainer.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setSelectIndex(position, true);
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each frame of the 300 ms animation writes indicatorX and requests a redraw; onDraw rebuilds
     * the whole notch path from it.
     */
    private void animateIndicator(float from, float to) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentValue = (float) animation.getAnimatedValue();
                indicatorX = currentValue;
                postInvalidate();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * Addresses the likes tab by fixed index and does nothing unless exactly five items exist.
     */
    public void setLikesDotVisible(boolean visible) {
        try {
            if (items != null && items.size() == 5) {
                BottomNavItemView item = (BottomNavItemView) items.get(2);
                if (item != null) {
                    item.setNotificationVisible(visible);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMessagesDotVisible(boolean visible) {
        try {
            if (items != null && items.size() == 5) {
                BottomNavItemView item = (BottomNavItemView) items.get(3);
                if (item != null) {
                    item.setNotificationVisible(visible);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showBanWarning() {
        try {
            if (items != null && items.size() == 5) {
                BottomNavItemView item = (BottomNavItemView) items.get(4);
                if (item != null) {
                    item.updateBanWarning();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // The background and the erasing path go into an offscreen layer so DST_OUT removes
            // only bar pixels, not what lies behind the view.
            int sc = canvas.saveLayer(0f, 0f, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
            canvas.drawPath(clipPath, backgroundPaint);
            float y = 0;
            // Left shoulder: starts curveWidth/2 left of the center, 2 px above the bar top, and
            // curves down to the 150° point of the arc's circle.
            float xLeft = indicatorX - curveWidth / 2;
            float yTop = navTop + y - 2;
            outlinePath.reset();
            outlinePath.moveTo(xLeft, yTop);
            float c1X = xLeft + controlX;
            float c1Y = yTop + controlY1;
            float p2X = indicatorX - arcOffset;
            float p2Y = indicatorY + arcHeight;
            float ctrl2X = c1X + controlX2;
            float ctrl2Y = c1Y + controlY2;
            outlinePath.cubicTo(c1X, c1Y, ctrl2X, ctrl2Y, p2X, p2Y);

            float arcLeft = indicatorX - arcRadius;
            float arcTop = 0;
            float arcRight = indicatorX + arcRadius;
            float arcBottom = arcRadius * 2;
            RectF oval = new RectF(arcLeft, arcTop, arcRight, arcBottom);
            // Sweeping -120° from 150° to 30° passes 90°, the lowest point of the circle, so the
            // notch is a cup; the right shoulder mirrors the left back up, and the fill closes the
            // open path along the top.
            outlinePath.arcTo(oval, 150, -120);
            xLeft = indicatorX + curveWidth / 2;
            yTop = navTop + y - 2;
            float c2X = xLeft - controlX;
            float c2Y = yTop + controlY1;
            ctrl2X = c2X - controlX2;
            ctrl2Y = c2Y + controlY2;
            outlinePath.cubicTo(ctrl2X, ctrl2Y, c2X, c2Y, xLeft, yTop);
            canvas.drawPath(outlinePath, cutoutPaint);
            canvas.restoreToCount(sc);
            // Drawn after the layer is restored so the erase cannot touch it; its center sits
            // controlY1 below half the diameter.
            canvas.drawCircle(indicatorX, circleDiameter / 2 + controlY1, circleDiameter / 2, circlePaint);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);

        float viewWidth = getWidth();
        float viewHeight = getHeight();

        // The bar fills the bottom barHeight of the view; above navTop only the circle is drawn.
        navTop = viewHeight - barHeight;
        contentWidth = viewWidth - (horizontalPadding * 2);

        bounds = new RectF(0, navTop, viewWidth, viewHeight);
        // Example: a 1080 px wide view at density 3 has 36 px side padding, so contentWidth 1008
        // and itemWidth 201.6; tab 2's center is 36 + 403.2 + 100.8 = 540.
        itemWidth = contentWidth / 5f;
        indicatorY = arcRadius;
        // While no tab is selected (selectedIndex -1), tab 0 is placed without animation and
        // without notifying the listener; otherwise the selected tab stays and the notch moves to
        // its center at the new width.
        if (selectedIndex < 0) {
            setSelectIndex(0, false);
        } else {
            indicatorX = horizontalPadding + selectedIndex * itemWidth + itemWidth / 2;
        }
        clipPath.reset();
        clipPath.addRoundRect(bounds, cornerRadii, Path.Direction.CW);
    }

    public void setAvatar(String avatar) {
        try {
            if (items != null && items.size() == 5) {
                BottomNavItemView item = (BottomNavItemView) items.get(4);
                if (item != null) {
                    item.setAvatar(avatar);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignores out-of-range indexes, the already selected tab and calls that
     * ClickUtils.isFastClickWithin(350) flags. With a previous tab the notch animates between the
     * two centers; without one it jumps. Only the new and previous items animate, each for 300 ms.
     */
    public void setSelectIndex(int index, boolean isClick) {
        try {
            if (index < 0 || index >= 5 || index == selectedIndex) {
                return;
            }
            if (ClickUtils.isFastClickWithin(350)) {
                return;
            }
            Log.d("[XXX]", "setSelectIndex index1=" + index + ",preIndex1=" + prevIndex);
            if (prevIndex >= 0) {
                float newCenter = horizontalPadding + index * itemWidth + itemWidth / 2;
                float oldCenter = horizontalPadding + prevIndex * itemWidth + itemWidth / 2;
                animateIndicator(oldCenter, newCenter);
            } else {
                indicatorX = horizontalPadding + index * itemWidth + itemWidth / 2;
                postInvalidate();
            }

            int offsetIndex = index - prevIndex;
            Log.d("[XXX]", "setSelectIndex index=" + index + ",preIndex=" + prevIndex);
            Log.d("[XXX]", "setSelectIndex offsetIndex=" + offsetIndex);
            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    if (i == index || i == prevIndex) {
                        if (i == index) {
                            Log.d("[XXX]", "setSelectIndex index=" + index + ",j=" + i + ",startSelectedAnimation");
                            Log.d("[XXX]", "setSelectIndex 新索引显示 index=" + index);
                            BottomNavItemView itemNew = (BottomNavItemView) items.get(index);
                            itemNew.startSelectAnimation(300);
                            if (prevIndex >= 0) {
                                Log.d("[XXX]", "setSelectIndex 上一个索引隐藏 preIndex=" + prevIndex);
                                BottomNavItemView itemOld = (BottomNavItemView) items.get(prevIndex);
                                itemOld.startDeselectAnimation(300);
                            }

                        }
                        continue;
                    }

                    if (offsetIndex > 0) {
                        Log.d("[XXX]", "setSelectIndex 右移");
                        if (i > prevIndex && i < index) {
                            Log.d("[XXX]", "setSelectIndex 右移 j=" + i);

                        }

                    } else {
                        Log.d("[XXX]", "setSelectIndex 左移");
                        if (i > index && i < prevIndex) {
                            Log.d("[XXX]", "setSelectIndex 左移 j=" + i);
                        }
                    }
                }
            }
            // Both fields end equal to index, so the next call treats this tab as the one being
            // left.
            selectedIndex = index;
            prevIndex = selectedIndex;
            // Only user-driven changes reach the listener; programmatic ones such as the initial
            // selection pass false.
            if (isClick && listener != null) {
                listener.onItemSelected(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //0白色主题，1黑色主题
    public void setupTheme(int theme) {
        // Forwards the theme to every item, then swaps the bar fill color, which the next onDraw
        // picks up.
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                BottomNavItemView itemView = (BottomNavItemView) items.get(i);
                if (itemView != null) {
                    itemView.setupTheme(theme);
                }
            }
        }
        if (theme == 1) {
            backgroundColor = 0xFF5A3D71;
        } else {
            backgroundColor = 0xFFFFFFFF;
        }
        if (backgroundPaint != null) {
            backgroundPaint.setColor(backgroundColor);
        }
    }
}
