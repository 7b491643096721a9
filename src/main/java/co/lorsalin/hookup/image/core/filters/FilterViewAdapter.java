/*
 * Horizontal row of filter thumbnails in the image editor; a tap passes the row position on.
 */
package co.lorsalin.hookup.image.core.filters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.res.LayoutRes;
import app.res.ResourceIds;
import filters.FilterClickListener;
import filters.FilterThumbnail;

public class FilterViewAdapter extends RecyclerView.Adapter<FilterViewAdapter.Holder> {
    private final FilterClickListener listener;
    private final List<FilterThumbnail> thumbnails;

    public FilterViewAdapter(FilterClickListener listener, List<FilterThumbnail> thumbnails) {
        this.listener = listener;
        // Stored by reference, so the rows read the caller's own list.
        this.thumbnails = thumbnails;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, because RecyclerView adds the row to its parent itself.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.image_row_filter_view, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        FilterThumbnail thumbnail = thumbnails.get(position);
        holder.filterImage.setImageBitmap(thumbnail.bitmap);
        // setImageAlpha takes 0 (transparent) to 255 (opaque), so each thumbnail's alpha field
        // sets how faded its image looks.
        holder.filterImage.setImageAlpha(thumbnail.alpha);
        holder.nameText.setText(thumbnail.name);
        holder.itemView.setOnClickListener(v -> {
            // A null listener turns taps into no-ops.
            if (listener != null) {
                // Reads the position at click time rather than the bound one, so a row moved after
                // binding reports where it is now. It can be RecyclerView.NO_POSITION (-1) while
                // the adapter is updating.
                listener.onFilterClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows.
        return thumbnails == null ? 0 : thumbnails.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView filterImage;
        final TextView nameText;

        Holder(View itemView) {
            super(itemView);
            filterImage = itemView.findViewById(ResourceIds.iv_filter);
            nameText = itemView.findViewById(ResourceIds.tv_label);
        }
    }
}
