/*
 * Single-choice list of LabelBean labels, each row showing a check mark. A tap notifies the
 * OnReasonSelectedListener with the tapped bean, records its position as the selection, and
 * redraws every row so only that row shows the selected mark. An optional plus icon can be shown
 * on every row except the first. Colors and icons switch between a dark set and a light set
 * depending on AppGlobal.isDarkMode().
 */
package co.lorsalin.hookup.module.profileedit.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.entity.common.LabelBean;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;

import java.util.List;

import app.util.ResourceUtils;

import listener.OnReasonSelectedListener;

public class ProfileItemEditListAdapter extends RecyclerView.Adapter<ProfileItemEditListAdapter.ItemViewHolder> {
    private Context context;
    private List items;
    private OnReasonSelectedListener listener;
    /**
     * -1 means nothing is selected, since no adapter position equals -1.
     */
    private int selectedPosition = -1; //选中的position
    private boolean showPlusIcon = false; //是否显示加号

    public ProfileItemEditListAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Compares the selection with the last index. With 3 items, this returns true only when
     * selectedPosition is 2.
     */
    public boolean isLastSelected(){
        if (items != null && !items.isEmpty()){
            int lastIndex = items.size()-1;
            if (selectedPosition == lastIndex){
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // Elements must be LabelBean. A null element skips binding and leaves the recycled row's
        // old content and click listener in place.
        LabelBean item = (LabelBean) items.get(position);
        if (item != null){
            String label = item.getLabel();
            if (!TextUtils.isEmpty(label)){
                holder.labelView.setText(label);
            }else {
                // An empty label is shown as "-" so the row never looks blank.
                holder.labelView.setText("-");
            }
            // Even with the flag on, position 0 never gets the plus icon. For example, with 4
            // items only rows 1, 2 and 3 show it.
            if (showPlusIcon && (position >0)){
                holder.plusIcon.setVisibility(View.VISIBLE);
            }else {
                holder.plusIcon.setVisibility(View.GONE);
            }

            // Any exception while resolving colors or icons is printed and the remaining styling
            // for this row is skipped. Binding and the click listener below still go ahead.
            try {
                if (AppGlobal.isDarkMode()){
                    // Both branches use the same text color, so selection is shown only through
                    // the check-mark drawable.
                    if (selectedPosition == position){
                        holder.labelView.setTextColor(ResourceUtils.getColor(ColorRes.white));
                        holder.selectIcon.setImageResource(DrawableIds.check_mark_c_s_dark);
                    }else {
                        holder.labelView.setTextColor(ResourceUtils.getColor(ColorRes.white));
                        holder.selectIcon.setImageResource(DrawableIds.check_mark_c_n_dark);
                    }
                    holder.dividerView.setBackgroundColor(ResourceUtils.getColor(ColorRes.divider_line_color_dark));
                } else {
                    if (selectedPosition == position){
                        holder.labelView.setTextColor(ResourceUtils.getColor(ColorRes.black));
                        holder.selectIcon.setImageResource(DrawableIds.check_mark_c_s);
                    }else {
                        holder.labelView.setTextColor(ResourceUtils.getColor(ColorRes.black));
                        holder.selectIcon.setImageResource(DrawableIds.check_mark_c_n);
                    }
                    holder.dividerView.setBackgroundColor(ResourceUtils.getColor(ColorRes.divider_line_color));
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            // The listener captures position as it was at bind time. A row moved without rebinding
            // would therefore report its old index.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        // The listener is told about the bean before the selection is changed, so
                        // it runs while the old selection is still stored.
                        listener.onReasonSelected(item);
                    }
                    setSelectedPosition(position);
                    // A full refresh is needed because the previously selected row must also
                    // redraw to show its unselected mark.
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(LayoutRes.item_profile_item_edit_list, parent,false);
        ItemViewHolder holder = new ItemViewHolder(v);
        return holder;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size():0;
    }

    public void setListener(OnReasonSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the index only. Callers outside the click path must notify the adapter themselves for
     * rows to redraw.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Takes effect only on the next bind, so call it before the data is shown or refresh
     * afterward.
     */
    public void setShowPlusIcon(boolean showPlusIcon) {
        this.showPlusIcon = showPlusIcon;
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder{
        FontSemiBoldTextView labelView;
        ImageView selectIcon;
        View dividerView;
        ImageView plusIcon;

        public ItemViewHolder(View itemView) {
            super(itemView);
            labelView = itemView.findViewById(ResourceIds.tv_label);
            selectIcon = itemView.findViewById(ResourceIds.iv_select);
            dividerView = itemView.findViewById(ResourceIds.view_divider_line);
            plusIcon= itemView.findViewById(ResourceIds.iv_plus);
        }
    }
}
