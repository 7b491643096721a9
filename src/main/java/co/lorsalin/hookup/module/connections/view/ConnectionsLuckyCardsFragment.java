/*
 * Shows recent lucky-card users in a two-column grid, filled from a local UserRepository query,
 * with an empty-state panel when the result is empty. setListeners fills the empty-state texts and
 * then setupRecyclerView creates the repository, starts the query and builds the list and adapter.
 * The query callback goes to setCards, which replaces the list contents in place and toggles the
 * empty layout. A RelationChangeEvent of type 0, 4 or 5 reruns the query, and a RefreshAvatarEvent
 * patches one item through the adapter. onStart and onDestroy make paired, guarded calls on
 * EventBus.getDefault() with this fragment.
 */
package co.lorsalin.hookup.module.connections.view;

import app.db.migration.UserRepository;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.lorsalin.hookup.base.BaseFragment;
import co.lorsalin.hookup.common.adapter.LuckyCardsListAdapter;
import co.lorsalin.hookup.entity.event.RefreshAvatarEvent;
import co.lorsalin.hookup.entity.event.RelationChangeEvent;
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
 * Connections页面lucky cards标签的fragment
 */
public class ConnectionsLuckyCardsFragment extends BaseFragment implements BaseView {

    ImageView emptyImage;
    FontMuse500TextView emptyText;
    FontMuse900TextView emptyTitleText;
    LinearLayout emptyLayout;
    RecyclerView recyclerView;

    /**
     * Detached in releaseResources. The null check there covers teardown before initView has run.
     */
    public PresenterContract presenter;

    /**
     * The same instance is held by the adapter, so setCards must change it in place rather than
     * reassign it.
     */
    private List cards;
    private UserRepository dataManager;
    private LuckyCardsListAdapter adapter;

    /**
     * Sets only the images and texts. Whether the panel is visible is decided in setCards.
     */
    private void showEmptyState() {
        emptyImage.setImageResource(DrawableIds.no_data_connections_lucky_cards);
        emptyText.setText(ResourceUtils.getString(StringIds.tip_no_data_connections_lucky_cards));
        emptyTitleText.setText(ResourceUtils.getString(StringIds.tip_no_data_connections_lucky_cards_title));
    }

    /**
     * The label is stored under "info". parseArguments fetches the arguments but reads no value
     * from them.
     */
    public static ConnectionsLuckyCardsFragment newInstance(String info) {
        Bundle args = new Bundle();
        args.putString("info", info);
        ConnectionsLuckyCardsFragment fragment = new ConnectionsLuckyCardsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void parseArguments() {
        getArguments();
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.fragment_connections_lucky_cards;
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
        presenter =  new PresenterImpl(this);
    }

    @Override
    public void initData() {
        // Views are looked up here. This must happen before setListeners, since showEmptyState and
        // setupRecyclerView use them.
        emptyImage = (ImageView) rootView.findViewById(ResourceIds.iv_empty);
        emptyText = (FontMuse500TextView) rootView.findViewById(ResourceIds.tv_empty);
        emptyTitleText = (FontMuse900TextView) rootView.findViewById(ResourceIds.tv_empty_title);
        emptyLayout = (LinearLayout) rootView.findViewById(ResourceIds.layout_empty);
        recyclerView = (RecyclerView) rootView.findViewById(ResourceIds.recycler_view);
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
        // setCards calls adapter.notifyDataSetChanged, so results have to arrive after the adapter
        // below is assigned.
        loadData();
        cards = new ArrayList<>();
        adapter = new LuckyCardsListAdapter(getContext(), cards);
        // Two columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                try {
                    // Scroll callbacks can still fire while the activity is finishing, so they
                    // return early once it is gone or destroyed.
                    if (getActivity() == null || getActivity().isDestroyed()) {
                        return;
                    }
                    // The idle state calls y(). Every other state, such as dragging or settling,
                    // calls x().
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

    private void loadData() {
        // dataManager is null until setupRecyclerView runs, so an early RelationChangeEvent does
        // nothing.
        if (dataManager != null) {
            dataManager.queryRecentLuckyCardUsers(new UserRepository.ListCallback() {
                @Override
                public void onResult(List likeList) {
                    // A null result keeps the current list. An empty result goes through setCards
                    // and shows the empty layout.
                    if (likeList != null) {
                        setCards(likeList);
                    }
                }
            });
        }
    }

    private void updateAvatar(String imName, String avatar) {
        if (adapter != null) {
            adapter.updateItemAvatar(imName, avatar);
        }
    }

    private void setCards(List cards) {
        if (cards != null) {
            if (this.cards == null) {
                this.cards = new ArrayList();
            }
            // clear then addAll keeps the one list instance the adapter reads from.
            this.cards.clear();
            this.cards.addAll(cards);
            adapter.notifyDataSetChanged();
            // The empty layout is shown only for zero items. Any other count hides it.
            if (emptyLayout != null) {
                if (this.cards.size() == 0) {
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
        // The repository is closed here, and a RelationChangeEvent arriving later would still
        // reuse it.
        if (dataManager != null) {
            dataManager.close();
        }
        // unregister(this) is called only when isRegistered(this) reports true, which mirrors the guard in onStart.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEventMainThread(RelationChangeEvent event) {
        Logger.log("######RelationChangeEvent事件接收:########");
        if (event != null) {
            int type = event.getType();
            // Other event types are ignored. A rerun replaces the whole list rather than merging
            // into it.
            if (type == 0 || type == 4 || type == 5) {
                loadData();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check stops register(this) from being repeated each time the fragment starts again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public void onEventMainThread(RefreshAvatarEvent event) {
        Logger.log("######RefreshAvatarEvent事件接收:########");
        // A null event is ignored. The adapter also skips empty names, and updateAvatar skips a
        // missing adapter.
        if (event != null) {
            String imName = event.getImName();
            String avatar = event.getAvatar();
            updateAvatar(imName, avatar);
        }
    }
}
