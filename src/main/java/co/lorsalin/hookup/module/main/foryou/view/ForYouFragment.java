/*
 * Hosts two ForYouListFragment pages, type 0 then type 1, in a pager under a two-title tab bar,
 * with a collapsing app bar that fades a super-flip button and holds filter and layout-switch
 * buttons. initData binds views; setListeners then wires the app bar, creates the child pages,
 * refreshes counters and applies the theme, whose first run builds the tab navigator and binds it
 * to the pager; lazyLoad later attaches the pager adapter once. The fragment registers with
 * EventBus in onStart and unregisters in onDestroy, and its handlers refresh counts, boost state,
 * theme and both lists. pendingRecharge ties opening the pay screen from the second tab to sending
 * the user back to the first page.
 */
package co.lorsalin.hookup.module.main.foryou.view;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.base.BaseFragment;
import co.lorsalin.hookup.common.adapter.MyFragmentAdapter;
import co.lorsalin.hookup.entity.common.TabItemEntity;
import co.lorsalin.hookup.entity.event.AutoUpdateAddressFinishEvent;
import co.lorsalin.hookup.entity.event.BoostMeEvent;
import co.lorsalin.hookup.entity.event.MeasurementUnitChangeEvent;
import co.lorsalin.hookup.entity.event.PaySuccessEvent;
import co.lorsalin.hookup.entity.event.RelationChangeEvent;
import co.lorsalin.hookup.entity.event.SuperFlipFetchEvent;
import co.lorsalin.hookup.entity.event.ThemeChangeEvent;
import co.lorsalin.hookup.module.filter.view.FilterActivity;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.service.UserOpService;
import co.lorsalin.hookup.widgets.custom.NoScrollViewPager;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;
import co.lorsalin.hookup.widgets.custom.indicator.ImagePagerIndicator;

import com.google.android.material.appbar.AppBarLayout;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.greenrobot.eventbus.ThreadMode;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import app.indicator.IndicatorPagerBinder;

import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.Logger;
import app.util.ResourceUtils;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import app.dialog.BoostDialog;

public class ForYouFragment extends BaseFragment implements View.OnClickListener {
    RelativeLayout rootLayout;
    AppBarLayout appBarLayout;
    FontSemiBoldTextView superFlipsNumView;
    FontMediueTextView2 superFlipsTextView;
    RelativeLayout superFlipLayout;
    FrameLayout filterLayout, switchStyleLayout;
    MagicIndicator magicIndicator;
    NoScrollViewPager viewPager;
    FrameLayout tabForYouLayout;
    ImageView layoutStyleIcon;

    /**
     * 创建实例
     */
    public static ForYouFragment newInstance(String info) {
        Bundle args = new Bundle();
        args.putString("info", info);
        ForYouFragment fragment = new ForYouFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private long lastUpdateTime;

    @Override
    protected void parseArguments() {
        getArguments();
    }

    @Override
    public void initView() {

    }

    /**
     * 刷新列表事件触发
     */
    public void onRefreshEvent(final int type) {
        // Work is posted to the UI thread because it touches views; type 5 starts the boost-me
        // service call, and any other type reapplies the pager scroll setting and, for premium or
        // male users, refreshes the first list's adapter flags.
        try {
            // A detached fragment has no activity to post to, so the event is dropped.
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (5 == type) {
                            long time = DateUtils.getServerTime(); // 获取服务器时间
                            reportUserOp(time);
                        } else {
                            if (viewPager != null) {
                                setPagerScrollEnabled(AppGlobal.isLevelOneOrFemale());
                                if (AppGlobal.isLevelOneOrFemale()) {
                                    if (forYouListFragment != null) {
                                        forYouListFragment.refreshAdapterFlags();
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载数据
     */
    @Override
    public void lazyLoad() {
        // Only builds the pager; setupPager is guarded by pagerReady, so later lazy loads do
        // nothing.
        setupPager();
    }

    /**
     * 绑定控件
     */
    @Override
    public void initData() {
        // These views are used without null checks in initAppBar and applyTheme, so this binding
        // must run before setListeners.
        magicIndicator = rootView.findViewById(ResourceIds.magic_indicator);
        tabForYouLayout = rootView.findViewById(ResourceIds.layout_tab_for_you);
        rootLayout = rootView.findViewById(ResourceIds.layout_for_you_root);
        layoutStyleIcon = rootView.findViewById(ResourceIds.iv_layout_style);
        superFlipsNumView = rootView.findViewById(ResourceIds.tv_super_flips_num);
        viewPager = rootView.findViewById(ResourceIds.view_pager);
        superFlipsTextView = rootView.findViewById(ResourceIds.tv_super_flips_text);
        superFlipLayout = rootView.findViewById(ResourceIds.layout_super_flip);
        appBarLayout = rootView.findViewById(ResourceIds.layout_appbar);

        // The root is registered too, but onClick takes no action for its id, so taps on it are
        // consumed without effect.
        rootLayout.setOnClickListener(this);
        superFlipLayout.setOnClickListener(this);

        filterLayout = rootView.findViewById(ResourceIds.layout_filter);
        switchStyleLayout = rootView.findViewById(ResourceIds.layout_switch_style);
        filterLayout.setOnClickListener(this);
        switchStyleLayout.setOnClickListener(this);
    }

    private int defaultTabIndex = 0;
    private int initialStyle = 1;
    private int scrollState = 0;
    private int selectedPageIndex = 0;
    private int pendingPageIndex = 1;
    private int lastTabIndex = 0;
    private boolean loading = false;
    private boolean refreshing = false;
    private boolean loadingMore = false;
    private boolean firstLoaded = false;
    private boolean dataLoaded = false;
    private int currentPage = 1;

    /**
     * Assigned in initFragments and passed to the pager adapter in setupPager, so initFragments
     * must run before lazyLoad builds the pager.
     */
    private FragmentManager childFragmentManager;
    private MyFragmentAdapter pagerAdapter;
    private List fragmentList;
    /**
     * Type 0 list; it is the first page and matches tab index 0.
     */
    private ForYouListFragment forYouListFragment;
    /**
     * Type 1 list; it is the second page and matches tab index 1.
     */
    private ForYouListFragment activeListFragment;

    /**
     * 初始化Fragment
     */
    private void initFragments() {
        // Any child fragments the manager still holds, such as ones restored after recreation, are
        // removed in one synchronous commit so the new instances below are the only pages.
        childFragmentManager = getChildFragmentManager();
        try {
            // This local list shadows the field; the assignment after the try block writes the
            // field.
            List<Fragment> fragmentList = childFragmentManager.getFragments();
            if (fragmentList != null && fragmentList.size() > 0) {
                FragmentTransaction ft = childFragmentManager.beginTransaction();
                for (Fragment iterator : fragmentList) {
                    ft.remove(iterator);
                }
                // Commits immediately and tolerates state that has already been saved, so the
                // removal finishes before the new pages are created.
                ft.commitNowAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        forYouListFragment = ForYouListFragment.newInstance(0);
        activeListFragment = ForYouListFragment.newInstance(1);

        fragmentList = new ArrayList();
        fragmentList.add(forYouListFragment);
        fragmentList.add(activeListFragment);
    }

    private BoostDialog boostListener;

    /**
     * 更新BoostMe按钮状态
     */
    public void updateBoostState() {
        // Boosting means the stored end time is still after the device clock; the dialog gets 1 or
        // 0 along with the current boost count.
        boolean isBoosting = AppGlobal.getBoostingEndTime() > System.currentTimeMillis();
        int boostTime = AppGlobal.getBoostCount();
        if (boostListener != null) {
            boostListener.updateState(isBoosting ? 1 : 0, boostTime);
        }
    }

    private int pageSize = 20;
    private int currentPosition = 0;

    @Override
    public int getLayoutId() {
        return LayoutRes.fragment_for_you;
    }

    /**
     * 更新当前超级翻牌卡数量
     */
    private void updateSuperFlipsCount() {
        // Only the number view is checked for null; the text view is bound at the same time in
        // initData.
        if (superFlipsNumView != null) {
            int extraTurn = AppGlobal.getExtraTurn();
            superFlipsNumView.setText("" + extraTurn);
            // The plural string is used only above 1, so a count of 0 or 1 shows the singular and
            // 2 shows the plural.
            if (extraTurn > 1) {
                superFlipsTextView.setText(ResourceUtils.getString(StringIds.super_flips));
            } else {
                superFlipsTextView.setText(ResourceUtils.getString(StringIds.super_flip));
            }
        }
    }

    private List tabEntities = null;
    private CommonNavigator commonNavigator;
    private boolean navigatorReady;
    private boolean pagerReady;

    /**
     * 初始化顶部tab
     */
    private void initTabNavigator() {
        // Tab titles are built only once, while the navigator below is recreated on every call, so
        // a rebuild reuses the same titles in page order.
        if (tabEntities == null) {
            tabEntities = new ArrayList();
            tabEntities.add(new TabItemEntity(-1, -1, ResourceUtils.getString(StringIds.tab_for_you)));
            tabEntities.add(new TabItemEntity(-1, -1, ResourceUtils.getString(StringIds.tab_active)));
            magicIndicator.setBackgroundColor(ResourceUtils.getColor(ColorRes.transparent));
        }
        commonNavigator = new CommonNavigator(getContext());

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return tabEntities.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                ImagePagerIndicator indicator = new ImagePagerIndicator(context);
                // With 38dp, a 4dp line and a 4dp top, the Y offset works out to -(38 - 4 - 4) =
                // -30dp in pixels.
                float parentTop = DensityUtils.dp2px(getContext(), 38.0F);
                float currentTop = UIUtil.dip2px(context, 4.0);
                float fixLength = DensityUtils.dp2px(AppApplication.getInstance(), 4.0F);

                indicator.setLineHeight(fixLength);

                indicator.setXOffset(DensityUtils.dp2px(AppApplication.getInstance(), 15.0F));
                indicator.setYOffset(-(parentTop - fixLength - currentTop));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView titleView = new CommonPagerTitleView(context);
                // The item holds a bold and a semi-bold copy of the same title; selection switches
                // which one is visible.
                View forYouTabItem = LayoutInflater.from(context).inflate(LayoutRes.layout_tab_for_you_item, null);
                final FontBoldTextView boldTitle = forYouTabItem.findViewById(ResourceIds.tv_title);
                final FontSemiBoldTextView semiBoldTitle = forYouTabItem.findViewById(ResourceIds.tv_title_2);
                String title = ((TabItemEntity) tabEntities.get(index)).getTitle();
                boldTitle.setText(title);
                semiBoldTitle.setText(title);
                titleView.setContentView(forYouTabItem);
                titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        boldTitle.setVisibility(View.GONE);
                        semiBoldTitle.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onSelected(int index, int totalCount) {
                        boldTitle.setVisibility(View.VISIBLE);
                        semiBoldTitle.setVisibility(View.GONE);
                        // Selecting the second tab as a user who is not premium or male opens the
                        // pay screen with source 29, which also sets pendingRecharge.
                        if (index == 1 && !AppGlobal.isLevelOneOrFemale()) {
                            showRechargeDialog(29);
                        }
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }
                });
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a tab sets the pager page directly; the pager change is then
                        // reported back to the navigator through the binding set up below.
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        // A rebuilt navigator starts at index 0, so it is moved to match a pager that is already
        // past the first page.
        if (viewPager.getCurrentItem() > 0) {
            commonNavigator.onPageSelected(viewPager.getCurrentItem());
        }
        // Binding happens only on the first build, so a rebuilt navigator does not bind the same
        // pager again.
        if (!navigatorReady) {
            IndicatorPagerBinder.bind(magicIndicator, viewPager);
        }
        navigatorReady = true;

    }

    private void setupPager() {
        if (pagerReady) {
            return;
        }
        // These fallbacks cover a call that comes before initFragments has created the pages; an
        // existing fragmentList is kept as is.
        if (forYouListFragment == null) {
            forYouListFragment = ForYouListFragment.newInstance(0);
        }

        if (activeListFragment == null) {
            activeListFragment = ForYouListFragment.newInstance(1);
        }

        if (fragmentList == null) {
            fragmentList = new ArrayList();
            fragmentList.add(forYouListFragment);
            fragmentList.add(activeListFragment);
        }
        pagerAdapter = new MyFragmentAdapter(childFragmentManager, fragmentList);
        if (viewPager != null) {
            viewPager.setAdapter(pagerAdapter);
            // A limit of 3 is more than the two pages, so both list fragments stay alive when the
            // user switches tabs.
            viewPager.setOffscreenPageLimit(3);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
        pagerReady = true;
        setPagerScrollEnabled(AppGlobal.isLevelOneOrFemale());
    }

    /**
     * 点击切换样式
     */
    private void switchLayoutStyle() {
        // Both lists are toggled, but the new style is read from the first list only; if that list
        // is null the style stays 0, so the grid icon is shown and 0 is stored.
        AppApplication.trackEvent("For_you_click_view_switch_icon", "");
        int nextStyle = 0;
        if (forYouListFragment != null) {
            forYouListFragment.toggleLayoutMode();
            nextStyle = forYouListFragment.getLayoutMode();
        }

        if (activeListFragment != null) {
            activeListFragment.toggleLayoutMode();
        }

        if (layoutStyleIcon != null) {
            // Mode 1 shows the landscape icon; any other value shows the grid icon.
            if (nextStyle == 1) {
                layoutStyleIcon.setImageResource(DrawableIds.ic_layout_landscape);
            } else {
                layoutStyleIcon.setImageResource(DrawableIds.ic_layout_grid);
            }
        }
        AppGlobal.setForYouLayoutStyle(nextStyle);
    }

    /**
     * 根据页面位置选中顶部类型
     */
    private void selectPage(int pageIndex) {
        // Index 1 always moves the pager, and users who are not premium or male are also sent to
        // the pay screen with source 29; indices other than 0 and 1 are ignored.
        switch (pageIndex) {
            case 0:
                if (viewPager != null) {
                    viewPager.setCurrentItem(0);
                }
                break;
            case 1:
                if (AppGlobal.isLevelOneOrFemale()) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(1);
                    }
                } else {
                    try {
                        if (viewPager != null) {
                            viewPager.setCurrentItem(1);
                        }
                        showRechargeDialog(29);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * 打开筛选页面
     */
    private void openFilter() {

        openActivity(FilterActivity.class);
    }

    /**
     * 进入超级翻牌
     */
    private void openSuperFlipPage() {
        try {
            // The cast assumes the host is MainActivity; any other host throws a
            // ClassCastException, which is caught and printed.
            MainActivity mainActivity = (MainActivity) getBaseActivity();
            mainActivity.checkFlipQuota();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private boolean pendingRecharge = false;

    /**
     * 弹出充值页面
     */
    private void showRechargeDialog(int fromSource) {
        Logger.log("[ForYou]", "弹出充值页面！！！");

        // The flag is set before the pay screen opens so that onVisible and the PaySuccessEvent
        // handler know the pay flow started here.
        pendingRecharge = true;

        ((BaseActivity) getActivity()).openPay(fromSource);
    }

    /**
     * 显示超级翻牌按钮
     */
    private void showSuperFlipLayout() {
        if (superFlipLayout != null) {
            superFlipLayout.setVisibility(View.VISIBLE);
        }
    }

    private void reportUserOp(long expiredTime) {
        UserOpService.startBoostMe(AppApplication.getInstance());
    }

    /**
     * 判定是否需要重置基准时间和Boost计数
     */
    private void resetDailySuperFlips() {
        // When AppGlobal reports the discount period as expired for the current time, that time
        // becomes the new base and the boost pick count starts again at 0.
        long currentTime = DateUtils.normalizeToSeconds(System.currentTimeMillis());
        if (AppGlobal.isBoostDayPassed(currentTime)) {
            AppGlobal.setLastGetBoostTimestamp(currentTime);
            AppGlobal.setBoostPickCount(0);
        }
    }

    @Override
    public void onRequestFailed(int type, String desc) {
        super.onRequestFailed(type, desc);
    }

    @Override
    public void setListeners() {
        // The order matters: the app bar listener needs bound views, initFragments must come
        // before lazyLoad's setupPager, and applyTheme's first run builds the tab navigator, which
        // needs the pager bound in initData.
        initAppBar();
        markLastUpdate();
        initFragments();
        updateSuperFlipsCount();
        resetDailySuperFlips();
        applyTheme(AppGlobal.getThemeModeResolved());
    }

    private Handler uiHandler = new Handler();

    private void initAppBar() {
        // The 40dp span is the app bar offset over which the super-flip button fades from fully
        // visible to hidden.
        final int mMaxDist = DensityUtils.dp2px(AppApplication.getInstance(), 40.0F);//移动的总距离
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The fade fraction is 1 minus the offset over 40dp, floored at 0; a 20dp offset
                // gives 0.5 and keeps the button clickable, while 30dp gives 0.25, which makes it
                // unclickable and mostly transparent.
                float percent = 1.0f - Math.abs(i) * 1.0f / mMaxDist;
                if (percent < 0) {
                    percent = 0;
                }

                if (percent < 0.5f) {
                    //关闭超级翻牌被点击的功能
                    superFlipLayout.setClickable(false);
                } else {
                    //开启超级翻牌被点击的功能
                    superFlipLayout.setClickable(true);
                }
                //处理渐变
                superFlipLayout.setAlpha(percent);
            }
        });
        uiHandler = new Handler();
        showSuperFlipLayout();
    }

    @Override
    public void onFirstHidden() {

    }

    @Override
    public void onInvisible() {
    }

    @Override
    public void onVisible() {
        // The count and the button are refreshed every time the page becomes visible, because
        // extra turns can change while it is hidden.
        updateSuperFlipsCount();
        showSuperFlipLayout();

        try {
            // After the pay screen was opened from here, a user who is still not premium or male
            // is moved back to the first page.
            if (pendingRecharge) {
                if (!AppGlobal.isLevelOneOrFemale()) {
                    // 回到第一页
                    pendingRecharge = false;
                    if (viewPager != null && viewPager.getCurrentItem() != 0) {
                        viewPager.setCurrentItem(0);
                    }

                }
            }
        } catch (Exception exceptiion) {
            exceptiion.printStackTrace();
        }
    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids are matched one by one; the root id and any other id fall through with no action.
        if (id != ResourceIds.layout_for_you_root) {
            if (id == ResourceIds.layout_switch_style) {
                switchLayoutStyle();
            } else if (id == ResourceIds.layout_filter) {
                openFilter();
            } else if (id == ResourceIds.layout_super_flip) {
                openSuperFlipPage();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onStart; the handler's pending callbacks are also cleared
        // so none run after destruction.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
    }

    @Subscribe
    public void onEventMainThread(RelationChangeEvent event) {
        Logger.log("######RelationChangeEvent事件接收:########");
        if (event != null) {
            int pickType = event.getType();
            event.getImName();
            // Pick types 4 and 5 count as boost picks; after the increment, the daily reset check
            // runs again.
            if (pickType == 4 || pickType == 5) {
                AppGlobal.setBoostPickCount(AppGlobal.getBoostPickCount() + 1);
                resetDailySuperFlips();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run many times over the fragment's life, so the check keeps the subscriber
        // registered only once.
        if (!EventBus.getDefault().isRegistered(this)) {

            EventBus.getDefault().register(this);
        }
    }

    /**
     * 同步Pager滑动状态
     */
    public void syncPagerScroll() {
        if (viewPager != null) {
            // Users who are not premium or male and are on the second page are sent back to the
            // first page through selectPage(0).
            if (AppGlobal.isLevelOneOrFemale()) {
                setPagerScrollEnabled(true);
            } else {
                setPagerScrollEnabled(false);
                // 定位到第一页
                if (viewPager.getCurrentItem() == 1) {
                    selectPage(0);
                }
            }
        }
    }

    public void setPagerScrollEnabled(boolean enabled) {
        viewPager.setScroll(enabled);
    }

    public void updateForYouList() {
        if (forYouListFragment != null) {
            forYouListFragment.updateActionViews();
        }
    }

    public void reloadListFragments() {
        // Each of the two lists is reloaded on its own; a null one is skipped.
        if (forYouListFragment != null) {
            forYouListFragment.refreshList();
        }
        if (activeListFragment != null) {
            activeListFragment.refreshList();
        }
    }

    /**
     * 重置子列表Fragment数据
     */
    public void resetListFragments() {
        // Both lists are refreshed after the filter changes so they stay in step.
        if (forYouListFragment != null) {
            forYouListFragment.refreshAfterFilter();
        }

        if (activeListFragment != null) {
            activeListFragment.refreshAfterFilter();
        }
    }

    public void markLastUpdate() {
        // With auto address update on, the finished flag is cleared so that a later
        // AutoUpdateAddressFinishEvent marks the new update as done.
        if (AppGlobal.isAutoUpdateAddress()) {
            AppGlobal.addressUpdateFinished = false;
        }
        lastUpdateTime = System.currentTimeMillis();
    }

    @Subscribe
    public void onEventMainThread(SuperFlipFetchEvent event) {
        Logger.log("######SuperFlipFetchEvent事件接收:########" + event.toString());
        updateSuperFlipsCount();
    }

    @Subscribe
    public void onEventMainThread(BoostMeEvent event) {
        Logger.log("######BoostMeEvent事件接收:########\n" + event.toString());
        boolean isBoost = event.isSuccess();

        // 关闭进度条
        hideLoading();
        if (isBoost) {
            if (boostListener != null) {
                int boostTime = AppGlobal.getBoostCount();
                boostListener.updateState(1, boostTime);
            }
        }

    }

    @Subscribe
    public void onEventMainThread(PaySuccessEvent event) {
        Logger.log("######PaySuccessEvent事件接收:########" + event.toString());

        // A failed payment clears a pending recharge and returns the user to the first page; a
        // successful payment changes nothing here.
        if (!event.isSuccess()) {
            // 回到第一页
            if (pendingRecharge) {
                pendingRecharge = false;
                if (viewPager != null && viewPager.getCurrentItem() != 0) {
                    viewPager.setCurrentItem(0);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ThemeChangeEvent event) {
        try {
            Logger.log("######[THEME]themeMode事件接收:########");
            // The resolved mode is read again from AppGlobal rather than taken from the event.
            int themeMode = AppGlobal.getThemeModeResolved();
            Logger.log("[THEME]Change themeMode => " + themeMode);
            applyTheme(themeMode);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void applyTheme(int themeMode) {
        // Mode 1 uses a solid dark page color; any other mode uses the gradient drawable.
        if (themeMode == 1) {

            rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
        } else {

            rootLayout.setBackgroundResource(DrawableIds.bg_launch_splash_gradient);
        }
        try {
            // An existing navigator only refreshes its views; without one, the tab bar is built
            // here, which is how the first call from setListeners creates it.
            if (commonNavigator != null) {
                commonNavigator.notifyDataSetChanged();
            } else {
                initTabNavigator();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AutoUpdateAddressFinishEvent bundle) {
        Logger.log("######[ForYou][AUTO]AutoUpdateAddressFinishEvent########");
        // The global flag is set first, then both lists are told location is finished and asked to
        // refresh.
        AppGlobal.addressUpdateFinished = true;
        if (forYouListFragment != null) {
            forYouListFragment.setLocationFinished(true);
            forYouListFragment.refreshList();
        }
        if (activeListFragment != null) {
            activeListFragment.setLocationFinished(true);
            activeListFragment.refreshList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MeasurementUnitChangeEvent nextUnit) {
        // Only logs; a unit change does not refresh either list.
        Logger.log("######MeasurementUnitChangeEvent########");
    }
}
