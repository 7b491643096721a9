/*
 * A popup layout holding a vertical list of home menu entries in a RecyclerView. It also contains
 * a top area adjusted through DensityUtils and a view covering the area outside the menu.
 * setMenuItem copies the given entries into menuItems, builds a fresh HomeMenuListAdapter over
 * that list, and attaches it with a linear layout manager.
 */
package co.lorsalin.hookup.widgets.custom.popwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutRes;
import app.res.ResourceIds;
import app.util.DensityUtils;

import co.lorsalin.hookup.common.adapter.HomeMenuListAdapter;
import co.lorsalin.hookup.entity.common.HomeMenuBean;

import java.util.ArrayList;
import java.util.List;

import listener.HomeMenuListener;

public class HomeMenuPopWindow extends RelativeLayout {

    public interface OnHomeMenuItemSelectedListener {
    }

    public HomeMenuPopWindow(Context context) {
        this(context, null);
    }

    public HomeMenuPopWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private Context context;
    private LayoutInflater inflater = null;
    private View rootView;

    private RecyclerView recyclerView;
    private HomeMenuListAdapter adapter;

    /**
     * Holds a copy of the entries from the last setMenuItem call, so later changes to the caller's
     * list do not reach it. It is created on first use and then cleared and refilled.
     */
    private List menuItems;

    private View outsideView;
    private FrameLayout topLayout;

    public HomeMenuPopWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        this.context = context;

        inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(LayoutRes.pop_home_menu, null);
        recyclerView = rootView.findViewById(ResourceIds.rv);
        topLayout = rootView.findViewById(ResourceIds.layout_top);

        outsideView = rootView.findViewById(ResourceIds.view_outside);
        outsideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        addView(rootView);

        // Runs after addView, once topLayout is part of this view's hierarchy.
        DensityUtils.applyStatusBarPadding(context, topLayout);
    }


    /**
     * A null list leaves the current menu and adapter untouched. An empty list clears menuItems
     * and attaches an adapter with no entries.
     */
    public void setMenuItem(List<HomeMenuBean> menuItemTags) {
        if (menuItemTags == null) {
            return;
        }

        if (menuItems == null) {
            menuItems = new ArrayList<>();
        }

        menuItems.clear();
        menuItems.addAll(menuItemTags);


        // A new adapter replaces the previous one on every call, rather than updating the old
        // adapter in place.
        adapter = new HomeMenuListAdapter(context, menuItems);
        adapter.setHomeMenuListener(new HomeMenuListener() {
            @Override
            public void onMenuItemClick(HomeMenuBean item) {
                if (item != null) {


                }
            }
        });

        // When recyclerView was not found, the adapter is built but never attached.
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);

            // The layout manager is set again on every call, after the adapter.
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter.notifyDataSetChanged();
        }
    }

    public void setOnHomeMenuItemSelectedListener(OnHomeMenuItemSelectedListener onHomeMenuItemSelectedListener) {

    }
}
