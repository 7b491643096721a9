/*
 * Robolectric tests that drive MainActivity through an AppHost to the discover tab (index 1) and
 * the crush tab (index 2), then check the lists, the pay pages and the server state behind them.
 * Each test builds its own AppHost and calls start before switching tabs. Loading is asynchronous,
 * so assertions poll with host.runUntil until a condition holds or its timeout runs out.
 * tabFragment and child find the nested list fragments, shown and row read and bind their rows,
 * and tapTitle switches between the titled lists the way a touch does.
 */
package co.lorsalin.hookup.jobs;

import static co.lorsalin.hookup.jobs.CardsTest.becomeUnpaidMan;
import static co.lorsalin.hookup.jobs.CardsTest.buy;
import static co.lorsalin.hookup.jobs.CardsTest.post;
import static co.lorsalin.hookup.jobs.CardsTest.start;
import static co.lorsalin.hookup.jobs.CardsTest.tab;
import static co.lorsalin.hookup.jobs.CardsTest.topIs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import app.dialog.BoostDialog;
import app.res.ResourceIds;
import app.res.StringIds;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.entity.realm.UserBean;
import co.lorsalin.hookup.host.AppHost;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.module.main.crush.view.CrushFragment;
import co.lorsalin.hookup.module.main.crush.view.IntoMeListFragment;
import co.lorsalin.hookup.module.main.crush.view.MyLikesListFragment;
import co.lorsalin.hookup.module.main.foryou.adapter.BoostLargeListAdapter;
import co.lorsalin.hookup.module.main.foryou.view.ForYouFragment;
import co.lorsalin.hookup.module.main.foryou.view.ForYouListFragment;
import co.lorsalin.hookup.module.pay.view.PayActivity;
import co.lorsalin.hookup.module.pay.view.PayForBoostActivity;
import co.lorsalin.hookup.module.pay.view.PayPlanBActivity;
import co.lorsalin.hookup.module.pay.view.PayUnBlurActivity;
import co.lorsalin.hookup.module.profile.view.ProfileActivity;
import co.lorsalin.hookup.service.RelationService;
import co.lorsalin.hookup.widgets.custom.indicator.ImagePagerIndicator;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 6 and 7: the For You and Active lists with boost, and the Crush tab (into me, my likes). */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {
    /**
     * Looks only at the direct children of parent's child fragment manager, and needs both the
     * class and the "type" argument to match, so the two ForYouListFragment pages (type 0 and type
     * 1) can be told apart. A miss throws an AssertionError that names the class and type, so the
     * test fails at the lookup rather than later.
     */
    static <T extends Fragment> T child(Fragment parent, Class<T> cls, int type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments())
            if (cls.isInstance(f) && f.getArguments().getInt("type") == type) return cls.cast(f);
        throw new AssertionError(cls.getSimpleName() + " " + type);
    }

    /**
     * Searches only the activity's own fragment manager and returns the first instance found, so
     * fragments nested inside a tab are reached through child.
     */
    static <T extends Fragment> T tabFragment(MainActivity main, Class<T> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return cls.cast(f);
        throw new AssertionError(cls.getSimpleName());
    }

    static RecyclerView list(Fragment f) {
        return f.getView().findViewById(ResourceIds.recycler_view);
    }

    /**
     * Returns an empty list until the adapter is a BoostLargeListAdapter, so a runUntil poll keeps
     * waiting instead of failing while the list loads. Null items are skipped; every other item is
     * cast to UserBean and contributes its im name.
     */
    static List<String> shown(Fragment f) {
        List<String> names = new ArrayList<>();
        if (list(f).getAdapter() instanceof BoostLargeListAdapter)
            for (Object o : ((BoostLargeListAdapter) list(f).getAdapter()).getItems()) if (o != null) names.add(((UserBean) o).getImName());
        return names;
    }

    /** Taps the tab title showing text, as a finger on the MagicIndicator tab does. */
    static void tapTitle(View root, String text) {
        // Recurses depth first over the view tree. On a TextView whose text matches, it walks up
        // from that view, itself included, and clicks the first view that has a click listener.
        // The recursion goes on into later siblings, so every matching title with a clickable
        // ancestor gets a click.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            for (View v = root; v != null; v = (View) v.getParent())
                if (v.hasOnClickListeners()) { v.performClick(); return; }
        }
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) tapTitle(((ViewGroup) root).getChildAt(i), text);
    }

    /** Binds a row of the list the way the RecyclerView does when it scrolls into view. */
    static View row(RecyclerView rv, int position) {
        // Creates and binds a fresh holder for each call. The returned view is not attached to rv,
        // but any click listeners set during binding still fire on performClick.
        RecyclerView.Adapter a = rv.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(position));
        a.bindViewHolder(h, position);
        return h.itemView;
    }

    @Test
    public void forYouAndActiveListsShowNearbyPeople() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = start(host);
        tab(main, 1);
        ForYouFragment forYou = tabFragment(main, ForYouFragment.class);
        ForYouListFragment all = child(forYou, ForYouListFragment.class, 0), active = child(forYou, ForYouListFragment.class, 1);
        // Both pages must list seed3 and seed4 before the tab switch is tried.
        assertTrue(host.runUntil(() -> shown(all).contains("seed3") && shown(all).contains("seed4"), 10000));
        assertTrue(host.runUntil(() -> shown(active).contains("seed3") && shown(active).contains("seed4"), 10000));
        // Tapping the Active title should move the pager to page 1 and leave main on top, with no
        // pay page in between.
        tapTitle(forYou.getView(), AppHost.app().getString(StringIds.tab_active));
        host.run(500);
        assertEquals(1, ((ViewPager) forYou.getView().findViewById(ResourceIds.view_pager)).getCurrentItem());
        assertTrue(host.top() == main);
    }

    @Test
    public void forYouTitlesShowTheSelectedLineInsideTheirStrip() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = start(host);
        tab(main, 1);
        // Gives the tab time to lay out so the heights and widths read below are real.
        host.run(1000);
        List<View> lines = new ArrayList<>();
        RelationListsTest.find(tabFragment(main, ForYouFragment.class).getView(), ImagePagerIndicator.class, lines);
        View line = lines.get(0);
        View strip = (View) line.getParent();
        // The first ImagePagerIndicator found is compared with its parent: it must be smaller in
        // both dimensions, and its bottom edge (y plus height) must not pass the bottom of the
        // strip.
        assertTrue("line sized to the title", line.getHeight() < strip.getHeight() && line.getWidth() < strip.getWidth());
        assertTrue("line inside the strip", line.getY() + line.getHeight() <= strip.getHeight());
    }

    @Test
    public void activeTabIsPaidForUnpaidMen() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = start(host);
        // Made an unpaid man before the tab opens, so the Active title leads to a pay page instead
        // of the list.
        becomeUnpaidMan(host);
        tab(main, 1);
        // the tab, once shown, gives its pager the two lists the titles switch between
        ViewPager lists = tabFragment(main, ForYouFragment.class).getView().findViewById(ResourceIds.view_pager);
        assertTrue(host.runUntil(() -> lists.getAdapter() != null, 5000));
        tapTitle(tabFragment(main, ForYouFragment.class).getView(), AppHost.app().getString(StringIds.tab_active));
        // Either of the two pay activities passes.
        assertTrue(host.runUntil(() -> topIs(host, PayActivity.class, PayPlanBActivity.class), 5000));
    }

    @Test
    public void boostNoneLeftOpensBoostPayThenUseNowSpendsOne() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = start(host);
        tab(main, 1);
        ForYouListFragment all = child(tabFragment(main, ForYouFragment.class), ForYouListFragment.class, 0);
        assertTrue(host.runUntil(() -> shown(all).contains("seed3"), 10000));
        // The row at position 1 is tapped. With no boosts left, this should open the boost pay
        // page.
        row(list(all), 1).findViewById(ResourceIds.tv_tip_part_2).performClick();
        assertTrue("no boosts: boost pay page", host.runUntil(() -> topIs(host, PayForBoostActivity.class), 5000));
        CardsTest.back(host, main);

        // After buying, the boost count is expected to be 1, so the same tap now shows the
        // BoostDialog.
        buy(host, "1.boost.android", () -> AppGlobal.getBoostCount() == 1);
        row(list(all), 1).findViewById(ResourceIds.tv_tip_part_2).performClick();
        BoostDialog dialog = (BoostDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(ResourceIds.tv_use_1_boost_now).performClick();
        // Using the one boost should bring the server count from 1 down to 0 and set a boosting
        // end time later than now.
        assertTrue("boost spent on the server", host.runUntil(() -> post("user/boost/count", "{}").contains("\"boostCount\":0"), 10000));
        assertTrue("boosting", host.runUntil(() -> AppGlobal.getBoostingEndTime() > System.currentTimeMillis(), 5000));
    }

    @Test
    public void intoMeStaysBlurredForUnpaidMen() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = start(host);
        becomeUnpaidMan(host);
        tab(main, 2);
        // The into-me list is the child with type 0. At least three likers must load before a row
        // is tapped.
        IntoMeListFragment intoMe = child(tabFragment(main, CrushFragment.class), IntoMeListFragment.class, 0);
        assertTrue("likers listed", host.runUntil(() -> list(intoMe).getAdapter().getItemCount() >= 3, 10000));
        row(list(intoMe), 0).performClick();
        // For an unpaid man, tapping a liker should open one of the three pay pages and never the
        // profile.
        assertTrue("pay page, not the profile", host.runUntil(() -> topIs(host, PayActivity.class, PayPlanBActivity.class, PayUnBlurActivity.class), 5000));
        String intoMeOnServer = post("user/relations/search/into/me", "{}");
        // The server reply must show every liker still masked (status 0), with none unlocked
        // (status 1).
        assertTrue("none unblurred", intoMeOnServer.contains("\"unlockMaskStatus\":0") && !intoMeOnServer.contains("\"unlockMaskStatus\":1"));
    }

    @Test
    public void myLikesShowsSomeoneJustLiked() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = start(host);
        // The like is sent before the tab opens, and the test waits until the server relations
        // query lists seed4.
        RelationService.startLike(AppHost.app(), "seed4");
        assertTrue(host.runUntil(() -> CardsTest.relations(1, 1).contains("seed4"), 10000));
        tab(main, 2);
        CrushFragment crush = tabFragment(main, CrushFragment.class);
        tapTitle(crush.getView(), AppHost.app().getString(StringIds.label_my_like_list));
        // My likes is the child with type 1. It is looked up after its title is tapped.
        MyLikesListFragment likes = child(crush, MyLikesListFragment.class, 1);
        // pull to refresh once the first load is shown, as a user would
        assertTrue(host.runUntil(() -> likes.getView().findViewById(ResourceIds.layout_init_loading).getVisibility() == View.GONE, 10000));
        ((SmartRefreshLayout) likes.getView().findViewById(ResourceIds.refreshLayout)).autoRefresh();
        // Exactly one entry is expected, the user just liked.
        assertTrue("liked user listed", host.runUntil(() -> list(likes).getAdapter().getItemCount() == 1, 10000));
        row(list(likes), 0).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof ProfileActivity, 5000));
        // The profile must be opened for seed4, the im name carried in the intent.
        assertEquals("seed4", host.top().getIntent().getStringExtra("im_name"));
    }
}
