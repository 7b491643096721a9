/*
 * Shows a two-option unit toggle. setData copies exactly two LabelBean entries into labels, writes
 * their label text into the two text views and picks the selected index from a given bean's value.
 * A tap on the layout_item container flips that index between 0 and 1. updateSelection then
 * repaints both text views from the index, and the tap hands the newly selected bean to
 * OnUnitSelectedListener. setData must run before any tap, because the click handler reads labels,
 * and a listener must be registered or a tap changes nothing. setThemeMode only changes the
 * container background and leaves the selection alone.
 */
package co.lorsalin.hookup.widgets.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.util.Logger;
import app.util.ResourceUtils;

import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.entity.common.LabelBean;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView;

import java.util.ArrayList;
import java.util.List;

public class MeasurementUnitView extends RelativeLayout {
    private FontMediueTextView unitOneView;
    private FontMediueTextView unitTwoView;
    private LinearLayout layoutItem;

    private OnUnitSelectedListener listener;

    /**
     * Index into labels of the highlighted option, kept at 0 or 1 by the tap handler. setData
     * recomputes it only when it gets a usable value, and otherwise keeps the previous one.
     */
    private int selectedIndex = 0;

    /**
     * Holds the two LabelBean entries copied in by setData. It stays null until a two-item list
     * arrives. Later calls clear and refill it, so the caller's list object itself is never
     * stored.
     */
    private List labels;

    private Context context;

    public MeasurementUnitView(Context context) {
        super(context);
        init(context, null);
    }

    public MeasurementUnitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MeasurementUnitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        //加载按钮布局
        inflate(context, LayoutRes.layout_measurement_unit_view, this);

        // The three views come from the just-inflated layout, so these lookups only work after the
        // inflate call above has run.
        layoutItem = (LinearLayout) findViewById(ResourceIds.layout_item);
        unitOneView = (FontMediueTextView) findViewById(ResourceIds.tv_unit_1);
        unitTwoView = (FontMediueTextView) findViewById(ResourceIds.tv_unit_2);

        layoutItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // With no listener registered, the whole tap is ignored and the highlight does
                    // not flip either.
                    if (listener != null) {
                        if (selectedIndex == 0) {
                            selectedIndex = 1;
                        } else {
                            selectedIndex = 0;
                        }
                        // The bean is taken after the flip, so the listener receives the entry
                        // that matches the new highlight: going from 0 to 1 delivers
                        // labels.get(1).
                        LabelBean labelBean = (LabelBean) labels.get(selectedIndex);
                        updateSelection(selectedIndex);
                        listener.onUnitSelected(labelBean);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    private void updateSelection(int selectIndex) {
        // Only indexes 0 and 1 are drawn; any other value leaves the current colors and
        // backgrounds untouched.
        if (selectIndex < 0 || selectIndex >= 2) {
            return;
        }
        // In both branches the selected view gets white text and a filled background, and the
        // other view gets color_58c text on bg_measurement_btn_normal. The branches differ only in
        // which filled drawable marks the selection: the dark one when the global check is true,
        // the plain one otherwise.
        if (AppGlobal.isDarkMode()) {
            if (selectIndex == 0) {
                unitOneView.setTextColor(ResourceUtils.getColor(ColorRes.white));
                unitTwoView.setTextColor(ResourceUtils.getColor(ColorRes.color_58c));
                unitOneView.setBackgroundResource(DrawableIds.bg_measurement_btn_dark);
                unitTwoView.setBackgroundResource(DrawableIds.bg_measurement_btn_normal);
            } else {
                unitOneView.setTextColor(ResourceUtils.getColor(ColorRes.color_58c));
                unitTwoView.setTextColor(ResourceUtils.getColor(ColorRes.white));
                unitOneView.setBackgroundResource(DrawableIds.bg_measurement_btn_normal);
                unitTwoView.setBackgroundResource(DrawableIds.bg_measurement_btn_dark);
            }
        } else {
            if (selectIndex == 0) {
                unitOneView.setTextColor(ResourceUtils.getColor(ColorRes.white));
                unitTwoView.setTextColor(ResourceUtils.getColor(ColorRes.color_58c));
                unitOneView.setBackgroundResource(DrawableIds.bg_measurement_btn);
                unitTwoView.setBackgroundResource(DrawableIds.bg_measurement_btn_normal);
            } else {
                unitOneView.setTextColor(ResourceUtils.getColor(ColorRes.color_58c));
                unitTwoView.setTextColor(ResourceUtils.getColor(ColorRes.white));
                unitOneView.setBackgroundResource(DrawableIds.bg_measurement_btn_normal);
                unitTwoView.setBackgroundResource(DrawableIds.bg_measurement_btn);
            }
        }
    }

    /**
     * Theme mode 1 selects the dark translucent container background; every other value, including
     * 0, selects the default one.
     */
    public void setThemeMode(int themeMode) {
        if (themeMode == 1) {
            layoutItem.setBackgroundResource(DrawableIds.bg_measurement_alpha_dark);
        } else {
            layoutItem.setBackgroundResource(DrawableIds.bg_measurement_alpha);
        }
    }

    public void setData(List<LabelBean> lables, LabelBean labelBean) {
        if (lables == null) {
            return;
        }
        try {
            // Exactly two entries are accepted. Any other size is only logged and leaves labels,
            // texts and selection as they were.
            if (lables.size() == 2) {
                if (this.labels == null) {
                    this.labels = new ArrayList();
                } else {
                    this.labels.clear();
                }

                this.labels.addAll(lables);

                LabelBean label1 = (LabelBean) this.labels.get(0);
                LabelBean label2 = (LabelBean) this.labels.get(1);
                // Null entries are tolerated: a null entry leaves its text view showing whatever
                // text it had before.
                if (label1 != null) {
                    String text = label1.getLabel();
                    unitOneView.setText(text);
                }

                if (label2 != null) {
                    String text = label2.getLabel();
                    unitTwoView.setText(text);
                }

                // Matching checks only the second entry's value. A matching value selects index 1,
                // any other non-empty value selects 0, and a null bean or empty value keeps the
                // current selectedIndex. With entry values "kg" and "lb", passing "lb" gives 1 and
                // passing "st" gives 0.
                if (labelBean != null) {
                    String val = labelBean.getValue();
                    if (!TextUtils.isEmpty(val)) {
                        if (label2 != null && val.equals(label2.getValue())) {
                            selectedIndex = 1;
                        } else {
                            selectedIndex = 0;
                        }

                    }
                }

                updateSelection(selectedIndex);
            } else {
                Logger.log("数据不合法~~~~~~");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Registering a listener is what enables tap toggling; passing null turns toggling off again.
     */
    public void setOnMeasurementUnitViewClickListener(OnUnitSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnUnitSelectedListener {
        void onUnitSelected(LabelBean labelBean);
    }
}
