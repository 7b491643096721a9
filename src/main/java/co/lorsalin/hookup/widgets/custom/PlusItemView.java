/*
 * Builds a row of icon, title and description from one inflated layout. The row is filled either
 * from XML attributes at construction or later from a PlusBean through setData. All three
 * constructors lead into init, which reads the attributes before inflating and only afterwards
 * binds the child views, so every setter finds its views once construction ends. Each setter hides
 * its child when given nothing to show and reveals it otherwise. applyTheme only recolours the two
 * texts.
 */
package co.lorsalin.hookup.widgets.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import co.lorsalin.hookup.entity.common.PlusBean;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;

import app.res.ColorRes;
import app.res.ResourceIds;
import app.res.LayoutRes;
import app.res.StyleableAttrs;

import app.util.ResourceUtils;

/**
 * 带图标、标题和描述的 item
 */
public class PlusItemView extends RelativeLayout {

    private Context context;
    private ImageView iconView;
    private FontBoldTextView2 titleView;
    private FontMediueTextView2 descView;

    public PlusItemView(Context context) {
        super(context);
        init(context, null);
    }

    public PlusItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PlusItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        // These defaults are used when attrs is null; getString can also return null for an unset
        // attribute, which TextUtils.isEmpty below treats the same as empty.
        String title = "";
        String desc = "";
        Drawable icon = null;

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.PlusItem);
            if (typedArray != null) {
                title = typedArray.getString(StyleableAttrs.PlusItem_plus_item_title);
                desc = typedArray.getString(StyleableAttrs.PlusItem_plus_item_desc);
                icon = typedArray.getDrawable(StyleableAttrs.PlusItem_plus_item_icon);
                // The array is recycled as soon as the three values are copied out, before
                // inflation, since only the copies are used afterwards.
                typedArray.recycle();
            }
        }

        inflate(context, LayoutRes.layout_plus_item_view, this);
        iconView = findViewById(ResourceIds.iv_icon);
        titleView = findViewById(ResourceIds.tv_title);
        descView = findViewById(ResourceIds.tv_desc);

        // Only values actually supplied are applied, so a missing attribute leaves that child as
        // the inflated layout defines it rather than hiding it; setData, by contrast, hides parts
        // that are empty.
        if (icon != null) {
            setIcon(icon);
        }

        if (!TextUtils.isEmpty(title)) {
            setTitleText(title);
        }

        if (!TextUtils.isEmpty(desc)) {
            setDescText(desc);
        }
    }

    /**
     * 设置主题。
     */
    public void applyTheme(int theme) {
        // Theme 1 gives a white title over a color_cbc description; any other value, including 0,
        // sets both texts to black.
        if (theme == 1) { // 主题处理
            titleView.setTextColor(ResourceUtils.getColor(ColorRes.white));
            descView.setTextColor(ResourceUtils.getColor(ColorRes.color_cbc));
        } else {
            titleView.setTextColor(ResourceUtils.getColor(ColorRes.black));
            descView.setTextColor(ResourceUtils.getColor(ColorRes.black));
        }
    }

    /**
     * 设置数据
     */
    public void setData(PlusBean plusBean) {
        // A null bean is ignored and the previous content stays. Otherwise all three parts are
        // applied, so a bean with icon 0 and an empty desc shows only its title.
        if (plusBean != null) {
            int icon = plusBean.getIcon();
            String title = plusBean.getTitle();
            String desc = plusBean.getDesc();

            setIcon(icon);
            setTitleText(title);
            setDescText(desc);
        }
    }

    /**
     * 设置描述
     */
    public void setDescText(String desc) {
        if (descView != null) {
            if (TextUtils.isEmpty(desc)) {
                descView.setVisibility(GONE);
            } else {
                descView.setVisibility(VISIBLE);
                descView.setText(desc);
            }
        }
    }

    /**
     * 设置图标图片
     */
    public void setIcon(int iconRes) {
        if (iconView != null) {
            // Resource ids of zero or below count as no icon and hide the view.
            if (iconRes <= 0) {
                iconView.setVisibility(GONE);
            } else {
                iconView.setVisibility(VISIBLE);
                iconView.setImageResource(iconRes);
            }
        }
    }

    /**
     * 设置图标图片
     */
    public void setIcon(Drawable iconDrawable) {
        if (iconView != null) {
            if (iconDrawable == null) {
                iconView.setVisibility(GONE);
            } else {
                iconView.setVisibility(VISIBLE);
                iconView.setImageDrawable(iconDrawable);
            }
        }
    }

    /**
     * 设置标题
     */
    public void setTitleText(String title) {
        if (titleView != null) {
            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(GONE);
            } else {
                titleView.setVisibility(VISIBLE);
                titleView.setText(title);
            }
        }
    }
}
