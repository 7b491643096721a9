/*
 * Rows of the home menu pop-up (item_home_menu_list), one per HomeMenuBean; a tap reports the
 * entry to the HomeMenuListener.
 */
package co.lorsalin.hookup.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.res.LayoutRes;
import co.lorsalin.hookup.entity.common.HomeMenuBean;
import listener.HomeMenuListener;

/**
 * Each row is a bare holder around the inflated item_home_menu_list view; onBindViewHolder binds
 * no HomeMenuBean data to it, only the tap handler.
 */
public class HomeMenuListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Raw List whose elements onBindViewHolder casts to HomeMenuBean; it may be null, which
     * getItemCount treats as an empty menu.
     */
    private final List items;
    /**
     * May be set after rows are bound, because the tap handler reads this field at click time.
     */
    private HomeMenuListener listener;

    public HomeMenuListAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    public void setHomeMenuListener(HomeMenuListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent but attachToRoot false, so the row gets the parent's layout
        // params while RecyclerView adds it itself; the empty anonymous subclass is needed because
        // ViewHolder is abstract.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(LayoutRes.item_home_menu_list, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Captured as final so a later tap reports the bean this row was bound to.
        final HomeMenuBean item = (HomeMenuBean) items.get(position);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onMenuItemClick(item);
            }
        });
    }
}
