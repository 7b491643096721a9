/*
 * Language choices of the language settings screen (item_language_list): the name of each
 * LanguageBean with a check mark on the chosen one. A tap moves the check and reports the entry.
 */
package co.lorsalin.hookup.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.res.LayoutRes;
import app.res.ResourceIds;
import co.lorsalin.hookup.entity.common.LanguageBean;

/**
 * The check mark is not stored in the beans but derived from checkedCode on every bind, so
 * changing that code and rebinding moves the mark.
 */
public class LanguageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnLanguageListener {
        void onItemClick(LanguageBean languageBean);
    }

    private final Context context;
    private final List items;
    private OnLanguageListener listener;
    /**
     * Code of the chosen language; while it is null no row shows the mark, since equals(null) is
     * false.
     */
    private String checkedCode;

    public LanguageListAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    public void setListener(OnLanguageListener listener) {
        this.listener = listener;
    }

    public void setCheckByCode(String code) {
        checkedCode = code;
        // Rebinds every row, because the mark must be cleared on the old row as well as set on the
        // new one, and the adapter does not track the old row's position.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(LayoutRes.item_language_list, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final LanguageBean bean = (LanguageBean) items.get(position);
        ((TextView) holder.itemView.findViewById(ResourceIds.tv_language)).setText(bean.getName());
        // INVISIBLE rather than GONE keeps the mark's space in the row layout whether it is shown
        // or not.
        holder.itemView.findViewById(ResourceIds.iv_check_mark)
                .setVisibility(bean.getCode().equals(checkedCode) ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> {
            // The check moves before the listener runs, so the list already shows the new choice
            // when the listener is told.
            setCheckByCode(bean.getCode());
            if (listener != null) {
                listener.onItemClick(bean);
            }
        });
    }
}
