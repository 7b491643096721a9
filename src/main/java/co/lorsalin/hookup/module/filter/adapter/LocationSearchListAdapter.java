/*
 * Binds place predictions to search rows, putting each prediction's primary text in the title and
 * its secondary text in the address line. When AppGlobal.isDarkMode() is true, every bound
 * row also gets white title text, color_cbc address text and the dark location and arrow icons.
 * The item count falls back to zero when no list is held.
 */
package co.lorsalin.hookup.module.filter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.util.ResourceUtils;

import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.entity.common.MyAutocompletePrediction;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import java.util.List;

public class LocationSearchListAdapter extends RecyclerView.Adapter<LocationSearchListAdapter.SearchViewHolder> {

    private Context context;
    private List<MyAutocompletePrediction> items;

    public interface OnSearchClickListener {


    }

    public LocationSearchListAdapter(Context context, List<MyAutocompletePrediction> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Looks up the row's views once, so binding only sets text and images; it uses the same view
     * ids as the saved-location row plus the arrow image.
     */
    static class SearchViewHolder extends RecyclerView.ViewHolder {

        FontSemiBoldTextView titleText, addressText;
        ImageView iconView, arrowView;

        public SearchViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(ResourceIds.tv_location_city);
            addressText = itemView.findViewById(ResourceIds.tv_location_address);
            iconView = itemView.findViewById(ResourceIds.iv_location_ic);
            arrowView = itemView.findViewById(ResourceIds.iv_location_arrow);


        }
    }

    @Override
    public void onBindViewHolder(@NonNull SearchViewHolder holder, int position) {
        // A null prediction leaves the row showing whatever the recycled holder last displayed.
        MyAutocompletePrediction autocompletePrediction = items.get(position);
        if (autocompletePrediction != null) {
            CharSequence primary = autocompletePrediction.getPrimaryText();
            CharSequence secondary = autocompletePrediction.getSecondaryText();
            holder.titleText.setText(primary);
            holder.addressText.setText(secondary);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            if (AppGlobal.isDarkMode()) {
                holder.titleText.setTextColor(ResourceUtils.getColor(ColorRes.white));
                holder.addressText.setTextColor(ResourceUtils.getColor(ColorRes.color_cbc));
                holder.iconView.setImageResource(DrawableIds.location_b_dark);
                holder.arrowView.setImageResource(DrawableIds.location_arrow_dark);
            }



        }

    }

    @NonNull
    @Override
    public SearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the search rows use
        // the item_location_seach_list layout.
        View view = LayoutInflater.from(context).inflate(LayoutRes.item_location_seach_list, parent, false);
        return new SearchViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

}
