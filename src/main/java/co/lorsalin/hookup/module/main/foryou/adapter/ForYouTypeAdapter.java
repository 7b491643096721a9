/*
 * Shows each ForYouTypeBean title as a list item and highlights the row whose adapter position
 * equals selectedPosition with a rounded translucent background; other rows get a transparent one.
 * The highlight is white when themeMode is 1 and black otherwise. Both setters rebind every row
 * through notifyDataSetChanged so the highlight and theme stay in step.
 */
package co.lorsalin.hookup.module.main.foryou.adapter;

import co.lorsalin.hookup.entity.common.ForYouTypeBean;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;

import java.util.List;

import app.util.ResourceUtils;

public class ForYouTypeAdapter extends BaseQuickAdapter<ForYouTypeBean, BaseViewHolder> {
    /**
     * Compared with getAdapterPosition in convert, so the first row is highlighted until a
     * position is set.
     */
    private int selectedPosition = 0;
    private int themeMode = 0;

    public ForYouTypeAdapter(List data) {
        super(LayoutRes.layout_for_you_type_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ForYouTypeBean item) {
        FontSemiBoldTextView titleLabel = helper.getView(ResourceIds.for_you_item_title);
        titleLabel.setText(item.getTitle());
        if (helper.getAdapterPosition() == selectedPosition) {
            if (themeMode == 1) {
                titleLabel.setBackground(ResourceUtils.getDrawable(DrawableIds.shape_radius_20_white_alpha70));
            } else {
                titleLabel.setBackground(ResourceUtils.getDrawable(DrawableIds.shape_radius_20_black_alpha70));
            }
        } else {
            titleLabel.setBackgroundColor(ResourceUtils.getColor(ColorRes.transparent));
        }
    }

    /**
     * 设置主题模式
     *
     * @param mode 0->亮色主题 1->暗色主题
     */
    public void setThemeMode(int mode) {
        // Returning early on an unchanged mode skips a needless full rebind.
        if (mode == themeMode) {
            return;
        }

        themeMode = mode;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        // Unlike setThemeMode, this does not check for an unchanged value, so every call rebinds
        // all rows.
        selectedPosition = position;
        notifyDataSetChanged();
    }
}
