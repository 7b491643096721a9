/*
 * Draws a row of page-indicator icons, with a separate highlight icon laid over the row, inside a
 * RelativeLayout. Construction only reads the XML attributes: count, normal and selected icon
 * resources, and right margin. Nothing is built until setDotNum runs. It adds a full-size
 * LinearLayout of normal icons plus the highlight ImageView sized to one slot, then measures the
 * slot-to-slot distance after the next layout pass. The context passed in must be an Activity,
 * because setDotNum casts it to read the screen width.
 */
package co.lorsalin.hookup.widgets.custom.indicator;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.res.StyleableAttrs;

import app.util.DensityUtils;

public class PagerIndicatorView extends RelativeLayout {

  private int itemCount = 4;// 图标数量
  private int defaultIconRes;// 默认图标
  private int selectedIconRes;// 选中图标
  private int itemWidth;// 宽度
  private int itemStride;// 间隔
  /**
   * Right margin in pixels after every icon; it separates the icons and is also subtracted from
   * the width budget in setDotNum.
   */
  private int iconMargin = 20; //右边距
  private ImageView selectedView;
  private LinearLayout container;
  private Context context;

  public PagerIndicatorView(Context context) {
    this(context, null);
  }

  public PagerIndicatorView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PagerIndicatorView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initAttributes(context, attrs);
  }

  private void initAttributes(Context ctx, AttributeSet attrs) {
    this.context = ctx;
    TypedArray typedArray = ctx.obtainStyledAttributes(attrs, StyleableAttrs.PagerIndicatorView);
    if (typedArray != null) {
      itemCount = typedArray.getInteger(StyleableAttrs.PagerIndicatorView_itemCount, 4);
      defaultIconRes = typedArray.getResourceId(StyleableAttrs.PagerIndicatorView_default_icon, -1);
      selectedIconRes = typedArray.getResourceId(StyleableAttrs.PagerIndicatorView_selected_icon, -1);
      // The fallback uses COMPLEX_UNIT_PX, so it stays 20 pixels whatever the screen density.
      iconMargin = (int) typedArray.getDimension(StyleableAttrs.PagerIndicatorView_icon_right_margin, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
          20, getResources().getDisplayMetrics()));
      typedArray.recycle();
    }

    setupView();
  }

  private void setupView() {
  }

  public void setDotNum(final int dotNum) {
    itemCount = dotNum;
    container = new LinearLayout(getContext());
    addView(container);
    ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
    layoutParams.width = LayoutParams.MATCH_PARENT;
    layoutParams.height = LayoutParams.MATCH_PARENT;
    container.setLayoutParams(layoutParams);

    selectedView = new ImageView(getContext());
    selectedView.setImageResource(selectedIconRes);
    addView(selectedView);
    int screenWidth = DensityUtils.getScreenInfo((Activity)context).getWidth();
    // Slot width is the screen width minus the 60 dp term and the gaps between icons, split
    // evenly. For example, a 1080 px screen, 180 px for the 60 dp, margin 20 and 4 dots give
    // (1080-180-60)/4 = 210. A dotNum of zero divides by zero.
    int width = screenWidth - DensityUtils.dp2px(context, 60) - iconMargin * (dotNum - 1);
    itemWidth = width / dotNum;

    ViewGroup.LayoutParams lp = selectedView.getLayoutParams();
    lp.width = itemWidth;
    lp.height = LayoutParams.WRAP_CONTENT;
    selectedView.setLayoutParams(lp);

    // Child positions are known only after layout, so the stride is read in a posted runnable. It
    // needs two children, hence the dotNum > 1 guard; with one slot the stride stays 0.
    post(new Runnable() {
      @Override
      public void run() {
        if (dotNum > 1) {
          itemStride = container.getChildAt(1).getLeft() - container.getChildAt(0).getLeft();
        }
      }
    });


    // One params object is shared by every icon, so all slots get the same width and right margin.
    LinearLayout.MarginLayoutParams params = new LinearLayout.LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT);
    params.setMargins(0, 0, iconMargin, 0);
    for (int i = 0; i < dotNum; i++) {
      ImageView imageView = new ImageView(getContext());
      imageView.setImageResource(defaultIconRes);
      container.addView(imageView, params);
    }
  }
}
