/*
 * Hosts two tab fragments in one frame, lucky cards and my likes, and switches between them with
 * hide/show so each is added only once and keeps its state. initViews finds the views and wires
 * their clicks, initData creates the presenter, and init sets up the top bar, keyboard adjustment,
 * intent id and fragments. init uses topBar and layoutRoot, so it needs initViews to have run
 * first. Tab taps go through selectTab, which swaps the visible fragment and recolours the labels.
 * The help icon opens a popup whose text follows currentTab.
 */
package co.lorsalin.hookup.module.connections.view;

import co.lorsalin.hookup.base.BaseView;

import android.os.BaseBundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontMuse700TextView;
import co.lorsalin.hookup.widgets.custom.popwindow.HelpPopWithoutTitleWindow;

import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;

import theme.ThemeUtils;

import app.util.DensityUtils;
import app.util.ResourceUtils;

import app.presenter.PresenterContract;
import app.presenter.PresenterImpl;

/**
 * Connections页面activity
 */
public class ConnectionsActivity extends BaseActivity implements View.OnClickListener, BaseView {

    TopBar topBar;
    FrameLayout frameContent;
    ImageView ivHelp;
    RelativeLayout layoutTab;
    FontMuse700TextView tvLuckyCards;
    FontMuse700TextView tvMyLikes;
    LinearLayout layoutRoot;

    public PresenterContract presenter;
    /**
     * Set to -1 when the extras lack "id", and stays 0 when there are no extras at all.
     */
    private long connectionId;

    /**
     * Key of the visible tab. It is null until the first showTab, which tells showTab there is
     * nothing to hide yet, unless initFragments sets it so a restored fragment gets hidden.
     */
    private String currentTab;
    private FragmentManager fragmentManager2;
    private ConnectionsLuckyCardsFragment luckyCardsFragment;
    private ConnectionsMyLikesFragment myLikesFragment;
    private HelpPopWithoutTitleWindow helpPopup;

    /**
     * Unknown keys fall back to the lucky cards fragment. A null key would throw in the switch, so
     * callers guard against it.
     */
    private Fragment getTabFragment(String tab) {
        switch (tab) {
            case "lucky_cards":
                return luckyCardsFragment;
            case "my_likes":
                return myLikesFragment;
            default:
                return luckyCardsFragment;
        }
    }

    /**
     * Uses the incoming intent's extras. Missing extras leave connectionId unchanged.
     */
    private void readIntentId() {
        BaseBundle bundle = getIntent().getExtras();
        if (bundle != null) {
            connectionId = bundle.getLong("id", -1);
        }
    }

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_connections;
    }

    @Override
    public void onRequestFailed(int requestCode, String failedMsg) {
        super.onRequestFailed(requestCode, failedMsg);
    }

    @Override
    public void releaseResources() {
        // The null check covers teardown before initData has created the presenter.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void initViews() {
        topBar = (TopBar) findViewById(ResourceIds.top_bar);
        tvLuckyCards = (FontMuse700TextView) findViewById(ResourceIds.tv_lucky_cards);
        tvMyLikes = (FontMuse700TextView) findViewById(ResourceIds.tv_my_likes);
        frameContent = (FrameLayout) findViewById(ResourceIds.frame_content);
        ivHelp = (ImageView) findViewById(ResourceIds.iv_help);
        layoutTab = (RelativeLayout) findViewById(ResourceIds.layout_tab);
        layoutRoot = (LinearLayout) findViewById(ResourceIds.layout_root);

        tvLuckyCards.setOnClickListener(this);
        tvMyLikes.setOnClickListener(this);
        ivHelp.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The presenter receives this activity as its view.
        presenter = new PresenterImpl(this);
    }

    @Override
    public void init() {
        topBar.setTopBarListener(this);

        setupKeyboardHandling();
        readIntentId();

        initFragments();
    }

    @Override
    protected void applyFullscreen() {
        ThemeUtils.setTranslucentStatusBar(this);
        ThemeUtils.setTransparentNavigationBar(this);
    }

    @Override
    public void applyThemeMode(int mode) {
    }

    private void setupKeyboardHandling() {
        DensityUtils.applyStatusBarPadding(this, layoutRoot);
    }

    /**
     * Both fragments are built up front, or taken back from the fragment manager after
     * recreation, and getTabFragment returns these same instances. The
     * first tab is shown with showTab, not selectTab, so the labels keep their layout colours
     * until a tab is tapped.
     */
    private void initFragments() {
        fragmentManager2 = getSupportFragmentManager();
        Fragment restoredLucky = fragmentManager2.findFragmentByTag("lucky_cards");
        Fragment restoredLikes = fragmentManager2.findFragmentByTag("my_likes");
        luckyCardsFragment = restoredLucky instanceof ConnectionsLuckyCardsFragment
                ? (ConnectionsLuckyCardsFragment) restoredLucky
                : ConnectionsLuckyCardsFragment.newInstance("Lucky Cards");
        myLikesFragment = restoredLikes instanceof ConnectionsMyLikesFragment
                ? (ConnectionsMyLikesFragment) restoredLikes
                : ConnectionsMyLikesFragment.newInstance("My Likes");
        if (myLikesFragment.isAdded()) {
            currentTab = "my_likes";
        }

        // 默认显示luckyCardsFragment
        showTab("lucky_cards");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Clicks from any other view are ignored.
        if (id == ResourceIds.tv_lucky_cards)       selectTab("lucky_cards");
        else if (id == ResourceIds.tv_my_likes)     selectTab("my_likes");
        else if (id == ResourceIds.iv_help)         onHelpClicked();
    }

    /**
     * 显示指定Tab
     */
    public void selectTab(String tab) {
        // The fragment swap comes first. The labels are recoloured even when showTab returns early
        // because the tab is already current.
        showTab(tab);
        updateTabColors(tab);
    }

    private void showTab(String tab) {
        if (TextUtils.isEmpty(tab)) return;
        // Tapping the visible tab does nothing, which avoids an empty transaction.
        if (tab.equals(currentTab)) return;

        FragmentTransaction transaction = fragmentManager2.beginTransaction();

        // Hiding the previous fragment is skipped only on the very first switch.
        if (!TextUtils.isEmpty(currentTab)) {
            transaction.hide(getTabFragment(currentTab));
        }

        // The first visit adds the fragment with its tab key as the tag. Later visits show the
        // hidden instance, so its list and scroll state survive.
        if (!getTabFragment(tab).isAdded()) {
            transaction.add(ResourceIds.frame_content, getTabFragment(tab), tab);
        } else {
            transaction.show(getTabFragment(tab));
        }

        // currentTab is updated before the commit, and the commit runs asynchronously. A second
        // tap on the same tab is therefore already ignored before the transaction executes.
        currentTab = tab;
        transaction.commit();
    }

    private void onHelpClicked() {
        showHelpPopup();
    }

    private void showHelpPopup() {
        // The popup is created once and reused, and only its text changes per tab.
        if (helpPopup == null) {
            helpPopup = new HelpPopWithoutTitleWindow(this);
        }

        // Any tab other than lucky cards gets the my-likes help text. That includes a null tab.
        if ("lucky_cards".equals(currentTab)) {
            helpPopup.setData(ResourceUtils.getString(StringIds.help_info_connections_lucky_cards));
        } else {
            helpPopup.setData(ResourceUtils.getString(StringIds.help_info_connections_my_likes));
        }

        showPopwindowDropDown(helpPopup, layoutTab);
    }

    /**
     * The active label gets color_41 and the other gets font_color_b7. An unknown key changes
     * neither label.
     */
    private void updateTabColors(String tab) {
        switch (tab) {
            case "lucky_cards":
                tvLuckyCards.setTextColor(ResourceUtils.getColor(ColorRes.color_41));
                tvMyLikes.setTextColor(ResourceUtils.getColor(ColorRes.font_color_b7));
                break;
            case "my_likes":
                tvLuckyCards.setTextColor(ResourceUtils.getColor(ColorRes.font_color_b7));
                tvMyLikes.setTextColor(ResourceUtils.getColor(ColorRes.color_41));
                break;
        }
    }
}
