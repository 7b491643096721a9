/*
 * Renders one settings-style profile row: leading icon, label, a chosen value or a hint when none
 * is set, optional right text, a task-progress badge and a right arrow. init copies the
 * ProfileItem attributes, inflates the layout, binds every child and then applies the values
 * through the public setters in a fixed order, so later setters see the visibility that earlier
 * ones produced. The row keeps its own integer id in place of the View id. It also holds an
 * optional LabelBean, whose label is displayed and whose value getValue returns, and the last
 * progress shown. Taps on the item layout are forwarded to a ProfileItemClickListener with this
 * view.
 */
package co.lorsalin.hookup.widgets.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;

import co.lorsalin.hookup.entity.common.LabelBean;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.LayoutRes;
import app.res.StyleableAttrs;

import app.util.ResourceUtils;

public class ProfileItemView extends RelativeLayout {

    /**
     * Holds the id from setId or the p_id attribute; getId and setId are overridden to use it
     * instead of the View's own id.
     */
    private int itemId;
    private Context context;

    private LabelBean labelBean; //可以包含label和value的对象

    private RelativeLayout itemLayout;//item 布局
    private FontSemiBoldTextView labelView; // item 显示内容
    private FontSemiBoldTextView descView; // 设置的结果
    private FontSemiBoldTextView descHintView; // 还未设置时的提醒
    private FontSemiBoldTextView rightTextView; // 右边文字描述
    private ImageView iconView; // 前面图标
    private ImageView rightArrowView; // 右边箭头
    private FontBoldTextView taskProgressView; // task 任务进度
    private FrameLayout iconLayout;

    /**
     * Last value accepted by setTaskProgress; it starts at -1, so a first call passing -1 is
     * treated as no change.
     */
    private int progress = -1;

    public ProfileItemView(Context context) {
        super(context);
        init(context, null);
    }

    public ProfileItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ProfileItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        int itemId = 0; //item id
        String label = ""; //item 名称
        String desc = ""; // item 描述设置的内容
        String descHint = ""; // item 描述提醒的内容
        Drawable icon = null; // 图标
        Drawable rightArrow = null;  // 右箭头
        // This false default applies only when attrs is null; with XML present, an omitted
        // p_show_right_arrow defaults to true. So a view built in code starts with no arrow, while
        // one declared in XML shows it unless told otherwise.
        boolean isShowRightArrow = false;

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.ProfileItem);
            if (typedArray != null) {
                itemId = typedArray.getInteger(StyleableAttrs.ProfileItem_p_id, 0);
                label = typedArray.getString(StyleableAttrs.ProfileItem_p_label);
                desc = typedArray.getString(StyleableAttrs.ProfileItem_p_desc);
                descHint = typedArray.getString(StyleableAttrs.ProfileItem_p_desc_hint);
                isShowRightArrow = typedArray.getBoolean(StyleableAttrs.ProfileItem_p_show_right_arrow, true);

                icon = typedArray.getDrawable(StyleableAttrs.ProfileItem_p_icon);
                rightArrow = typedArray.getDrawable(StyleableAttrs.ProfileItem_p_right_arrow);
                typedArray.recycle();
            }
        }

        inflate(context, LayoutRes.layout_profile_item_view, this);

        // 找出各个组件
        labelView = findViewById(ResourceIds.tv_label);
        descView = findViewById(ResourceIds.tv_desc);
        descHintView = findViewById(ResourceIds.tv_desc_hint);
        iconView = findViewById(ResourceIds.iv_icon);
        rightTextView = findViewById(ResourceIds.tv_right_txt);
        rightArrowView = findViewById(ResourceIds.iv_right_arrow);
        taskProgressView = findViewById(ResourceIds.tv_task_progress);
        iconLayout = findViewById(ResourceIds.layout_icon);

        // 操作UI
        setLabelText(label);
        setDescText(desc);
        // Both colour setters only act on a visible view, so they must follow setLabelText and
        // setDescText. With an empty desc, the description is hidden here and keeps its layout
        // colour rather than getting 0xFF58CEB7.
        setLabelTextColor(0xFF000000);
        setDescTextColor(0xFF58CEB7);
        setIsShowRightArrow(isShowRightArrow);
        // Hint text is applied only when non-empty; whether the hint view shows was already
        // decided by setDescText above.
        setDescHint(descHint);
        setLabelIcon(icon);

        // Applied after setIsShowRightArrow, so a supplied p_right_arrow drawable makes the arrow
        // visible even when p_show_right_arrow is false.
        if (rightArrow != null) {
            setRightArrow(rightArrow);
        }

        this.itemId = itemId;

        itemLayout = findViewById(ResourceIds.layout_item);
        // The listener field is read at tap time, so setProfileItemListener can be called at any
        // point after construction; with no listener set, taps do nothing.
        itemLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClicked(ProfileItemView.this);
                }
            }
        });
    }

    /**
     * 设置主题。
     */
    public void applyTheme(int theme) {
        // Theme 1 switches the label, hint and right text to the dark palette and swaps the arrow
        // to its dark drawable; every other value restores the light set. The description colour
        // is left alone.
        if (theme == 1) { // 主题处理
            labelView.setTextColor(ResourceUtils.getColor(ColorRes.white));
            rightArrowView.setImageResource(DrawableIds.arrow_right_gray_dark);
            descHintView.setTextColor(ResourceUtils.getColor(ColorRes.color_ac9));
            rightTextView.setTextColor(ResourceUtils.getColor(ColorRes.color_ac9));
        } else {
            labelView.setTextColor(ResourceUtils.getColor(ColorRes.black));
            rightArrowView.setImageResource(DrawableIds.arrow_right_gray);
            descHintView.setTextColor(ResourceUtils.getColor(ColorRes.color_bd));
            rightTextView.setTextColor(ResourceUtils.getColor(ColorRes.color_bd));
        }
    }

    public interface ProfileItemClickListener {
        public void onItemClicked(ProfileItemView view);
    }

    private ProfileItemClickListener listener;

    /**
     * 设置task完成进度
     */
    public boolean setTaskProgress(int newProgress) {
        if (taskProgressView != null) {
            // Returns false only when the badge view exists and newProgress equals the stored
            // value; otherwise it returns true. Example: 30 shows "+30%" and returns true, a
            // second 30 returns false, and 0 or a negative value hides the badge.
            if (progress == newProgress) {
                return false;
            }
            progress = newProgress;
            if (newProgress > 0) { // 如果>0
                String display = "+" + newProgress + "%";
                taskProgressView.setText(display);
                taskProgressView.setVisibility(VISIBLE);
            } else { // 如果<=0
                taskProgressView.setVisibility(GONE);
            }
        }
        return true;
    }

    /**
     * 获取描述文本
     */
    public String getDesc() {
        if (descView != null) {
            return descView.getText().toString();
        }
        return "";
    }

    /**
     * 重写获取id
     */
    @Override
    public int getId() {
        return this.itemId;
    }

    /**
     * 获取标签对象
     */
    public LabelBean getLabelBean() {
        return labelBean;
    }

    /**
     * 拿到可以获得的值
     */
    public String getValue() {
        // Returns the bean's value, not the label shown in the description, or an empty string
        // when no bean is set.
        return labelBean != null ? labelBean.getValue() : "";
    }

    /**
     * 设置描述提醒
     */
    public void setDescHint(String descHint) {
        if (descHintView != null) {
            // An empty hint leaves any previous hint text in place; only non-empty text replaces
            // it.
            if (!TextUtils.isEmpty(descHint)) {
                descHintView.setText(descHint);
            }
        }
    }

    /**
     * 设置描述文本
     */
    public void setDescText(LabelBean labelBean) {
        // The bean is stored even when null, replacing any earlier one, and its label decides
        // whether the description or the hint is shown.
        this.labelBean = labelBean;
        String desc = labelBean != null ? labelBean.getLabel() : null;
        if (descView != null) {
            if (TextUtils.isEmpty(desc)) {
                descView.setVisibility(GONE);
                descHintView.setVisibility(VISIBLE);
            } else {
                descView.setVisibility(VISIBLE);
                descView.setText(desc);
                descHintView.setVisibility(GONE);
            }
        }
    }

    /**
     * 设置描述文本
     */
    public void setDescText(String desc) {
        // Unlike the LabelBean overload, this clears the old text and leaves labelBean untouched,
        // so getValue can still report an earlier bean.
        if (descView != null) {
            if (TextUtils.isEmpty(desc)) {
                descView.setVisibility(GONE);
                descView.setText("");
                descHintView.setVisibility(VISIBLE);
            } else {
                descView.setVisibility(VISIBLE);
                descView.setText(desc);
                descHintView.setVisibility(GONE);
            }
        }
    }

    public void setDescTextByHtml(String desc) {
        // Only the description's visibility changes here; the hint view keeps whatever visibility
        // it had.
        if (descView != null) {
            if (TextUtils.isEmpty(desc)) {
                descView.setVisibility(GONE);
            } else {
                descView.setVisibility(VISIBLE);
                descView.setText(Html.fromHtml(desc));
            }
        }
    }

    public void setDescTextColor(@ColorInt int color) {
        if (descView != null) {
            // A hidden description is not recoloured, and the colour is not remembered for when it
            // becomes visible; setTvDescTextColor recolours it regardless of visibility.
            if (descView.getVisibility() == VISIBLE) {
                descView.setTextColor(color);
            }
        }
    }

    /**
     * Does not call super, so the value lives only in itemId.
     */
    @Override
    public void setId(int itemId) {
        this.itemId = itemId;
    }

    /**
     * 设置是否显示右边的箭头
     */
    public void setIsShowRightArrow(boolean isShow) {
        if (rightArrowView != null) {
            if (isShow) {
                rightArrowView.setVisibility(VISIBLE);
            } else {
                rightArrowView.setVisibility(GONE);
            }
        }
    }

    /**
     * 设置标签对象
     */
    public void setLabelBean(LabelBean labelBean) {
        this.labelBean = labelBean;
    }

    /**
     * 设置图标图片
     */
    public void setLabelIcon(int iconRes) {
        if (iconView != null) {
            // This overload hides only the icon and leaves iconLayout as it was, whereas the
            // Drawable overload also hides or shows iconLayout.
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
    public void setLabelIcon(Drawable iconDrawable) {
        if (iconView != null) {
            if (iconDrawable == null) {
                iconView.setVisibility(GONE);
                iconLayout.setVisibility(GONE);
            } else {
                iconView.setVisibility(VISIBLE);
                iconView.setImageDrawable(iconDrawable);
                iconLayout.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * 设置标签的文本
     */
    public void setLabelText(String label) {
        if (labelView != null) {
            if (TextUtils.isEmpty(label)) {
                labelView.setVisibility(GONE);
            } else {
                labelView.setVisibility(VISIBLE);
                labelView.setText(label);
            }
        }
    }

    /**
     * 设置标题文本色
     */
    public void setLabelTextColor(@ColorInt int color) {
        if (labelView != null) {
            if (labelView.getVisibility() == VISIBLE) {
                labelView.setTextColor(color);
            }
        }
    }

    /**
     * 设置item监听器
     */
    public void setProfileItemListener(ProfileItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 设置右边箭头图标。
     */
    public void setRightArrow(int iconRes) {
        if (rightArrowView != null) {
            // Ids of zero or below hide the arrow, overriding any earlier
            // setIsShowRightArrow(true).
            if (iconRes <= 0) {
                rightArrowView.setVisibility(GONE);
            } else {
                rightArrowView.setVisibility(VISIBLE);
                rightArrowView.setImageResource(iconRes);
            }
        }
    }

    /**
     * 设置右边箭头图标。
     */
    public void setRightArrow(Drawable iconDrawable) {
        if (rightArrowView != null) {
            if (iconDrawable == null) {
                rightArrowView.setVisibility(GONE);
            } else {
                rightArrowView.setVisibility(VISIBLE);
                rightArrowView.setImageDrawable(iconDrawable);
            }
        }
    }

    /**
     * 设置右边文本值
     */
    public void setRightText(String text) {
        if (rightTextView != null) {
            if (TextUtils.isEmpty(text)) {
                rightTextView.setVisibility(GONE);
            } else {
                rightTextView.setVisibility(VISIBLE);
                rightTextView.setText(text);
            }
        }
    }

    public void setTvDescTextColor(@ColorInt int color) {
        if (descView != null) {
            descView.setTextColor(color);
        }
    }
}
