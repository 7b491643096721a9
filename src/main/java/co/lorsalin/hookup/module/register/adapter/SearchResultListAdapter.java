/*
 * Shows place-autocomplete predictions in a RecyclerView, one row per entry, with primary and
 * secondary text in two font-styled labels. onCreateViewHolder inflates a row, onBindViewHolder
 * fills it, and a tap hands that row's prediction to the single listener set through
 * setOnItemClickListener.
 */
package co.lorsalin.hookup.module.register.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import co.lorsalin.hookup.entity.common.MyAutocompletePrediction;
import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;

import app.res.LayoutRes;
import app.res.ResourceIds;

import java.util.List;

public class SearchResultListAdapter extends RecyclerView.Adapter<SearchResultListAdapter.ViewHolder> {

    private Context context;
    /**
     * Untyped list: every element is cast to MyAutocompletePrediction when bound, so any other
     * element type throws ClassCastException at bind time.
     */
    private List items;
    private OnItemClickListener itemClickListener;
    private static final CharacterStyle BOLD_STYLE = new StyleSpan(Typeface.BOLD);

    public SearchResultListAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        //找到数据
        MyAutocompletePrediction item = (MyAutocompletePrediction) items.get(position);
        // A null entry skips binding entirely, so the holder keeps the text and click listener
        // from its previous binding.
        if (item != null) {
            CharSequence primaryText = item.getPrimaryText();
            CharSequence secondaryText = item.getSecondaryText();
            //设置内容显示
            holder.primaryText.setText(primaryText);
            holder.secondaryText.setText(secondaryText);
            //设置点击监听
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read when the tap happens, not when the row is bound,
                    // so a listener set after binding still gets clicks. With none set, taps are
                    // ignored.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(item);
                    }
                }
            });
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is passed
        // only so the layout params resolve.
        View view = LayoutInflater.from(context).inflate(LayoutRes.item_string_list_content, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }


    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    public interface OnItemClickListener {
        void onItemClick(MyAutocompletePrediction item);
    }


    @Override
    public int getItemCount() {
        // A null list is shown as an empty list rather than throwing.
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        FontMuse500TextView primaryText;
        FontMuse500TextView secondaryText;

        public ViewHolder(View itemView) {
            super(itemView);
            primaryText = (FontMuse500TextView) itemView.findViewById(ResourceIds.tv_primary);
            secondaryText = (FontMuse500TextView) itemView.findViewById(ResourceIds.tv_secondary);
        }
    }
}
