/*
 * Shows a list of saved locations, each with city and address text and an icon that becomes a
 * check mark when the entry's select status is 1. Selection is kept in the beans, not in the
 * adapter. setSelectedPosition and selectById set status 1 on one entry and 0 on the rest, and
 * getSelectedPosition finds the first entry at 1. Row taps and select-view taps go out by position
 * through OnLocationClickListener, and removeById and removeAt delete from the shared list and
 * redraw every row.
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
import co.lorsalin.hookup.entity.common.LocationChooseBean;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import java.util.List;

public class LocationListAdapter extends RecyclerView.Adapter<LocationListAdapter.LocationViewHolder> {

    private Context context;
    /**
     * The constructor stores the caller's list by reference, not a copy, so removals here change
     * the caller's list and the caller's own edits appear after a notify.
     */
    private List<LocationChooseBean> items;
    private int selectedIndex = -1;
    private OnLocationClickListener listener;

    public LocationListAdapter(Context context, List<LocationChooseBean> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Scans from the start, skipping null entries, and returns the index of the first entry whose
     * select status is 1. It returns -1 when items is null, empty or has no selected entry; for
     * statuses [0, 1, 1] it returns 1.
     */
    public int getSelectedPosition() {
        if (items != null) {
            int len = items.size();
            for (int i = 0; i < len; i++) {
                LocationChooseBean chooseBean = items.get(i);
                if (chooseBean != null) {
                    int selectStatus = chooseBean.getSelectStatus();
                    if (selectStatus == 1) {
                        return i;
                    }
                }
            }

        }
        return -1;
    }

    static class LocationViewHolder extends RecyclerView.ViewHolder {

        FontSemiBoldTextView cityText, addressText;
        ImageView iconView;
        View selectView;

        public LocationViewHolder(View itemView) {
            super(itemView);
            cityText = itemView.findViewById(ResourceIds.tv_location_city);
            addressText = itemView.findViewById(ResourceIds.tv_location_address);
            iconView = itemView.findViewById(ResourceIds.iv_location_ic);
            selectView = itemView.findViewById(ResourceIds.view_select);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull LocationViewHolder holder, int position) {
        LocationChooseBean chooseBean = items.get(position);
        if (chooseBean != null) {
            String cityText = chooseBean.getCity();
            String addressText = chooseBean.getAddress();
            int selectStatus = chooseBean.getSelectStatus();
            holder.cityText.setText(cityText);
            holder.addressText.setText(addressText);
            // Both branches show the check mark for a selected entry; only the unselected icon
            // differs, the dark travel icon when AppGlobal.isDarkMode() is true and the
            // plain one otherwise.
            if (AppGlobal.isDarkMode()) {
                if (selectStatus == 1) {
                    holder.iconView.setImageResource(DrawableIds.ic_location_check_mark);
                } else {
                    holder.iconView.setImageResource(DrawableIds.ic_travel_dark);
                }
            } else {
                if (selectStatus == 1) {
                    holder.iconView.setImageResource(DrawableIds.ic_location_check_mark);
                } else {
                    holder.iconView.setImageResource(DrawableIds.ic_travel);
                }
            }

            // Both click handlers capture the position given to this bind, and they read the
            // listener at click time, so a listener set after binding still gets clicks.
            holder.selectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSelectClick(position);
                    }
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });

            // Text colors are set only in this branch; otherwise they are left as they are.
            if (AppGlobal.isDarkMode()) {
                holder.cityText.setTextColor(ResourceUtils.getColor(ColorRes.white));
                holder.addressText.setTextColor(ResourceUtils.getColor(ColorRes.color_cbc));
            }


        }

    }

    @NonNull
    @Override
    public LocationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutRes.item_location_list, parent, false);
        return new LocationViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }


    /**
     * Makes position the only entry with status 1: it sets that entry to 1, clears any other entry
     * at 1 and notifies only the rows whose status changed. A position outside the list, such as
     * -1, clears every selection. For statuses [1, 0, 0] and position 2, rows 0 and 2 are
     * refreshed and row 1 is left alone.
     */
    public void setSelectedPosition(int position) {
        try {
            if (items != null) {
                int len = items.size();
                for (int i = 0; i < len; i++) {
                    LocationChooseBean chooseBean = items.get(i);
                    if (chooseBean != null) {
                        int selectStatus = chooseBean.getSelectStatus();
                        if (position == i) {
                            if (selectStatus != 1) {
                                chooseBean.setSelectStatus(1);
                                this.notifyItemChanged(i);
                            }
                        } else {
                            if (selectStatus == 1) {
                                chooseBean.setSelectStatus(0);
                                this.notifyItemChanged(i);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks every entry whose getId equals id as selected, clears the others and returns the last
     * match, or null when none matches. No notify is sent, so the caller must refresh the rows
     * itself. A null id or a null entry throws inside the loop; the catch ends the scan there and
     * returns whatever was found so far.
     */
    public LocationChooseBean selectById(String id) {
        LocationChooseBean chooseBeanNew = null;
        try {
            if (items != null) {
                int len = items.size();
                for (int i = 0; i < len; i++) {
                    LocationChooseBean chooseBean = items.get(i);
                    int selectStatus = chooseBean.getSelectStatus();
                    if (id.equals(chooseBean.getId())) {
                        chooseBean.setSelectStatus(1);
                        chooseBeanNew = chooseBean;
                    } else {
                        if (selectStatus == 1) {
                            chooseBean.setSelectStatus(0);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chooseBeanNew;
    }

    /**
     * Deletes the first entry whose id equals id and redraws the whole list. The break right after
     * removal keeps the cached length from running past the shortened list. The returned flag is
     * what AppGlobal.intToBoolean gives for the removed entry's select status, read before
     * removal, and it stays false when nothing matches or the lookup throws.
     */
    public boolean removeById(String id) {
        boolean deleteCurrentSelect = false;
        try {
            if (items != null) {
                int len = items.size();
                for (int i = 0; i < len; i++) {
                    LocationChooseBean chooseBean = items.get(i);
                    if (chooseBean != null && id.equals(chooseBean.getId())) {
                        deleteCurrentSelect = AppGlobal.intToBoolean(chooseBean.getSelectStatus());
                        items.remove(i);
                        LocationListAdapter.this.notifyDataSetChanged();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deleteCurrentSelect;
    }

    /**
     * Positions outside 0..size-1 are ignored, and the full redraw re-binds every row so the
     * positions captured by click handlers are renewed.
     */
    public void removeAt(int position) {
        try {
            if (items != null) {
                int len = items.size();
                if (position >= 0 && position < len) {
                    items.remove(position);
                    notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * onItemClick fires for a tap anywhere on a row and onSelectClick for a tap on its select
     * view; both pass the position from that row's last bind.
     */
    public interface OnLocationClickListener {

        void onItemClick(int position);

        void onSelectClick(int position);

    }


    public void setOnLocationClickListener(OnLocationClickListener listener) {
        this.listener = listener;
    }

}
