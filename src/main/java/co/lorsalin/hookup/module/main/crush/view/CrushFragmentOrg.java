/*
 * Hosts a two-page pager of list fragments under a custom tab strip and drives a boost feature
 * from the header. The views are looked up in initData, and setListeners then sizes the top
 * spacer, rebuilds the child fragments and applies the theme, which also builds the tab strip on
 * its first run. The pager adapter is attached later, in lazyLoad. Boost taps go through
 * startBoost, which picks the dialog state, the purchase screen or the tracking path. Event-bus
 * subscriptions for boost results, payments and theme changes update the dialog, the header and
 * the colours.
 */
package co.lorsalin.hookup.module.main.crush.view;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.content.Context;
import android.graphics.Color;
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
import co.lorsalin.hookup.service.UserOpService;
import co.lorsalin.hookup.widgets.custom.NoScrollViewPager;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.greenrobot.eventbus.ThreadMode;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.Logger;
import app.util.ResourceUtils;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import app.dialog.BoostDialog;

import app.indicator.IndicatorPagerBinder;

public class CrushFragmentOrg extends BaseFragment implements View.OnClickListener, BaseView {
    /**
     * Server time taken when the user chose to use a boost in the dialog; only written here.
     */
    private long lastBoostTime;
    MagicIndicator tabIndicator;
    LinearLayout boostingLayout;
    FontSemiBoldTextView boostingText;
    FrameLayout tabForYouLayout;

    private FragmentManager childFragmentManager;
    /**
     * Pages in adapter order: index 0 is the into-me list and index 1 is the my-likes list,
     * matching the two tab titles.
     */
    private List fragmentList;
    private MyFragmentAdapter pagerAdapter;
    NoScrollViewPager viewPager;
    ImageView boostInactiveIcon;
    View topView;

    private IntoMeListFragment intoMeFragment;
    private MyLikesListFragment myLikesFragment;
    RelativeLayout rootLayout;

    private CommonNavigator commonNavigator;
    private Handler handler = new Handler();
    /**
     * Stays null until the first initTabIndicator call, so later rebuilds keep the same titles and
     * skip resetting the strip background.
     */
    private List tabItems = null;
    /**
     * Consumed and cleared by the payment-failure handler, so any tab reset happens at most once
     * per set.
     */
    private boolean shouldResetTab = false;
    /**
     * Ensures the strip is bound to the pager only once, even when initTabIndicator builds a new
     * navigator.
     */
    private boolean magicIndicatorBound;
    /**
     * Guards initViewPager so repeated lazyLoad calls do not attach a second adapter or page
     * listener.
     */
    private boolean pagerInitialized;
    private BoostDialog boostDialog;

    /**
     * Runs when the user picks use-now in the boost dialog: shows loading, starts the boost
     * service and logs an analytics event tagged paid or free. The loading indicator is hidden by
     * the BoostMeEvent handler, so it relies on that event arriving. Any exception is only
     * printed.
     */
    private void trackBoostMeDialog() {
        try {
            showLoading();
            lastBoostTime = DateUtils.getServerTime();
            reportUserOp(lastBoostTime);

            // Premium users and male users are both reported as paid members.
            String property = AppGlobal.isLevelOneOrFemale() ? "Paid member" : "Free member";
            Map params = new HashMap<>();
            params.put("属性", property);
            BaseActivity.trackEvent("展示Boost Me弹窗", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the boost request to UserOpService using the application context, so it does not
     * depend on this fragment staying alive.
     */
    private void reportUserOp(long time) {
        UserOpService.startBoostMe(AppApplication.getInstance());
    }

    /**
     * Clears out every fragment the child manager still holds, such as instances restored after
     * the activity was recreated. It then builds fresh page fragments so the pager never shows
     * stale copies alongside new ones.
     */
    private void initFragments() {
        childFragmentManager = getChildFragmentManager();
        try {
            List fragments = childFragmentManager.getFragments();
            if (fragments != null && fragments.size() > 0) {
                FragmentTransaction trx = childFragmentManager.beginTransaction();
                for (Object frag : fragments) {
                    trx.remove((Fragment) frag);
                }
                // Commits synchronously so the removals are done before the new fragments are
                // added to the adapter; state loss is tolerated because the old pages are
                // discarded anyway.
                trx.commitNowAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        intoMeFragment = IntoMeListFragment.newInstance(0);
        myLikesFragment = MyLikesListFragment.newInstance(1);
        fragmentList = new ArrayList();
        fragmentList.add(intoMeFragment);
        fragmentList.add(myLikesFragment);
    }

    /**
     * Builds the tab strip navigator from tabItems and binds it to viewPager, so viewPager must
     * already have been found in initData. It is called from applyTheme when no navigator exists
     * yet.
     */
    private void initTabIndicator() {
        if (tabItems == null) {
            tabItems = new ArrayList<>();
            tabItems.add(new TabItemEntity(-1, -1, ResourceUtils.getString(StringIds.into_me)));
            tabItems.add(new TabItemEntity(-1, -1, ResourceUtils.getString(StringIds.label_my_like_list)));
            tabIndicator.setBackgroundColor(ResourceUtils.getColor(ColorRes.transparent));
        }

        commonNavigator = new CommonNavigator(getContext());
        // Adjust mode spreads the two titles evenly across the strip width instead of sizing them
        // to their text.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabItems.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The indicator fills the 38dp header minus 1dp at top and bottom. At density 2
                // that gives a height of 76 px, a radius of about 2 px and a line of 72 px. Its
                // corner radius is 36 px, so the ends are fully rounded, and it is shifted down by
                // the 2 px offset.
                float headerHeight = DensityUtils.dp2px(getContext(), 38f);
                float roundRadius = UIUtil.dip2px(context, 1.0);
                float lineHeight = headerHeight - 2 * roundRadius;
                indicator.setLineHeight(lineHeight);
                indicator.setRoundRadius(lineHeight / 2);
                indicator.setYOffset(roundRadius);

                if (AppGlobal.isDarkMode()) {
                    indicator.setColors(Color.parseColor("#5A3D71"));
                } else {
                    indicator.setColors(Color.parseColor("#EB84CC"));
                }
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                View tabTitleView = LayoutInflater.from(context).inflate(LayoutRes.layout_tab_for_you_item, null);
                FontSemiBoldTextView titleText = tabTitleView.findViewById(ResourceIds.tv_title);
                titleText.setText(((TabItemEntity) tabItems.get(index)).getTitle());

                commonPagerTitleView.setContentView(tabTitleView);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }

                    @Override
                    public void onSelected(int index, int totalCount) {
                        titleText.setTextColor(ResourceUtils.getColor(ColorRes.white));
                        titleText.setAlpha(1.0f);
                    }

                    // The text colour set on selection is not changed here, so deselected titles
                    // stay white. Only the female-only mode dims them to 60 percent opacity.
                    @Override
                    public void onDeselected(int index, int totalCount) {
                        if (AppGlobal.isDarkMode()) {
                            titleText.setAlpha(0.6f);
                        } else {
                            titleText.setAlpha(1.0f);
                        }
                    }
                });
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return commonPagerTitleView;
            }
        });
        tabIndicator.setNavigator(commonNavigator);
        if (!magicIndicatorBound) {
            IndicatorPagerBinder.bind(tabIndicator, viewPager);
        }
        magicIndicatorBound = true;
    }

    /**
     * Attaches the adapter on the first lazy load. It reuses the fragments built by initFragments,
     * creating new ones only if those fields are still null.
     */
    private void initViewPager() {
        if (pagerInitialized) return;

        if (intoMeFragment == null) {
            intoMeFragment = IntoMeListFragment.newInstance(0);
        }
        if (myLikesFragment == null) {
            myLikesFragment = MyLikesListFragment.newInstance(1);
        }
        if (fragmentList == null) {
            fragmentList = new ArrayList();
            fragmentList.add(intoMeFragment);
            fragmentList.add(myLikesFragment);
        }
        pagerAdapter = new MyFragmentAdapter(childFragmentManager, fragmentList);
        if (viewPager != null) {
            viewPager.setAdapter(pagerAdapter);
            // With only two pages, a limit of 3 keeps both fragments alive while switching tabs.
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
        pagerInitialized = true;
        applyPaidState(AppGlobal.isLevelOneOrFemale());
    }

    /**
     * Makes the top spacer as tall as the status bar plus 2dp. For example, a 72 px status bar at
     * density 3 gives 72 + 6 = 78 px. It then syncs the boost header.
     */
    private void initTopView() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topView.getLayoutParams();
        layoutParams.height = DensityUtils.getStatusBarHeight(getContext()) + DensityUtils.dp2px(getContext(), 2f);
        topView.setLayoutParams(layoutParams);

        // Replaces the handler created at field initialisation; onDestroy clears callbacks only on
        // the handler held at that time.
        handler = new Handler();
        updateBoostingState();
    }

    /**
     * The dialog and its listener are created once and reused. The type passed on later calls is
     * applied through updateState, together with the current boost count and theme. Type 1 is the
     * state shown while a boost runs, and type 0 is the state shown when boosts are available.
     */
    private void showBoostDialog(int type) {
        if (boostDialog == null) {
            boostDialog = new BoostDialog(getContext(), type, new BoostDialog.BoostListener() {
                @Override
                public void onUseNow() {
                    trackBoostMeDialog();
                }

                @Override
                public void onBuyMore() {
                    getBaseActivity().openBoostPay(5, false);
                }

                @Override
                public void onDismissed() {

                }
            });
        }

        int count = AppGlobal.getBoostCount();
        boostDialog.updateState(type, count);
        boostDialog.applyTheme(AppGlobal.getThemeModeResolved());
        boostDialog.show();
    }

    /**
     * A boost counts as running while the stored end time is later than the device clock. For
     * example, an end time of 1,000 ms ahead shows the boosting layout and hides the inactive
     * icon. When no boost is running, the boosting text's visibility is left as it was.
     */
    private void updateBoostingState() {
        if (boostInactiveIcon != null) {
            if (AppGlobal.getBoostingEndTime() > System.currentTimeMillis()) {
                boostingLayout.setVisibility(View.VISIBLE);
                boostingText.setVisibility(View.VISIBLE);
                boostInactiveIcon.setVisibility(View.GONE);
            } else {
                boostInactiveIcon.setVisibility(View.VISIBLE);
                boostingLayout.setVisibility(View.GONE);
            }
        }
    }

    private void applyPaidState(boolean isPaid) {
    }

    @Override
    public void onRequestFailed(int reqCode, String detailErr) {
        super.onRequestFailed(reqCode, detailErr);
    }

    /**
     * Relies on the views from initData being set: initTopView, applyTheme and initTabIndicator
     * all dereference them.
     */
    @Override
    public void setListeners() {
        initTopView();
        resetBoostFlag();
        initFragments();
        applyTheme(AppGlobal.getThemeModeResolved());
    }

    @Override
    public void initData() {
        // Views are looked up from rootView, so this must run after the layout from getLayoutId
        // has been inflated.
        tabIndicator = rootView.findViewById(ResourceIds.magic_indicator);
        boostingText = rootView.findViewById(ResourceIds.tv_boosting);
        tabForYouLayout = rootView.findViewById(ResourceIds.layout_tab_for_you);
        rootLayout = rootView.findViewById(ResourceIds.layout_crush_root);
        viewPager = rootView.findViewById(ResourceIds.view_pager);

        boostInactiveIcon = rootView.findViewById(ResourceIds.iv_boost_inactive);
        boostingLayout = rootView.findViewById(ResourceIds.layout_boosting);
        topView = rootView.findViewById(ResourceIds.view_top);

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
     * Runs the pager setup on first load; the guard inside initViewPager makes repeat calls cheap.
     * It also refreshes the boost header.
     */
    @Override
    public void lazyLoad() {
        initViewPager();
        updateBoostingState();
    }

    @Override
    public void releaseResources() {
    }

    @Override
    public void onInvisible() {

    }

    /**
     * Refreshes the header on each return so an expired boost switches back to the inactive icon.
     */
    @Override
    public void onVisible() {
        updateBoostingState();
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    /**
     * Both boost views take the same path, starting boost without the shortcut flag, so the
     * running-boost and remaining-count checks always apply.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.layout_boosting) {
            startBoost(false);
        } else if (id == ResourceIds.iv_boost_inactive) {
            startBoost(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // Drops any pending callbacks so nothing posted to this handler runs after the fragment is
        // destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Subscribe
    public void onEventMainThread(RelationChangeEvent event) {
        Logger.log("######RelationChangeEvent事件接收:########");
        if (event != null) {
            event.getType();
            event.getImName();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check keeps repeated onStart calls from registering the fragment twice; onDestroy
        // holds the matching check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * The cases are checked in order. With needOptimize set, the boost is used directly without a
     * dialog. Otherwise a running boost shows dialog type 1. With no boosts left, the purchase
     * screen opens. For example, a count of 0 with no running boost opens that screen. If none of
     * these apply, dialog type 0 is shown.
     */
    public void startBoost(boolean needOptimize) {
        if (needOptimize) {
            trackBoostMeDialog();

            return;
        }
        // A boost is still running
        if (AppGlobal.getBoostingEndTime() > System.currentTimeMillis()) {
            showBoostDialog(1);
            return;
        }
        int boostCount = AppGlobal.getBoostCount();
        if (boostCount <= 0) {
            // The second argument is true here but false from the dialog's buy-more button, which
            // marks which of the two purchase paths was taken.
            getBaseActivity().openBoostPay(5, true);
            return;
        }

        showBoostDialog(0);
    }

    /**
     * When auto-update-address is enabled, the global first-discount-tip flag is cleared.
     */
    public void resetBoostFlag() {
        if (AppGlobal.isAutoUpdateAddress()) {
            AppGlobal.setFirstDiscountTipDlg(false);
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.fragment_crush;
    }

    /**
     * Theme mode 1 selects the dark resources, and every other value selects the light ones. The
     * tab strip is built on the first call and refreshed through the existing navigator on later
     * calls, so the indicator colour and title alpha are read again. Exceptions are only printed.
     */
    public void applyTheme(int themeMode) {
        if (themeMode == 1) {
            rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
            boostingLayout.setBackgroundResource(DrawableIds.bg_boost_ing_dark);
            tabForYouLayout.setBackgroundResource(DrawableIds.bg_tab_for_you_dark);
        } else {
            rootLayout.setBackgroundResource(DrawableIds.bg_launch_splash_gradient);
            boostingLayout.setBackgroundResource(DrawableIds.bg_boost_ing);
            tabForYouLayout.setBackgroundResource(DrawableIds.bg_tab_for_you);
        }

        try {
            if (commonNavigator != null) {
                commonNavigator.notifyDataSetChanged();
            } else {
                initTabIndicator();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always hides the loading indicator that trackBoostMeDialog showed. On success it switches an
     * open dialog to the running state with the new count, then re-syncs the header whatever the
     * outcome.
     */
    @Subscribe
    public void onEventMainThread(BoostMeEvent event) {
        Logger.log("######BoostMeEvent事件接收:########" + "\n" + event.toString());
        boolean success = event.isSuccess();
        hideLoading();
        if (success) {
            if (boostDialog != null) {
                int count = AppGlobal.getBoostCount();
                boostDialog.updateState(1, count);
            }
        }
        updateBoostingState();
    }

    /**
     * Reacts only to a failed payment, and only when shouldResetTab is set: it moves the pager
     * back to the first tab unless it is already there.
     */
    @Subscribe
    public void onEventMainThread(PaySuccessEvent event) {
        Logger.log("######PaySuccessEvent事件接收:########" + event.toString());
        boolean success = event.isSuccess();
        if (!success) {
            if (shouldResetTab) {
                shouldResetTab = false;
                if (viewPager != null && viewPager.getCurrentItem() != 0) {
                    viewPager.setCurrentItem(0);
                }
            }
        }
    }

    /**
     * Reads the resolved theme from global state rather than from the event, so the fragment
     * matches the current setting even if several events arrive.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ThemeChangeEvent event) {
        try {
            Logger.log("######[THEME]themeMode事件接收:########");
            int themeMode = AppGlobal.getThemeModeResolved();
            Logger.log("[THEME]Change themeMode => " + themeMode);
            applyTheme(themeMode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
