/*
 * Hosts a two-page crush screen, one page for people into the user and one for the user's own
 * likes, under a collapsing app bar with a boost control and a "view all profiles" button.
 * setListeners builds fresh child fragments and applies the theme, which creates the tab navigator
 * the first time. lazyLoad then attaches those fragments to the pager. Boost state comes from
 * AppGlobal and is refreshed on visibility and on BoostMeEvent. EventBus events from boost,
 * payment, theme and user fetches update the views while the fragment is between onStart and
 * onDestroy.
 */
package co.lorsalin.hookup.module.main.crush.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import app.dialog.BoostDialog;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.indicator.IndicatorPagerBinder;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.Logger;
import app.util.ResourceUtils;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.base.BaseFragment;
import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.common.adapter.MyFragmentAdapter;
import co.lorsalin.hookup.entity.common.TabItemEntity;
import co.lorsalin.hookup.entity.event.BoostMeEvent;
import co.lorsalin.hookup.entity.event.PaySuccessEvent;
import co.lorsalin.hookup.entity.event.RelationChangeEvent;
import co.lorsalin.hookup.entity.event.ThemeChangeEvent;
import co.lorsalin.hookup.entity.event.UserFetchEvent;
import co.lorsalin.hookup.service.UserOpService;
import co.lorsalin.hookup.widgets.custom.NoScrollViewPager;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;
import co.lorsalin.hookup.widgets.custom.indicator.ImagePagerIndicator;

import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.greenrobot.eventbus.ThreadMode;

public class CrushFragment extends BaseFragment implements View.OnClickListener, BaseView {

    /**
     * Tab strip; initTabs gives it a navigator and binds it to viewPager once.
     */
    MagicIndicator magicIndicator;
    /**
     * Set after the first initTabs so the indicator is bound to the pager only once, even when the
     * navigator is rebuilt.
     */
    private boolean navigatorInitialized;
    FontSemiBoldTextView boostingText;
    /**
     * Guards initViewPager so repeated lazyLoad calls never attach a second adapter or page
     * listener.
     */
    private boolean pagerInitialized;
    private Handler handler = new Handler();
    FrameLayout tabLayout;
    RelativeLayout rootLayout;
    NoScrollViewPager viewPager;
    ImageView boostInactiveIcon;
    LinearLayout boostingLayout;
    FontBoldTextView2 titleView;
    private FragmentManager fragmentManager;
    private MyFragmentAdapter pagerAdapter;
    /**
     * Last value passed to updateViewAllVisibility; selectFirstTab reapplies it when the first tab
     * is chosen again.
     */
    private boolean viewAllPending = false;
    /**
     * Tab titles, built once in initTabs; the navigator adapter reads its count and titles from
     * here.
     */
    private List tabItems = null;
    /**
     * Server time taken when a boost is started from the dialog.
     */
    private long lastBoostTime;
    /**
     * Created on the first showBoostDialog call and reused afterwards, so its listener is the one
     * from that first call.
     */
    private BoostDialog boostDialog;
    private IntoMeListFragment intoMeFragment;
    private MyLikesListFragment myLikesFragment;
    /**
     * Page list handed to the pager adapter; index 0 is the into-me page and index 1 the likes
     * page, matching the tab order.
     */
    private List fragments;
    /**
     * Set when the recharge page is opened from here, so a failed PaySuccessEvent only moves the
     * pager back when this fragment opened it.
     */
    private boolean rechargeOpened = false;
    private CommonNavigator commonNavigator;
    FrameLayout viewAllLayout;
    AppBarLayout appBarLayout;

    /**
     * Stores the string under "info" in the arguments bundle, the standard way to pass data that
     * survives fragment recreation.
     */
    public static CrushFragment newInstance(String info) {
        Bundle bundle = new Bundle();
        bundle.putString("info", info);
        CrushFragment crushFragment = new CrushFragment();
        crushFragment.setArguments(bundle);
        return crushFragment;
    }

    /**
     * Runs once per instance. It reuses the fragments made by resetFragments when present and
     * builds the adapter on fragmentManager, which is only assigned in resetFragments, so
     * setListeners must have run first.
     */
    private void initViewPager() {
        if (pagerInitialized) {
            return;
        }
        if (intoMeFragment == null) {
            intoMeFragment = IntoMeListFragment.newInstance(0);
        }
        if (myLikesFragment == null) {
            myLikesFragment = MyLikesListFragment.newInstance(1);
        }
        if (fragments == null) {
            fragments = new ArrayList();
            fragments.add(intoMeFragment);
            fragments.add(myLikesFragment);
        }
        pagerAdapter = new MyFragmentAdapter(fragmentManager, (List<Fragment>) fragments);
        if (viewPager != null) {
            viewPager.setAdapter(pagerAdapter);
            // Keeps up to three pages on each side alive, so both pages stay in memory and their
            // state is kept when switching tabs.
            viewPager.setOffscreenPageLimit(3);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float f, int i2) {
                }

                @Override
                public void onPageSelected(int i) {
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });
        }
        pagerInitialized = true;
        // Swiping between pages ends up disabled; tabs and selectTab are the only way to change
        // pages.
        handleViewPagerScrollConfig(AppGlobal.isLevelOneOrFemale());
    }

    private void initListeners() {
        // Collapse distance of 40dp, in pixels, over which the title fades fully out.
        final int collapseDistance = DensityUtils.dp2px(AppApplication.getInstance(), 40.0f);
        // Fade the title and shrink the boost icon while the app bar collapses
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                float distance = collapseDistance;
                // Example: an offset of -20dp gives ratio 0.5, alpha 0.5, shrink 0.125 and icon
                // scale 0.875; at -40dp or beyond alpha clamps to 0 and the icon bottoms out at
                // 0.75.
                float offsetRatio = Math.abs((float) i) / distance;
                float alpha = 1.0f - offsetRatio;
                if (alpha < 0.0f) {
                    alpha = 0.0f;
                }
                titleView.setAlpha(alpha);
                float shrink = (1.0f - alpha) * 0.25f;
                boostInactiveIcon.setScaleX(1.0f - shrink);
                boostInactiveIcon.setScaleY(1.0f - shrink);
            }
        });
        viewAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRechargePage(30);
            }
        });
        // Replaces the field's handler, so callbacks posted on the earlier instance are not
        // cleared in onDestroy.
        handler = new Handler();
        updateBoostState();
    }

    private void refreshIntoMe() {
        IntoMeListFragment intoMeListFragment = intoMeFragment;
        if (intoMeListFragment != null) {
            intoMeListFragment.updateAvatar();
        }
    }

    /**
     * Argument 0 shows the "use a boost" state and 1 the "boosting now" state, as chosen by
     * onBoostClicked and BoostMeEvent.
     */
    private void showBoostDialog(int i) {
        if (boostDialog == null) {
            boostDialog = new BoostDialog(getContext(), i, new BoostDialog.BoostListener() {
                @Override
                public void onBuyMore() {
                    getBaseActivity().openBoostPay(5, false);
                }

                @Override
                public void onDismissed() {
                }

                @Override
                public void onUseNow() {
                    trackBoostMeShown();
                }
            });
        }
        // State and remaining count are pushed on every show, because the cached dialog may hold
        // values from an earlier show.
        int boostCount = AppGlobal.getBoostCount();
        boostDialog.updateState(i, boostCount);
        boostDialog.applyTheme(AppGlobal.getThemeModeResolved());
        boostDialog.show();
        Logger.log("[BOOST]", "SHow CrushF");
    }

    /**
     * Opens the pay page with the given source code and marks it as opened here for the
     * PaySuccessEvent handler.
     */
    private void showRechargePage(int i) {
        Logger.log("[ForYou]", "弹出充值页面！！！");
        rechargeOpened = true;
        ((BaseActivity) getActivity()).openPay(i);
    }

    private void updateBoostState() {
        // A null icon means initData has not bound the views yet, so nothing is touched.
        if (boostInactiveIcon == null) {
            return;
        }
        // A boost counts as active while its end time is later than the device clock: the boosting
        // banner shows and the inactive icon hides.
        if (AppGlobal.getBoostingEndTime() > System.currentTimeMillis()) {
            boostingLayout.setVisibility(View.VISIBLE);
            boostingText.setVisibility(View.VISIBLE);
            boostInactiveIcon.setVisibility(View.GONE);
            return;
        }
        boostInactiveIcon.setVisibility(View.VISIBLE);
        boostingLayout.setVisibility(View.GONE);
    }

    /**
     * Skips the refresh when the fragment is detached, because the child page may no longer have a
     * host.
     */
    private void refreshFragments() {
        if (getActivity() == null) {
            Logger.log("getActivity is null!!!!!!!!!!!!");
        } else {
            refreshIntoMe();
        }
    }

    private void handleViewPagerScrollConfig(boolean scrollable) {
        viewPager.setScroll(scrollable);
    }

    /**
     * Starts a boost. It shows a loading state that the BoostMeEvent handler hides, stamps the
     * server time and starts the boost service. It then logs an analytics event whose attribute
     * depends on premium-or-male status. Any exception is printed and swallowed, so a failure here
     * never reaches the dialog callback.
     */
    private void trackBoostMeShown() {
        try {
            showLoading();
            lastBoostTime = DateUtils.getServerTime();
            recordBoostTime(lastBoostTime);
            String str = AppGlobal.isLevelOneOrFemale() ? "Paid member" : "Free member";
            HashMap hashMap = new HashMap();
            hashMap.put("属性", str);
            BaseActivity.trackEvent("展示Boost Me弹窗", (Map<String, String>) hashMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void recordBoostTime(long j) {
        UserOpService.startBoostMe(AppApplication.getInstance());
    }


    private void hideViewAllProfiles() {
        FrameLayout frameLayout = viewAllLayout;
        if (frameLayout != null) {
            frameLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Clears every child fragment, including any restored by the system.
     * commitNowAllowingStateLoss runs the removal at once and even after state is saved, so the
     * old instances are gone before new page fragments are made and listed.
     */
    private void resetFragments() {
        fragmentManager = getChildFragmentManager();
        try {
            List<Fragment> fragments = fragmentManager.getFragments();
            if (fragments != null && fragments.size() > 0) {
                FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
                for (Fragment fragment : fragments) {
                    beginTransaction.remove(fragment);
                }
                beginTransaction.commitNowAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        intoMeFragment = IntoMeListFragment.newInstance(0);
        myLikesFragment = MyLikesListFragment.newInstance(1);
        fragments = new ArrayList();
        fragments.add(intoMeFragment);
        fragments.add(myLikesFragment);
    }

    /**
     * Builds the title list and transparent background once. It makes a new navigator on every
     * call and binds the indicator to the pager only on the first.
     */
    private void initTabs() {
        if (tabItems == null) {
            tabItems = new ArrayList();
            tabItems.add(new TabItemEntity(-1, -1, ResourceUtils.getString(StringIds.into_me)));
            tabItems.add(new TabItemEntity(-1, -1, ResourceUtils.getString(StringIds.label_my_like_list)));
            magicIndicator.setBackgroundColor(ResourceUtils.getColor(ColorRes.transparent));
        }
        commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabItems.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                ImagePagerIndicator imagePagerIndicator = new ImagePagerIndicator(context);
                // Indicator sits above the tab bottom: with a 38dp tab, a 4dp line and a 4dp gap,
                // the Y offset is -(38 - 4 - 4) = -30dp in pixels.
                float tabHeight = DensityUtils.dp2px(getContext(), 38.0f);
                float bottomGap = UIUtil.dip2px(context, 4.0d);
                float lineHeight = DensityUtils.dp2px(AppApplication.getInstance(), 4.0f);
                imagePagerIndicator.setLineHeight(lineHeight);
                imagePagerIndicator.setXOffset(DensityUtils.dp2px(AppApplication.getInstance(), 15.0f));
                imagePagerIndicator.setYOffset(-((tabHeight - lineHeight) - bottomGap));
                return imagePagerIndicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                final CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                // Each title holds a bold and a semi-bold copy of the same text; selection shows
                // one and hides the other instead of restyling a single view.
                View inflate = LayoutInflater.from(context).inflate(LayoutRes.layout_tab_for_you_item, null);
                final FontBoldTextView fontBoldTextView = (FontBoldTextView) inflate.findViewById(ResourceIds.tv_title);
                final FontSemiBoldTextView fontSemiBoldTextView = (FontSemiBoldTextView) inflate.findViewById(ResourceIds.tv_title_2);
                String title = ((TabItemEntity) tabItems.get(i)).getTitle();
                fontBoldTextView.setText(title);
                fontSemiBoldTextView.setText(title);
                commonPagerTitleView.setContentView(inflate);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onLeave(int i, int i2, float f, boolean z) {
                    }

                    @Override
                    public void onSelected(int i, int i2) {
                        fontBoldTextView.setVisibility(View.VISIBLE);
                        fontSemiBoldTextView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onEnter(int i, int i2, float f, boolean z) {
                    }

                    @Override
                    public void onDeselected(int i, int i2) {
                        fontBoldTextView.setVisibility(View.GONE);
                        fontSemiBoldTextView.setVisibility(View.VISIBLE);
                    }
                });
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tab clicks switch pages directly, since swiping is off; the first tab
                        // re-evaluates the view-all button and the second hides it.
                        viewPager.setCurrentItem(i);
                        int position = i;
                        if (position == 0) {
                            selectFirstTab();
                        } else if (position == 1) {
                            hideViewAllProfiles();
                        }
                    }
                });
                return commonPagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        if (!navigatorInitialized) {
            IndicatorPagerBinder.bind(magicIndicator, viewPager);
        }
        navigatorInitialized = true;
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.fragment_crush;
    }

    @Override
    public void initData() {
        // Binds views from rootView and routes both boost views to onClick; later methods such as
        // updateBoostState use their null checks as a sign that this has not run.
        View view = rootView;
        magicIndicator = (MagicIndicator) view.findViewById(ResourceIds.magic_indicator);
        boostingText = (FontSemiBoldTextView) view.findViewById(ResourceIds.tv_boosting);
        tabLayout = (FrameLayout) view.findViewById(ResourceIds.layout_tab_for_you);
        rootLayout = (RelativeLayout) view.findViewById(ResourceIds.layout_crush_root);
        viewPager = (NoScrollViewPager) view.findViewById(ResourceIds.view_pager);
        boostInactiveIcon = (ImageView) view.findViewById(ResourceIds.iv_boost_inactive);
        boostingLayout = (LinearLayout) view.findViewById(ResourceIds.layout_boosting);
        titleView = (FontBoldTextView2) view.findViewById(ResourceIds.tv_crush);
        viewAllLayout = (FrameLayout) view.findViewById(ResourceIds.layout_view_all_profiles);
        appBarLayout = (AppBarLayout) view.findViewById(ResourceIds.layout_appbar);
        boostingLayout.setOnClickListener(this);
        boostInactiveIcon.setOnClickListener(this);
    }

    @Override
    public void initView() {
    }

    @Override
    protected void parseArguments() {
        getArguments();
    }

    @Override
    public void onFirstHidden() {
    }

    /**
     * Attaches the pager and syncs the boost banner the first time the fragment is loaded.
     */
    @Override
    public void lazyLoad() {
        initViewPager();
        updateBoostState();
    }

    @Override
    public void releaseResources() {
    }

    @Override
    public void onInvisible() {
    }

    /**
     * Boost state is time based, so it is checked again each time the fragment becomes visible.
     */
    @Override
    public void onVisible() {
        updateBoostState();
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    public View getViewAllView() {
        return viewAllLayout;
    }

    /**
     * Both boost views lead to the same path: no forced boost, with 40 as the pay source code when
     * no boosts are left.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceIds.layout_boosting) {
            onBoostClicked(false, 40);
        } else if (id == ResourceIds.iv_boost_inactive) {
            onBoostClicked(false, 40);
        }
    }

    /**
     * Order matters. resetFragments assigns fragmentManager and the page fragments that
     * initViewPager later uses, and applyTheme creates the tabs on its first call because
     * commonNavigator is still null.
     */
    @Override
    public void setListeners() {
        initListeners();
        resetBoostFlag();
        resetFragments();
        applyTheme(AppGlobal.getThemeModeResolved());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded so onDestroy is fine even if onStart never registered the fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        Handler handler2 = handler;
        if (handler2 != null) {
            // A null token removes every pending callback and message on this handler.
            handler2.removeCallbacksAndMessages(null);
        }
    }

    @Subscribe
    public void onEventMainThread(RelationChangeEvent relationChangeEvent) {
        Logger.log("######RelationChangeEvent事件接收:########");
        if (relationChangeEvent != null) {
            relationChangeEvent.getType();
            relationChangeEvent.getImName();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check keeps repeated onStart calls from registering twice, which EventBus would
        // reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * These public refresh methods all forward to the into-me page and do nothing before it
     * exists.
     */
    public void notifyIntoMeChanged() {
        IntoMeListFragment intoMeListFragment = intoMeFragment;
        if (intoMeListFragment != null) {
            intoMeListFragment.markAllRead();
        }
    }

    public void refreshIntoMeData() {
        IntoMeListFragment intoMeListFragment = intoMeFragment;
        if (intoMeListFragment != null) {
            intoMeListFragment.lazyLoadRetry();
        }
    }

    public void refreshIntoMeFeed() {
        IntoMeListFragment intoMeListFragment = intoMeFragment;
        if (intoMeListFragment != null) {
            intoMeListFragment.refreshListIfVisible();
        }
    }

    public void refreshLikesList() {
        if (intoMeFragment != null) {
            intoMeFragment.checkNewData();
        }
    }

    /**
     * Only 0 and 1 are handled; any other index is ignored.
     */
    public void selectTab(int i) {
        if (i == 0) {
            if (viewPager != null) {
                viewPager.setCurrentItem(0);
            }
            selectFirstTab();
        } else if (i == 1) {
            if (viewPager != null) {
                viewPager.setCurrentItem(1);
            }
            hideViewAllProfiles();
        }
    }

    /**
     * Reapplies the stored pending flag now that the first page is shown.
     */
    public void selectFirstTab() {
        final boolean z = this.viewAllPending;
        updateViewAllVisibility(z);
    }

    /**
     * The button shows only for users who are neither premium nor male, when z is false and the
     * first page is current. Example: a free user with z false on page 0 sees it, but on page 1 it
     * is hidden. The flag is stored only when the button view exists.
     */
    public void updateViewAllVisibility(boolean z) {
        FrameLayout frameLayout = viewAllLayout;
        if (frameLayout != null) {
            viewAllPending = z;
            if (!AppGlobal.isLevelOneOrFemale() && !z) {
                if (viewPager.getCurrentItem() == 0) {
                    viewAllLayout.setVisibility(View.VISIBLE);
                } else {
                    viewAllLayout.setVisibility(View.GONE);
                }
            } else {
                viewAllLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * With z true the checks are skipped and a boost starts at once. Otherwise an active boost
     * opens the dialog in state 1, no boosts left opens the boost pay page with source i, and any
     * other case opens it in state 0.
     */
    public void onBoostClicked(boolean z, int i) {
        if (z) {
            trackBoostMeShown();
        } else if (AppGlobal.getBoostingEndTime() > System.currentTimeMillis()) {
            showBoostDialog(1);
        } else if (AppGlobal.getBoostCount() <= 0) {
            getBaseActivity().openBoostPay(i, true);
        } else {
            showBoostDialog(0);
        }
    }

    /**
     * When auto address update is on, the global boost flag is cleared each time listeners are
     * set.
     */
    public void resetBoostFlag() {
        if (AppGlobal.isAutoUpdateAddress()) {
            AppGlobal.boostFlag = false;
        }
    }

    @Subscribe
    public void onEventMainThread(BoostMeEvent boostMeEvent) {
        Logger.log("######BoostMeEvent事件接收:########\n" + boostMeEvent.toString());
        boolean success = boostMeEvent.isSuccess();
        // Loading is hidden on both success and failure, ending the state trackBoostMeShown
        // started.
        hideLoading();
        if (success) {
            if (boostDialog != null) {
                // On success the open dialog switches to its boosting state with the new count.
                boostDialog.updateState(1, AppGlobal.getBoostCount());
            }
            IntoMeListFragment intoMeListFragment = intoMeFragment;
            if (intoMeListFragment != null) {
                intoMeListFragment.updateEmptyView();
            }
        }
        updateBoostState();
    }

    @Subscribe
    public void onEventMainThread(PaySuccessEvent paySuccessEvent) {
        Logger.log("######PaySuccessEvent事件接收:########" + paySuccessEvent.toString());
        // Only a failed or cancelled payment from the recharge page this fragment opened sends the
        // pager back to the first page; the flag is cleared so this happens once.
        if (!paySuccessEvent.isSuccess() && rechargeOpened) {
            rechargeOpened = false;
            if (viewPager != null && viewPager.getCurrentItem() != 0) {
                viewPager.setCurrentItem(0);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ThemeChangeEvent themeChangeEvent) {
        try {
            Logger.log("######[THEME]themeMode事件接收:########");
            int themeModeResolved = AppGlobal.getThemeModeResolved();
            Logger.log("[THEME]Change themeMode => " + themeModeResolved);
            applyTheme(themeModeResolved);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Theme 1 selects the dark backgrounds and any other value the light ones. The navigator is
     * then refreshed, or built the first time, so tab titles follow the theme. Exceptions from
     * that step are printed and swallowed.
     */
    public void applyTheme(int i) {
        if (i == 1) {
            rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
            boostingLayout.setBackgroundResource(DrawableIds.bg_boost_ing_dark);
            viewAllLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_frame_btn_pink_dark));
        } else {
            rootLayout.setBackgroundResource(DrawableIds.bg_launch_splash_gradient);
            boostingLayout.setBackgroundResource(DrawableIds.bg_boost_ing);
            viewAllLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_frame_btn_pink));
        }
        try {
            CommonNavigator commonNavigator2 = commonNavigator;
            if (commonNavigator2 != null) {
                commonNavigator2.notifyDataSetChanged();
            } else {
                initTabs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestFailed(int i, String str) {
        super.onRequestFailed(i, str);
    }

    @Subscribe
    public void onEventMainThread(UserFetchEvent userFetchEvent) {
        Logger.log("######UserFetchEvent事件接收:########" + userFetchEvent.toString());
        refreshFragments();
    }
}
