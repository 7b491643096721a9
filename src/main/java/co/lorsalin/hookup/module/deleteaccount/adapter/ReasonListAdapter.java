/*
 * Shows a list of LabelBean reasons as single-choice rows, each a CommonItemLayout whose check
 * mark follows selectedPosition. Tapping a row first reports its LabelBean to the
 * OnReasonSelectedListener, then stores the row's position and rebinds every row so only that one
 * stays checked.
 */
package co.lorsalin.hookup.module.deleteaccount.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.util.ResourceUtils;

import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.entity.common.LabelBean;
import co.lorsalin.hookup.widgets.custom.CommonItemLayout;

import java.util.List;

import listener.CommonItemListener;
import listener.OnReasonSelectedListener;

public class ReasonListAdapter extends RecyclerView.Adapter<ReasonListAdapter.ItemViewHolder> {
    private List items;
    private Context context;
    /**
     * Position of the checked row; -1 means no row is checked, since no bound position ever equals
     * it.
     */
    private int selectedPosition = -1;
    private boolean selectable;
    private OnReasonSelectedListener selectListener;


    public ReasonListAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder viewHolder, int position) {
        // Items are held as a raw List, so each entry is cast to LabelBean here; a null entry is
        // skipped without binding.
        LabelBean t= (LabelBean) items.get(position);
        if(t!=null){
            String title=t.getLabel();
            viewHolder.itemLayout.setLabelText(title);
            if(selectedPosition==position){
                viewHolder.itemLayout.setChecked(true);
            }else{
                viewHolder.itemLayout.setChecked(false);
            }
            // The listener captures this bind's position; for example, tapping row 2 while row 0
            // is checked sets selectedPosition to 2, and the full rebind then clears row 0.
            viewHolder.itemLayout.setCommonItemListener(new CommonItemListener() {
                @Override
                public void onCommonItemClick(View view) {
                    if(selectListener!=null){
                        selectListener.onReasonSelected(t);
                    }
                    setSelectedPosition(position);
                    notifyDataSetChanged();
                }
            });
        }
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(context).inflate(LayoutRes.item_reason_list, viewGroup, false);
        return new ItemViewHolder(view);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
    public void setSelectListener(OnReasonSelectedListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items!=null?items.size():0;
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
         CommonItemLayout itemLayout;
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(ResourceIds.cil_item);
            // Styles each row once when its holder is created, using the theme mode read at that
            // moment and passing white as its color.
            itemLayout.applyStyle(AppGlobal.getThemeModeResolved(), ResourceUtils.getColor(ColorRes.white));
        }
    }
}
