/*
 * Shows the users from queryLikedMeUsers in a single-column list bound by MyLikesListAdapter, with
 * an empty-state panel when there are none. setListeners fills the empty-state texts and then
 * setupRecyclerView starts the query and builds the list and adapter. The query callback goes to
 * setLikes, which refills the shared list in place and toggles the empty layout. Only
 * RefreshAvatarEvent is handled, and it patches a single row's avatar. onStart and onDestroy make
 * paired, guarded calls on EventBus.getDefault() with this fragment.
 */
package co.lorsalin.hookup.module.connections.view;

import app.db.migration.UserRepository;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.lorsalin.hookup.base.BaseFragment;
import co.lorsalin.hookup.entity.event.RefreshAvatarEvent;
import co.lorsalin.hookup.module.connections.adapter.MyLikesListAdapter;
import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;
import co.lorsalin.hookup.widgets.custom.font.FontMuse900TextView;

import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;

import java.util.ArrayList;
import java.util.List;

import app.util.Logger;
import app.util.ResourceUtils;

import co.lorsalin.hookup.base.BaseView;
import app.presenter.PresenterContract;
import app.presenter.PresenterImpl;

import com.bumptech.glide.Glide;

/**
 * Connections页面my likes标签的fragment
 */
public class ConnectionsMyLikesFragment extends BaseFragment implements BaseView {

    ImageView emptyImage;
    FontMuse500TextView emptyText;
    FontMuse900TextView emptyTitleText;
    LinearLayout emptyLayout;
    RecyclerView recyclerView;

    /**
     * Created in initView and detached in releaseResources if it was set.
     */
    public PresenterContract presenter;

    /**
     * Shared by reference with MyLikesListAdapter. setLikes mutates it, so the adapter sees each
     * new result.
     */
    private List likes;
    private UserRepository dataManager;
    private MyLikesListAdapter adapter;

    /**
     * Fills in the texts only. Visibility is left to setLikes.
     */
    private void showEmptyState() {
        emptyImage.setImageResource(DrawableIds.no_data_connections_my_like);
        emptyText.setText(ResourceUtils.getString(StringIds.tip_no_data_connections_my_like));
        emptyTitleText.setText(ResourceUtils.getString(StringIds.tip_no_data_connections_my_like_title));
    }

    /**
     * The label is stored under "info", and parseArguments reads no value from it.
     */
    public static ConnectionsMyLikesFragment newInstance(String info) {
        Bundle args = new Bundle();
        args.putString("info", info);
        ConnectionsMyLikesFragment fragment = new ConnectionsMyLikesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void parseArguments() {
        getArguments();
    }

    @Override
    public int getLayoutId() {
        // Uses a shared recycler layout, which must contain the empty-state and recycler ids
        // looked up in initData.
        return LayoutRes.fragment_base_with_recycler_view;
    }

    @Override
    public void onRequestFailed(int requestCode, String failedMsg) {
        super.onRequestFailed(requestCode, failedMsg);
    }

    @Override
    public void releaseResources() {
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void initView() {
        presenter = new PresenterImpl(this);
    }

    @Override
    public void initData() {
        // These lookups must run before setListeners, which uses every one of these views.
        emptyImage = rootView.findViewById(ResourceIds.iv_empty);
        emptyText = rootView.findViewById(ResourceIds.tv_empty);
        emptyTitleText = rootView.findViewById(ResourceIds.tv_empty_title);
        emptyLayout = rootView.findViewById(ResourceIds.layout_empty);
        recyclerView = rootView.findViewById(ResourceIds.recycler_view);
    }

    @Override
    public void setListeners() {
        showEmptyState();
        setupRecyclerView();
    }

    @Override
    public void onVisible() {

    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void lazyLoad() {
        
    }

    public void refreshData() {

    }

    public void setupRecyclerView() {
        dataManager = new UserRepository(getContext());
        // The query starts before the list and adapter below exist, yet setLikes calls
        // adapter.notifyDataSetChanged. Results therefore have to be delivered after those lines.
        // The value 6 is passed to the query as-is.
        dataManager.queryLikedMeUsers(new UserRepository.ListCallback() {
            @Override
            public void onResult(List likeList) {
                // A null result keeps the rows already shown.
                if (likeList != null) {
                    setLikes(likeList);
                }
            }
        }, 6);
        likes = new ArrayList<>();
        adapter = new MyLikesListAdapter(getContext(), likes);
        // One row per line, vertical.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                try {
                    // Avoids touching a finishing or destroyed activity from a late scroll
                    // callback.
                    if (getActivity() == null || getActivity().isDestroyed()) {
                        return;
                    }
                    // The idle state calls y(), and dragging or settling calls x().
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        Glide.with(getContext()).resumeRequests();
                        Logger.log("恢复Glide加载图片");
                    } else {
                        Glide.with(getContext()).pauseRequests();
                        Logger.log("禁止Glide加载图片");
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    private void updateAvatar(String imName, String avatar) {
        // Before setupRecyclerView the adapter is null, so avatar events are dropped.
        if (adapter != null) {
            adapter.updateItemAvatar(imName, avatar);
        }
    }

    private void setLikes(List likes) {
        if (likes != null) {
            if (this.likes == null) {
                this.likes = new ArrayList();
            }
            // clear then addAll keeps the instance the adapter holds, so it never needs a new
            // list.
            this.likes.clear();
            this.likes.addAll(likes);
            adapter.notifyDataSetChanged();
            if (emptyLayout != null) {
                // A zero count shows the empty panel. Any other count hides it.
                if (this.likes.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the repository that setupRecyclerView opened, if it was created.
        if (dataManager != null) {
            dataManager.close();
        }
        // unregister(this) runs only when isRegistered(this) is true, which matches the onStart guard.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The guard stops register(this) from repeating on every restart.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public void onEventMainThread(RefreshAvatarEvent event) {
        Logger.log("######RefreshAvatarEvent事件接收:########");
        // The adapter looks the name up and rebinds only the matching row.
        if (event != null) {
            String imName = event.getImName();
            String avatar = event.getAvatar();
            updateAvatar(imName, avatar);
        }
    }
}
