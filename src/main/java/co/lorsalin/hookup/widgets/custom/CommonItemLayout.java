/*
 * A settings-style row that inflates layout_common_item and shows a label, a description, an extra
 * description, optional icons, a badge, and on the right either an arrow or a check mark. init
 * reads the cil_* attributes, inflates the layout, finds the child views and pushes the attribute
 * values through the public setters, so the same setters serve callers that update the row later.
 * Callers attach data through label lists, a numeric range, or the strData and intData slots, and
 * receive taps through CommonItemListener. applyStyle and setChecked switch between normal and
 * dark resources, and the dark icon and check mark also depend on AppGlobal.isDarkMode().
 */
package co.lorsalin.hookup.widgets.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.entity.common.LabelBean;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StyleableAttrs;

import app.util.ClickUtils;
import app.util.DensityUtils;
import app.util.ResourceUtils;

import listener.CommonItemListener;

import java.util.ArrayList;
import java.util.List;

public class CommonItemLayout extends RelativeLayout {


    private CommonItemListener commonItemListener;
    private ImageView iconView, rightArrowView, checkMarkView, labelIcon2View;
    private FrameLayout iconLayout;
    private Drawable iconDrawable, iconDarkDrawable;
    private FontSemiBoldTextView labelTextView;
    private FontMediueTextView descTextView, exDescTextView;
    /**
     * mode selects the right-hand control: 0 shows the arrow, 1 the check mark, 2 neither, and 3
     * neither unless cil_show_right_arrow asks for the arrow. id keeps a copy of the id passed to
     * the overridden setId, which also sets the View's own id.
     */
    private int id, mode = 0, intData;
    /**
     * A bgType above 0 adds padding in init; applyStyle maps 1 and 2 to rounded background
     * drawables and leaves the background alone for any other value.
     */
    private int bgType = -1;
    private String strData, descText;
    private Context context;
    private boolean checked;
    private View badgeView;
    /**
     * init overwrites this with the cil_label_color attribute, which defaults to black.
     */
    private int labelTextColor = 0xffbdbdbd;
    private int labelCheckColor = 0xff000000;
    private int descTextColor;
    private RelativeLayout itemLayout, matchParentLayout;
    private LinearLayout labelLayout;
    /**
     * labelBeanList holds the labels behind the current description, and getLabelBean reads its
     * first entry. getLabelBeanList returns backupLabelBeanList only when useBackupLabels is set
     * and labelBeanList is empty.
     */
    private ArrayList<LabelBean> labelBeanList, pendingLabelList, backupLabelBeanList;
    private boolean useBackupLabels = false;
    /**
     * minValue and maxValue hold the last range passed to setDescTextByValueRange, with maxValue
     * clamped to the range cap.
     */
    private int minValue, maxValue, heightValue, heightMinValue, heightMaxValue;

    public CommonItemLayout(Context context) {
        super(context);
        init(context, null);
    }

    public CommonItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CommonItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        // Default width of the label column, used when cil_label_width is absent.
        int defLabelWidth = DensityUtils.dp2px(AppApplication.getInstance(), 210);

        descTextColor = 0xff58ceb7;
        labelBeanList = new ArrayList<>();
        backupLabelBeanList = new ArrayList<>();
        pendingLabelList = new ArrayList<>();


        // These defaults apply when attrs is null: no text, mode 0, black label colours, and a
        // zero label width and text size, which leave the inflated layout's own sizes untouched.
        String label = "", digest = "", exDigest = "";
        boolean showArrow = false;
        boolean showBadge = false;
        Drawable icon = null, dIcon = null, showRightArrow = null, labelIcon = null;
        int minHeight = 0;
        boolean checked = false;
        int mode = 0;
        int labelTextColor = 0xff000000, labelCheckColor = 0xff000000;
        float labelWidth = 0, labelTextSize = 0;


        TypedArray typedArray = attrs != null
                ? context.obtainStyledAttributes(attrs, StyleableAttrs.CommonItemLayout) : null;


        if (typedArray != null) {
            mode = typedArray.getInteger(StyleableAttrs.CommonItemLayout_cil_mode, 0);
            bgType = typedArray.getInteger(StyleableAttrs.CommonItemLayout_cil_bg_type, -1);
            label = typedArray.getString(StyleableAttrs.CommonItemLayout_cil_label);
            digest = typedArray.getString(StyleableAttrs.CommonItemLayout_cil_desc);
            typedArray.getString(StyleableAttrs.CommonItemLayout_cil_desc_hint);
            exDigest = typedArray.getString(StyleableAttrs.CommonItemLayout_cil_ex_desc);
            labelTextColor = typedArray.getColor(StyleableAttrs.CommonItemLayout_cil_label_color, 0xff000000);
            labelCheckColor = typedArray.getColor(StyleableAttrs.CommonItemLayout_cil_label_check_color, 0xff000000);

            descTextColor = typedArray.getColor(StyleableAttrs.CommonItemLayout_cil_desc_color, 0xff58ceb7);
            labelWidth = typedArray.getDimension(StyleableAttrs.CommonItemLayout_cil_label_width, defLabelWidth);
            showArrow = typedArray.getBoolean(StyleableAttrs.CommonItemLayout_cil_show_right_arrow, false);
            showBadge = typedArray.getBoolean(StyleableAttrs.CommonItemLayout_cil_show_badge, false);
            icon = typedArray.getDrawable(StyleableAttrs.CommonItemLayout_cil_icon);
            dIcon = typedArray.getDrawable(StyleableAttrs.CommonItemLayout_cil_icon_dark);
            showRightArrow = typedArray.getDrawable(StyleableAttrs.CommonItemLayout_cil_right_arrow);
            labelIcon = typedArray.getDrawable(StyleableAttrs.CommonItemLayout_cil_label_icon);
            checked = typedArray.getBoolean(StyleableAttrs.CommonItemLayout_cil_checked, false);
            minHeight = (int) typedArray.getDimension(StyleableAttrs.CommonItemLayout_cil_label_min_height, 0);


            labelTextSize = typedArray.getDimension(StyleableAttrs.CommonItemLayout_cil_label_text_size, 0);
            typedArray.recycle();
        }


        this.mode = mode;

        // Inflation must come before every findViewById below. The setters called later check for
        // null views and do nothing if they run earlier.
        inflate(context, LayoutRes.layout_common_item, this);

        labelLayout = findViewById(ResourceIds.layout_label);
        matchParentLayout = findViewById(ResourceIds.match_parent);


        // An icon takes room inside the label column, so 32dp is taken off its width; with the
        // default, 210dp becomes 178dp.
        if (icon != null) {
            labelWidth = labelWidth - DensityUtils.dp2px(AppApplication.getInstance(), 32);
        }

        // The right-hand area gets a left margin of the same width, so it starts where the label
        // column ends.
        if (labelWidth > 0) {
            RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) labelLayout.getLayoutParams();
            lParams.width = (int) labelWidth;
            labelLayout.setLayoutParams(lParams);

            RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams) matchParentLayout.getLayoutParams();
            rParams.leftMargin = (int) labelWidth;
        }

        this.checked = checked;
        this.labelTextColor = labelTextColor;
        this.labelCheckColor = labelCheckColor;


        labelTextView = (FontSemiBoldTextView) findViewById(ResourceIds.tv_label);
        descTextView = (FontMediueTextView) findViewById(ResourceIds.tv_desc);
        exDescTextView = (FontMediueTextView) findViewById(ResourceIds.tv_ex_desc);

        iconView = (ImageView) findViewById(ResourceIds.iv_icon);
        labelIcon2View = (ImageView) findViewById(ResourceIds.iv_label_icon_2);
        rightArrowView = (ImageView) findViewById(ResourceIds.iv_right_arrow);
        iconLayout = (FrameLayout) findViewById(ResourceIds.layout_icon);
        checkMarkView = (ImageView) findViewById(ResourceIds.iv_right_check_mark);

        badgeView = findViewById(ResourceIds.view_badge);

        // One text size, in pixels, is applied to both the label and the description.
        if (labelTextSize > 0) {
            labelTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize);
            descTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize);
        }


        // setLabelText must run before setLabelTextColor, which only colours a visible label; an
        // empty label stays hidden and keeps its layout colour.
        setLabelText(label);
        setDescText(digest);
        setExDescText(exDigest);
        setLabelTextColor(labelTextColor);
        setDescTextColor(descTextColor);
        setLabelIcon(icon, dIcon);
        setLabelIcon2(labelIcon);


        // Without the badge, the description is capped at 200dp wide.
        if (showBadge != true) {
            descTextView.setMaxWidth(DensityUtils.dp2px(AppApplication.getInstance(), 200));
        }

        // Modes 0 to 2 override showArrow, so the attribute only matters in mode 3 and for values
        // outside 0 to 3; the setIsShowRightArrow call after the switch applies the final value.
        switch (mode) {
            case 0:
                rightArrowView.setVisibility(VISIBLE);
                checkMarkView.setVisibility(GONE);
                showArrow = true;
                break;
            case 1:
                rightArrowView.setVisibility(GONE);
                checkMarkView.setVisibility(VISIBLE);
                if (AppGlobal.isDarkMode()) {
                    checkMarkView.setImageResource(checked ? DrawableIds.check_mark_c_s_dark : DrawableIds.check_mark_c_n_dark);
                } else {
                    checkMarkView.setImageResource(checked ? DrawableIds.check_mark_c_s : DrawableIds.check_mark_c_n);
                }
                showArrow = false;
                break;
            case 2:
                rightArrowView.setVisibility(GONE);
                checkMarkView.setVisibility(GONE);
                showArrow = false;
                break;
            case 3:
                rightArrowView.setVisibility(GONE);
                checkMarkView.setVisibility(GONE);
                break;
            default:
        }

        setIsShowRightArrow(showArrow);

        // A custom arrow drawable replaces the arrow image and makes it visible again, even in
        // modes 1 and 2.
        if (showRightArrow != null) {
            setRightArrow(showRightArrow);
        }
        // Resets the private id field to 0.
        id = 0;

        itemLayout = findViewById(ResourceIds.layout_item);

        // Any positive bgType adds 20dp horizontal and 12dp vertical padding to the item. The
        // matching background is set only later, by applyStyle.
        if (bgType > 0) {
            int padding = DensityUtils.dp2px(context, 20);
            int vPadding = DensityUtils.dp2px(context, 12);
            itemLayout.setPadding(padding, vPadding, padding, vPadding);
        }
        if (minHeight != 0) {
            itemLayout.setMinimumHeight(minHeight);
        }

        // Taps are taken on the inner item layout, not on this view. They reach the listener with
        // this row as the argument, so one listener can serve many rows.
        itemLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat clicks are ignored except in check mode
                if (ClickUtils.isFastClick() && CommonItemLayout.this.mode != 1) {
                    return;
                } else if (commonItemListener != null) {
                    commonItemListener.onCommonItemClick(CommonItemLayout.this);
                }

            }
        });
    }


    /**
     * Applies the dark or light look chosen by bgType and uses color_ac9 as the label colour in
     * the dark case; the light case ignores it.
     */
    public void setDefaultStyle(int bgType) {
        int descColor = ResourceUtils.getColor(ColorRes.color_ac9);
        applyStyle(bgType, descColor);

    }

    /**
     * The bgType argument picks dark (1) or light (any other value), while the bgType field from
     * cil_bg_type picks which background shape is drawn. For example, argument 1 with field 2
     * gives bg_common_item_2_r30_dark, and argument 0 with field 1 gives bg_common_item_1_r30. The
     * light branch always uses black for the label and restores the descTextColor read in init.
     */
    public void applyStyle(int bgType, int labelTextColor) {

        if (bgType == 1) {
            setLabelTextColor(labelTextColor);
            setDescTextColor(ResourceUtils.getColor(ColorRes.color_ac9));
            // The check mark image follows the current checked state, so a style switch does not
            // reset it.
            checkMarkView.setImageResource(checked ? DrawableIds.check_mark_c_s_dark : DrawableIds.check_mark_c_n_dark);

            rightArrowView.setImageResource(DrawableIds.arrow_right_gray_dark);
            switch (this.bgType) {
                case 1:
                    itemLayout.setBackgroundResource(DrawableIds.bg_common_item_1_r30_dark);
                    break;
                case 2:
                    itemLayout.setBackgroundResource(DrawableIds.bg_common_item_2_r30_dark);
                    break;
            }
        } else {
            setLabelTextColor(ResourceUtils.getColor(ColorRes.black));
            setDescTextColor(descTextColor);

            checkMarkView.setImageResource(checked ? DrawableIds.check_mark_c_s : DrawableIds.check_mark_c_n);
            rightArrowView.setImageResource(DrawableIds.arrow_right_gray);

            switch (this.bgType) {
                case 1:
                    itemLayout.setBackgroundResource(DrawableIds.bg_common_item_1_r30);
                    break;
                case 2:
                    itemLayout.setBackgroundResource(DrawableIds.bg_common_item_2_r30);
                    break;
            }
        }

        // Re-applies the icon saved by the Drawable overload of setLabelIcon, so the dark variant
        // follows the current AppGlobal flag; if no icon was saved, the icon is hidden.
        setLabelIcon(iconDrawable, iconDarkDrawable);
    }

    /**
     * Compares only the value of the first held label. It returns false when either bean is null
     * or the held value is empty, even if both values are empty.
     */
    public boolean isSameLabel(LabelBean labelBean) {
        LabelBean mLabelBean = getLabelBean();
        boolean sameLabel = false;
        if (mLabelBean != null && labelBean != null) {
            mLabelBean.getLabel();
            String mValue = mLabelBean.getValue();
            if (!TextUtils.isEmpty(mValue)) {
                if (mValue.equals(labelBean.getValue())) {
                    sameLabel = true;
                }
            }
        }

        return sameLabel;
    }


    public String getDesc() {
        return descTextView != null ? descTextView.getText().toString() : "";
    }

    /**
     * Has the same effect as setDescTextColor.
     */
    public void setTvDescTextColor(int color) {
        if (this.descTextView != null) {
            this.descTextView.setTextColor(color);
        }
    }

    public void setDescTextColor(int color) {
        if (this.descTextView != null) {
            this.descTextView.setTextColor(color);
        }
    }

    /**
     * Empty or null text hides the description. The text is also kept for getDescText; the HTML,
     * label and range setters do not update that copy.
     */
    public void setDescText(String digest) {
        if (descTextView != null) {
            if (!TextUtils.isEmpty(digest)) {
                descTextView.setVisibility(VISIBLE);
                descTextView.setText(digest);
            } else {
                descTextView.setVisibility(GONE);
            }
            descText = digest;
        }
    }

    /**
     * Renders the string as HTML markup. Unlike setDescText, it does not update descText.
     */
    public void setDescTextByHtml(String html) {
        if (descTextView != null) {
            if (!TextUtils.isEmpty(html)) {
                descTextView.setVisibility(VISIBLE);
                descTextView.setText(Html.fromHtml(html));
            } else {
                descTextView.setVisibility(GONE);
            }
        }
    }

    public void setDescHint(String hint) {
    }


    /**
     * Empty or null text hides the extra description.
     */
    public void setExDescText(String text) {
        if (exDescTextView != null) {
            if (!TextUtils.isEmpty(text)) {
                exDescTextView.setVisibility(VISIBLE);
                exDescTextView.setText(text);
            } else {
                exDescTextView.setVisibility(GONE);
            }
        }
    }

    /**
     * Replaces the held labels with a single new bean that copies the label and value, so later
     * changes to the argument do not reach this row. A null argument still stores an empty bean,
     * so getLabelBean returns non-null, and it hides the description.
     */
    public void setDescTextByLabel(LabelBean labelBean) {
        if (labelBeanList == null) {
            labelBeanList = new ArrayList<>();
        }
        LabelBean lb = new LabelBean();
        if (labelBean != null) {
            lb.setLabel(labelBean.getLabel());
            lb.setValue(labelBean.getValue());
        }
        labelBeanList.clear();
        labelBeanList.add(lb);

        String digest = labelBean != null ? labelBean.getLabel() : null;

        if (descTextView != null) {
            if (!TextUtils.isEmpty(digest)) {
                descTextView.setVisibility(VISIBLE);
                descTextView.setText(digest);
            } else {
                descTextView.setVisibility(GONE);
            }
        }


    }

    /**
     * Returns the first held label, or null when none are held.
     */
    public LabelBean getLabelBean() {
        if (labelBeanList != null && labelBeanList.size() > 0) {
            return labelBeanList.get(0);
        }

        return null;
    }

    public String getDescText() {
        return descText;
    }


    /**
     * Replaces the held labels with labelList and shows them joined by commas, skipping null
     * entries. When labelList has more than one entry and sameLabels has the same size, the text
     * of sameLabels is shown instead. For example, labelList [A, B] with sameLabels [X, Y] shows
     * "X, Y", while a single-entry labelList always shows its own label.
     */
    public void setDescTextByLabelList(List<LabelBean> labelList, List<LabelBean> sameLabels, List<LabelBean> differLabels) {
        if (labelBeanList == null) {
            labelBeanList = new ArrayList<>();
        }
        labelBeanList.clear();
        if (labelList != null) labelBeanList.addAll(labelList);

        StringBuffer sb = new StringBuffer();
        if (sameLabels != null && labelList != null && labelList.size() > 1 && labelList.size() == sameLabels.size()) {
            for (LabelBean label : sameLabels) {
                if (label != null) {
                    if (sb.length() > 0) {
                        sb.append(", ");
                    }
                    sb.append(label.getLabel());
                }
            }
        } else {
            for (LabelBean label : labelBeanList) {
                if (label != null) {
                    if (sb.length() > 0) {
                        sb.append(", ");
                    }
                    sb.append(label.getLabel());
                }
            }
        }

        String digest = sb.toString();
        if (descTextView != null) {

            if (!TextUtils.isEmpty(digest)) {
                descTextView.setVisibility(VISIBLE);
                descTextView.setText(digest);
            } else {
                descTextView.setVisibility(GONE);
            }
        }
    }

    /**
     * Shows "min ~ max" and marks a capped top of the range with a plus. For example, (18, 50, 60)
     * shows "18 ~ 50", while (18, 70, 60) shows "18 ~ 60+" and getMaxValue then returns 60, not
     * 70.
     */
    public void setDescTextByValueRange(int minValue, int maxValue, int rangeMaxValue) {

        this.minValue = minValue;
        this.maxValue = maxValue;
        String maxValueStr = maxValue + "";
        if (maxValue >= rangeMaxValue) {
            maxValueStr = rangeMaxValue + "+";
            this.maxValue = rangeMaxValue;
        }
        String digest = this.minValue + " ~ " + maxValueStr;
        if (descTextView != null) {
            if (!TextUtils.isEmpty(digest)) {
                descTextView.setVisibility(VISIBLE);
                descTextView.setText(digest);
            } else {
                descTextView.setVisibility(GONE);
            }

        }
    }

    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }


    /**
     * Returns the View id; setId also keeps a copy in the private id field.
     */
    @Override
    public int getId() {
        return super.getId();
    }

    @Override
    public void setId(int id) {
        this.id = id;
        super.setId(id);
    }


    public String getStrData() {
        return strData;
    }

    public void setStrData(String strData) {
        this.strData = strData;
    }


    /**
     * Empty or null text hides the label, and setLabelTextColor then has no effect until the label
     * is shown again.
     */
    public void setLabelText(String text) {
        if (labelTextView != null) {
            if (!TextUtils.isEmpty(text)) {
                labelTextView.setVisibility(VISIBLE);
                labelTextView.setText(text);
            } else {
                labelTextView.setVisibility(GONE);
            }
        }
    }

    /**
     * Colours only a visible label. Calls made while the label is hidden are dropped, not
     * remembered.
     */
    public void setLabelTextColor(int color) {
        if (labelTextView == null || labelTextView.getVisibility() != VISIBLE) return;
        labelTextView.setTextColor(color);
    }

    public void setIsShowRightArrow(boolean show) {
        if (rightArrowView != null) {
            if (show) {
                rightArrowView.setVisibility(VISIBLE);
            } else {
                rightArrowView.setVisibility(GONE);
            }
        }
    }

    /**
     * Stores the state and, only in mode 1, swaps the check mark between its selected and normal
     * images, using the dark set when AppGlobal.isDarkMode() is true. The label is then
     * coloured white in that case, or labelCheckColor otherwise, for both true and false.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        if (mode == 1) {
            if (checkMarkView != null) {
                if (AppGlobal.isDarkMode()) {
                    checkMarkView.setImageResource(checked ? DrawableIds.check_mark_c_s_dark : DrawableIds.check_mark_c_n_dark);
                } else {
                    checkMarkView.setImageResource(checked ? DrawableIds.check_mark_c_s : DrawableIds.check_mark_c_n);
                }
            }
        }

        if (AppGlobal.isDarkMode()) {
            setLabelTextColor(ResourceUtils.getColor(ColorRes.white));
        } else {
            setLabelTextColor(labelCheckColor);
        }
    }


    /**
     * A non-positive resource id hides the arrow; any other id shows it.
     */
    public void setRightArrow(int iconId) {
        if (rightArrowView != null) {
            if (iconId <= 0) {
                rightArrowView.setVisibility(GONE);
            } else {
                rightArrowView.setVisibility(VISIBLE);
                rightArrowView.setImageResource(iconId);
            }
        }
    }


    public void setRightArrow(Drawable icon) {
        if (rightArrowView != null) {
            if (icon == null) {
                rightArrowView.setVisibility(GONE);
            } else {
                rightArrowView.setVisibility(VISIBLE);
                rightArrowView.setImageDrawable(icon);
            }
        }
    }


    /**
     * Sets a resource icon without storing a Drawable, so a later applyStyle restores the last
     * Drawable icon or hides the icon.
     */
    public void setLabelIcon(int iconId) {
        if (iconView != null) {
            if (iconId <= 0) {
                iconView.setVisibility(GONE);
                iconLayout.setVisibility(GONE);
            } else {
                iconView.setVisibility(VISIBLE);
                iconView.setImageResource(iconId);
                iconLayout.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Stores both drawables for applyStyle and shows the dark one only when
     * AppGlobal.isDarkMode() is true and a dark one exists. A null icon hides the icon and
     * its frame but leaves the stored drawables as they were.
     */
    public void setLabelIcon(Drawable icon, Drawable dIcon) {
        if (iconView != null) {
            if (icon == null) {
                iconView.setVisibility(GONE);
                iconLayout.setVisibility(GONE);
            } else {
                iconView.setVisibility(VISIBLE);
                iconDrawable = icon;
                iconDarkDrawable = dIcon;

                if (AppGlobal.isDarkMode() && dIcon != null) {
                    iconView.setImageDrawable(dIcon);
                } else {
                    iconView.setImageDrawable(icon);
                }
                iconLayout.setVisibility(VISIBLE);
            }
        }
    }

    public void setLabelIcon2(Drawable dr) {
        if (labelIcon2View != null) {
            if (dr == null) {
                labelIcon2View.setVisibility(GONE);
            } else {
                labelIcon2View.setVisibility(VISIBLE);
                labelIcon2View.setImageDrawable(dr);
            }
        }
    }

    public int getIntData() {
        return intData;
    }

    public void setIntData(int data) {
        intData = data;
    }

    public int getHeightValue() {
        return heightValue;
    }

    public int getHeightMinValue() {
        return heightMinValue;
    }

    public int getHeightMaxValue() {
        return heightMaxValue;
    }


    public void setBadgeVisible(boolean visible) {
        if (badgeView != null) {
            badgeView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void setCommonItemListener(CommonItemListener listener) {
        this.commonItemListener = listener;
    }

    /**
     * Falls back to the backup list only when useBackupLabels is set and no labels are held.
     */
    public ArrayList<LabelBean> getLabelBeanList() {

        if (useBackupLabels && labelBeanList.size() == 0)
            return backupLabelBeanList;

        return labelBeanList;
    }
}
