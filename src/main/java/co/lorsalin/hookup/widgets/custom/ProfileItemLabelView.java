/*
 * Shows a small label with an optional leading icon. Both come from the ProfileItem attributes at
 * construction or are set later through the two setters. init reads and recycles the attributes,
 * inflates the layout, looks up both children and then always passes the values to the setters.
 */
package co.lorsalin.hookup.widgets.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;

import app.res.ResourceIds;
import app.res.LayoutRes;
import app.res.StyleableAttrs;

/**
 * 用于标注的标签
 */
public class ProfileItemLabelView extends RelativeLayout {

    private Context context;

    private ImageView iconView;

    private FontMuse500TextView labelView;

    public ProfileItemLabelView(Context context) {
        super(context);
        init(context, null);
    }

    public ProfileItemLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ProfileItemLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        // When attrs is null these defaults reach the setters unchanged, so a view built in code
        // starts with both children hidden.
        String label = "";
        Drawable icon = null;

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.ProfileItem);
            if (typedArray != null) {
                label = typedArray.getString(StyleableAttrs.ProfileItem_p_label);
                icon = typedArray.getDrawable(StyleableAttrs.ProfileItem_p_icon);
                typedArray.recycle();
            }
        }

        inflate(context, LayoutRes.layout_profile_item_label_view, this);

        labelView = findViewById(ResourceIds.tv_label);
        iconView = findViewById(ResourceIds.iv_icon);

        // 操作UI
        setLabelText(label);
        // The setters run even for missing values, so an attribute left out of the XML hides its
        // child rather than keeping the layout's default.
        setLabelIcon(icon);
    }

    public void setLabelIcon(Drawable iconDrawable) {
        if (iconView != null) {
            // A null drawable hides the icon; a later non-null one makes it visible again.
            if (iconDrawable == null) {
                iconView.setVisibility(GONE);
            } else {
                iconView.setVisibility(VISIBLE);
                iconView.setImageDrawable(iconDrawable);
            }
        }
    }

    public void setLabelText(String label) {
        if (labelView != null) {
            // Null and empty both hide the text view; any other string shows it.
            if (TextUtils.isEmpty(label)) {
                labelView.setVisibility(GONE);
            } else {
                labelView.setVisibility(VISIBLE);
                labelView.setText(label);
            }
        }
    }
}
