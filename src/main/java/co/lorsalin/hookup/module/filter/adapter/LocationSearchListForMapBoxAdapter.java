/*
 * Binds search suggestions to rows, with each suggestion's name as the title and an address line
 * built from five parts of its address. A tap passes the suggestion object itself, not its
 * position, to the registered OnSuggestionClickListener. Rows use the same search-row layout and
 * the same female-only styling as the place-prediction list.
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
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import com.mapbox.search.result.SearchAddress;
import com.mapbox.search.result.SearchSuggestion;

import java.util.List;

public class LocationSearchListForMapBoxAdapter extends RecyclerView.Adapter<LocationSearchListForMapBoxAdapter.MapBoxViewHolder> {

    private Context context;
    /**
     * Kept by reference, so a caller that changes this list must notify the adapter itself; a null
     * list shows no rows.
     */
    private List<SearchSuggestion> items;
    private OnSuggestionClickListener listener;

    public interface OnSuggestionClickListener {

        void onSuggestionClick(SearchSuggestion suggestion);

    }

    public LocationSearchListForMapBoxAdapter(Context context, List<SearchSuggestion> items) {
        this.context = context;
        this.items = items;
    }

    static class MapBoxViewHolder extends RecyclerView.ViewHolder {

        FontSemiBoldTextView titleText, addressText;
        ImageView iconView, arrowView;

        public MapBoxViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(ResourceIds.tv_location_city);
            addressText = itemView.findViewById(ResourceIds.tv_location_address);
            iconView = itemView.findViewById(ResourceIds.iv_location_ic);
            arrowView = itemView.findViewById(ResourceIds.iv_location_arrow);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MapBoxViewHolder holder, int position) {
        SearchSuggestion suggestion = items.get(position);
        if (suggestion != null) {
            String primary = suggestion.getName();
            // When getAddress() returns null the address line is set to an empty string, which also clears
            // text left from a recycled row.
            SearchAddress searchAddress = suggestion.getAddress();
            String secondary = "";
            if (searchAddress != null) {
                String country = searchAddress.getCountry();
                String region =  searchAddress.getRegion();
                String place =  searchAddress.getPlace();
                String postcode = searchAddress.getPostcode();
                String neighborhood = searchAddress.getNeighborhood();
                // The five strings read from the address go to AppGlobal.joinFiveAddressParts in
                // the order the locals name them (country, region, place, postcode, neighborhood),
                // and that call builds the line shown.
                secondary = AppGlobal.joinFiveAddressParts(country, region, place, postcode, neighborhood);
            }
            holder.titleText.setText(primary);
            holder.addressText.setText(secondary);

            // The handler captures the suggestion bound here, so a click always reports this row's
            // item. It reads the listener at click time, so a listener set later still applies.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSuggestionClick(suggestion);
                    }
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
    public MapBoxViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutRes.item_location_seach_list, parent, false);
        return new MapBoxViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }


    /**
     * Passing null stops click reporting, since the handler checks for null before calling.
     */
    public void setOnSuggestionClickListener(OnSuggestionClickListener listener) {
        this.listener = listener;
    }

}
