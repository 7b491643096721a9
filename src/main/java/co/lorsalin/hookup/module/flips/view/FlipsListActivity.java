/*
 * Hosts two FlipsListFragment pages, Random and Super, in a ViewPager with a MagicIndicator tab
 * strip above it. initViews binds the views. init then sets the top bar listener and window
 * insets, and builds the pages and tabs through setupFragments, which calls setupNavigator. It
 * applies the resolved theme mode last. Tab labels in tabItems and pages in fragments are matched
 * by position, so index 0 is Random and index 1 is Super in both lists. Tab text and indicator
 * colors switch between white and black variants depending on AppGlobal.isDarkMode().
 */
package co.lorsalin.hookup.module.flips.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.common.adapter.MyFragmentAdapter;
import co.lorsalin.hookup.entity.common.TabItemEntity;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView;

import app.res.ColorRes;
import app.res.ResourceIds;
import app.res.LayoutRes;
import app.res.StringIds;

import java.util.ArrayList;
import java.util.List;

import app.indicator.IndicatorPagerBinder;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import theme.ThemeUtils;

import app.util.ResourceUtils;
import app.util.DensityUtils;

/**
 * 功能描述：Flip列表
 */
public class FlipsListActivity extends BaseActivity {


    /**
     * Bound in initViews and used by every later step of init, so initViews must have run before
     * init.
     */
    TopBar topBar;
    LinearLayout rootLayout;
    ViewPager viewPager;
    MagicIndicator magicIndicator;
    View indicatorLine;

    //tab item数据源
    private List<TabItemEntity> tabItems = null;
    /**
     * Support fragment manager taken in setupFragments and shared with the pager adapter.
     */
    private FragmentManager fragmentManager3;
    private MyFragmentAdapter pagerAdapter;
    /**
     * Updated with the first argument of the tab title's selected callback.
     */
    private int selectedTab;
    /**
     * Holds randomFragment then superFragment; this order must match the label order in tabItems.
     */
    private List fragments;
    private FlipsListFragment randomFragment;
    private FlipsListFragment superFragment;

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_flips_list;
    }

    @Override
    public void onRequestFailed(int requestCode, String errorInfo) {
        super.onRequestFailed(requestCode, errorInfo);
    }

    @Override
    public void initViews() {
        magicIndicator = (MagicIndicator)findViewById( ResourceIds.magic_indicator);
        topBar =  findViewById( ResourceIds.top_bar);
        indicatorLine =  findViewById( ResourceIds.view_indicator_line);
        viewPager = (ViewPager)findViewById(ResourceIds.view_pager);
        rootLayout = (LinearLayout)findViewById(ResourceIds.layout_root);
    }

    @Override
    public void initData() {


    }

    private void readIntentExtras() {
        getIntent().getExtras();
    }

    /**
     * Clears any fragments the manager already holds, such as ones restored after the activity is
     * recreated, then builds the two pages, the adapter and the tabs.
     */
    private void setupFragments() {
        fragmentManager3 = getSupportFragmentManager();
        try {
            List<Fragment> mFragments = fragmentManager3.getFragments();
            if (null != mFragments && mFragments.size() > 0) {
                FragmentTransaction mBeginTransaction = fragmentManager3.beginTransaction();
                for (Fragment mFragment : mFragments) {
                    mBeginTransaction.remove(mFragment);
                }
                // Committing now rather than asynchronously makes the removal finish before the
                // new adapter attaches; any exception is only printed and setup continues.
                mBeginTransaction.commitNowAllowingStateLoss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The second argument is the page position; the titles Random and Super line up with the
        // tab labels added in setupNavigator.
        randomFragment = FlipsListFragment.newInstance("Random", 0);
        superFragment = FlipsListFragment.newInstance("Super", 1);


        fragments = new ArrayList();
        fragments.add(randomFragment);
        fragments.add(superFragment);
        pagerAdapter = new MyFragmentAdapter(fragmentManager3, fragments);

        viewPager.setAdapter(pagerAdapter);
        // With only two pages, a limit of 3 keeps both pages alive at all times, so switching tabs
        // does not rebuild either one.
        viewPager.setOffscreenPageLimit(3);



        // Tabs are built after the adapter is set, so the indicator and pager can be linked at the
        // end of setupNavigator.
        setupNavigator();
        // Starts on the Random page at index 0.
        viewPager.setCurrentItem(0);
    }



    /**
     * Builds the tab strip: two labels from string resources and a CommonNavigator. Its anonymous
     * adapter reports the tab count, supplies a line indicator and creates one title view per tab
     * index.
     */
    private void setupNavigator(){
        tabItems = new ArrayList<>();
        tabItems.add(new TabItemEntity(ResourceUtils.getString(StringIds.tab_random_flip)));
        tabItems.add(new TabItemEntity(ResourceUtils.getString(StringIds.tab_super_flip)));

        magicIndicator.setBackgroundColor(ResourceUtils.getColor(ColorRes.transparent));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the two tabs across the available width instead of making them
        // scroll.
        commonNavigator.setAdjustMode(true);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count follows tabItems, which must stay the same length as fragments, or
                // a tab could point past the last page.
                return tabItems.size();
            }



            @Override
            public IPagerIndicator getIndicator(Context context) {
                // The indicator line's color mirrors the selected tab text: white under
                // female-only, black otherwise.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.5f));
                indicator.setLineHeight(UIUtil.dip2px(context, 2.0));
                indicator.setMode(2);
                indicator.setLineWidth(UIUtil.dip2px(context, 180.0));
                if(AppGlobal.isDarkMode()){
                    indicator.setColors(Color.parseColor("#FFFFFF"));
                }else{
                    indicator.setColors(Color.parseColor("#000000"));
                }

                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                // Each title wraps an inflated layout_tab_item whose tv_tab_name shows the label
                // at this index.
                View mContentView = LayoutInflater.from(context).inflate(LayoutRes.layout_tab_item, null);
                final FontBoldTextView tabNameView = mContentView.findViewById(ResourceIds.tv_tab_name);
                tabNameView.setText(tabItems.get(index).getTitle());
                commonPagerTitleView.setContentView(mContentView);
                // onDeselected and onSelected recolor the label; onLeave and onEnter
                // are left empty.
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onDeselected(int i, int i1) { // 未选中
                        if(AppGlobal.isDarkMode()){
                            tabNameView.setTextColor(ResourceUtils.getColor(ColorRes.color_ac9));
                        }else{
                            tabNameView.setTextColor(ResourceUtils.getColor(ColorRes.color_bd));
                        }

                    }

                    @Override
                    public void onLeave(int i, int i1, float v, boolean b) {

                    }

                    @Override
                    public void onSelected(int i, int i1) { // 选中
                        if(AppGlobal.isDarkMode()){
                            tabNameView.setTextColor(ResourceUtils.getColor(ColorRes.white));
                        }else{
                            tabNameView.setTextColor(ResourceUtils.getColor(ColorRes.black));
                        }
                        // Records the selected tab's index from the callback's first argument.
                        selectedTab = i;
                    }

                    @Override
                    public void onEnter(int i, int i1, float v, boolean b) {

                    }
                });
                // Tapping a title moves the pager to the index captured as this method's final
                // parameter.
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });

                return commonPagerTitleView;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        IndicatorPagerBinder.bind(magicIndicator, viewPager);

    }

    /**
     * Starts fullscreen in the light style; applyThemeMode later switches to dark when the
     * resolved mode is 1.
     */
    @Override
    protected void applyFullscreen() {
        ThemeUtils.setTranslucentStatusBar(this);
        ThemeUtils.setLightStatusBar(this);
    }
    private void applyWindowInsets(){
        DensityUtils.applyStatusBarPadding(this,rootLayout);
    }
    @Override
    public void applyThemeMode(int themeMode) {
        // Only mode 1 selects dark colors; every other value falls back to the light background
        // and divider colors.
        if(themeMode== 1){
            ThemeUtils.setDarkStatusBar(this);
            rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
            indicatorLine.setBackgroundColor(ResourceUtils.getColor(ColorRes.divider_line_color_dark));
        }else{
            ThemeUtils.setLightStatusBar(this);
            rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background));
            indicatorLine.setBackgroundColor(ResourceUtils.getColor(ColorRes.divider_line_color_2));
        }
        topBar.applyTheme(themeMode);
    }
    @Override
    public void init() {
        topBar.setTopBarListener(this);
        applyWindowInsets();
        readIntentExtras();
        setupFragments();
        applyThemeMode(AppGlobal.getThemeModeResolved());
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void releaseResources() {

    }
}
