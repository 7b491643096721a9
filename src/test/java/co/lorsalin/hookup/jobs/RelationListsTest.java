/*
 * Drives the app in Robolectric and checks each relation screen against what the backend reports
 * over HTTP. Tests act through RelationService or by tapping views, then poll with host.runUntil
 * until a query made through uids reflects the action. Only then do they open a list screen with
 * open and read it with shown, which taps each card and reads the im_name extra of the intent the
 * tap would start. Backend calls carry the signed-in user's id token, so they only work after
 * signInCompleteUser. layout forces a fixed size so RecyclerView holders exist before a tap.
 */
package co.lorsalin.hookup.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.res.ResourceIds;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.common.adapter.LuckyCardsListAdapter;
import co.lorsalin.hookup.entity.request.UpdateUserInfoFullRequest;
import co.lorsalin.hookup.host.AppHost;
import co.lorsalin.hookup.module.blocklist.view.BlockListActivity;
import co.lorsalin.hookup.module.connections.view.ConnectionsActivity;
import co.lorsalin.hookup.module.flips.view.FlipsListActivity;
import co.lorsalin.hookup.module.flips.view.FlipsListFragment;
import co.lorsalin.hookup.module.intome.view.IntoMeActivity;
import co.lorsalin.hookup.module.likedme.view.LikedMeActivity;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.module.matched.view.MatchedActivity;
import co.lorsalin.hookup.module.mylike.view.MyLikeActivity;
import co.lorsalin.hookup.module.passedmatches.PassedMatchesActivity;
import co.lorsalin.hookup.module.passedmatches.PassedMatchesAndLikedMeActivity;
import co.lorsalin.hookup.module.profile.view.ProfileActivity;
import co.lorsalin.hookup.service.RelationService;
import co.lorsalin.hookup.service.UploadMediaService;
import co.lorsalin.hookup.service.UserOpService;
import co.lorsalin.hookup.widgets.custom.cards.LuckyCardsItemView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import java.util.ArrayList;
import java.util.List;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each relation list shows what the backend holds after acting in the app; the sign-in to match run. */
@RunWith(RobolectricTestRunner.class)
public class RelationListsTest {
    /**
     * The four RelationService actions run asynchronously. Every list below is read only after the
     * backend shows both the block and a passed match.
     */
    @Test
    public void eachListShowsItsRelationFromTheBackend() throws Exception {
        AppHost host = new AppHost();
        host.signInCompleteUser();
        Context c = AppHost.app();
        RelationService.startLike(c, "seed2");
        RelationService.startFlip(c, "seed3", false); // seed3 likes everyone: a match
        RelationService.startUnlike(c, "seed5", true); // seed5 liked me: a passed match
        RelationService.startBlock(c, "seed4");
        // The wait covers only the block and the passed match. The like of seed2 and the flip of
        // seed3 are checked by the list assertions that follow.
        assertTrue(host.runUntil(() -> uids("v3/user/relations/search", "{\"type\":4}").contains("seed4")
                && !uids("v3/user/relations/search/passed/matches", "{}").isEmpty(), 10000));
        // shown finishes each screen and runs the host for 200 ms before returning, so only one
        // list screen is open at a time.
        assertEquals(List.of("seed3"), shown(host, MatchedActivity.class));
        assertEquals(List.of("seed3"), shown(host, FlipsListActivity.class));
        assertEquals(List.of("seed5"), shown(host, PassedMatchesActivity.class));
        // assertEquals compares ordered lists, so the order in which the screen shows the three
        // likers matters, not just membership.
        assertEquals(List.of("seed1", "seed3", "seed5"), shown(host, LikedMeActivity.class));
        assertEquals(List.of("seed1", "seed3", "seed5"), shown(host, PassedMatchesAndLikedMeActivity.class));
        assertEquals(List.of("seed1"), shown(host, IntoMeActivity.class));
        assertEquals(List.of("seed2"), shown(host, MyLikeActivity.class));
        assertEquals(List.of("seed3"), shown(host, ConnectionsActivity.class));
        assertEquals(List.of("seed4"), shown(host, BlockListActivity.class));
    }

    @Test
    public void freeMenMustPayToSeeWhoLikedThem() throws Exception {
        AppHost host = new AppHost();
        host.signInCompleteUser();
        // Changes the user's own genders on the server directly. The app then refetches, and the
        // lists are opened only once AppGlobal holds gender 2; otherwise they would render for the
        // old profile.
        call("v3/user/partial/" + AppGlobal.getUserAccount(), "{\"genders\":2,\"likedGenders\":[1]}");
        UserOpService.startFetchOwnUserInfo(AppHost.app(), true);
        assertTrue(host.runUntil(() -> AppGlobal.getUserGender() == 2, 10000));
        // tap returns the intent without launching it. For this user the liked-me card points at a
        // class in a .pay. package, with type extra 1.
        Intent liked = tap(host, open(host, LikedMeActivity.class), 0);
        assertTrue(liked.getComponent().getClassName().contains(".pay."));
        assertEquals(1, liked.getIntExtra("type", -1));
        // A null intent means the tap started nothing at all.
        assertNull(tap(host, open(host, IntoMeActivity.class), 0)); // a blurred card opens nothing
    }

    /** Passing a liker again while the passed matches show her under the liked-me header marks her card passed. */
    @Test
    public void passingAgainMarksTheCardBelowTheHeader() throws Exception {
        AppHost host = new AppHost();
        host.signInCompleteUser();
        // The first pass turns seed5 into a passed match. The second pass happens while
        // PassedMatchesActivity is open, so only the visible card can change.
        RelationService.startUnlike(AppHost.app(), "seed5", true); // seed5 liked me: a passed match, counted in the header
        assertTrue(host.runUntil(() -> uids("v3/user/relations/search/passed/matches", "{}").contains("seed5"), 10000));
        Activity a = open(host, PassedMatchesActivity.class);
        // The RecyclerView is captured before the second pass, so the poll keeps reading the same
        // view.
        RecyclerView rv = list(a);
        RelationService.startUnlike(AppHost.app(), "seed5", true);
        assertTrue(host.runUntil(() -> {
            layout(a);
            // Position 1 rather than 0: open already waited for the liked-me header, which sits at
            // position 0. The layout on each poll rebinds the holders so the mask's visibility is
            // current.
            RecyclerView.ViewHolder card = rv.findViewHolderForAdapterPosition(1);
            return card != null && card.itemView.findViewById(ResourceIds.layout_mask_passed).getVisibility() == View.VISIBLE;
        }, 10000));
    }

    /** A user whose flips list is still empty flips someone and pulls the empty list to refresh. */
    @Test
    public void anEmptyFlipsListPullsInANewFlip() throws Exception {
        AppHost host = new AppHost();
        host.signInCompleteUser();
        // Launched directly instead of through open, because open waits for at least one card and
        // this list starts empty.
        FlipsListActivity a = host.launch(FlipsListActivity.class, new Intent(AppHost.app(), FlipsListActivity.class));
        // A one-element array lets the polling lambda keep the page it found for the later steps.
        View[] page = new View[1];
        assertTrue("empty flips shown", host.runUntil(() -> (page[0] = randomPage(a)) != null
                && page[0].findViewById(ResourceIds.layout_empty).getVisibility() == View.VISIBLE, 10000));
        // The refresh is pulled only after the type 6 query lists seed3, so it cannot run before
        // the server holds the flip.
        RelationService.startFlip(AppHost.app(), "seed3", false);
        assertTrue(host.runUntil(() -> uids("v3/user/relations/search", "{\"type\":6}").contains("seed3"), 10000));
        ((SmartRefreshLayout) page[0].findViewById(ResourceIds.refreshLayout)).autoRefresh();
        RecyclerView rv = page[0].findViewById(ResourceIds.recycler_view);
        // Exactly one item: the new flip, with no empty placeholder row counted.
        assertTrue("flip listed after the pull", host.runUntil(() -> rv.isShown() && rv.getAdapter().getItemCount() == 1, 10000));
    }

    /** The view of the flips screen's first page (random flips), once it is created. */
    private static View randomPage(FlipsListActivity a) {
        // Returns the view of the FlipsListFragment whose type argument is 0, or null while that
        // fragment or its view does not exist yet.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof FlipsListFragment && f.getArguments().getInt("type") == 0) return f.getView();
        }
        return null;
    }

    /** Against the backend stand-in: a new user flips a liker from the cards and finds the match; an edit reads back. */
    @Test
    public void newUserFlipsALikerFindsTheMatchAndReadsBackAnEdit() throws Exception {
        AppHost host = new AppHost();
        // The deck loads asynchronously, so the card for seed3 is looked up by its bean's im name
        // on each poll until it appears.
        MainActivity main = host.signInCompleteUser();
        // the deck of a woman who likes men holds seed3 (likes everyone) and seed4
        LuckyCardsItemView[] card = new LuckyCardsItemView[1];
        assertTrue(host.runUntil(() -> (card[0] = card(main.getWindow().getDecorView(), "seed3")) != null, 10000));
        // Tapping the back view turns the card over. Only its front view opens ProfileActivity,
        // which is finished at once so the main screen is on top again.
        card[0].findViewById(ResourceIds.layout_backView).performClick();
        assertTrue("card shows its face", host.runUntil(card[0]::isShowFrontView, 5000));
        card[0].findViewById(ResourceIds.frontView).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof ProfileActivity, 5000));
        host.top().finish();
        assertTrue(host.runUntil(() -> uids("v3/user/relations/search", "{\"type\":10}").contains("seed3"), 10000));
        // chats tab: the matches strip, then the matched list
        ViewGroup nav = main.findViewById(ResourceIds.cbn);
        ((ViewGroup) nav.getChildAt(0)).getChildAt(3).performClick();
        // The chats tab is reached by tapping the fourth child of the bottom bar's first child.
        // Its strip is expected to hold two items, with seed3 at position 1.
        RecyclerView strip = main.findViewById(ResourceIds.recycler_view_liked_me);
        assertTrue(host.runUntil(() -> strip.getAdapter() != null && strip.getAdapter().getItemCount() == 2, 10000));
        // Uses the explicit strip rather than list(main), because list returns the first shown
        // RecyclerView that has an adapter, and the main screen holds several.
        assertEquals("seed3", tap(host, main, strip, 1).getStringExtra("im_name"));
        assertEquals(List.of("seed3"), shown(host, MatchedActivity.class));
        // Only aboutMe is set on the edit before it is sent through the upload service.
        UpdateUserInfoFullRequest edit = new UpdateUserInfoFullRequest();
        edit.setAboutMe("Matched on a Tuesday");
        UploadMediaService.startUpdateUserInfoFull(AppHost.app(), edit);
        // String.valueOf of a Gson string element gives its quoted JSON text, hence the escaped
        // quotes. A missing field gives "null", so polling simply continues.
        assertTrue(host.runUntil(() -> "\"Matched on a Tuesday\"".equals(String.valueOf(own().get("aboutMe"))), 10000));
    }

    /** Launches a list screen and waits for its first cards; the passed matches also for the header their count request brings. */
    static Activity open(AppHost host, Class<? extends Activity> cls) {
        // Waits until a shown list has at least one item; a failure message names the screen
        // class.
        Activity a = host.launch(cls, new Intent(AppHost.app(), cls));
        assertTrue(cls.getSimpleName(), host.runUntil(() -> list(a) != null && list(a).getAdapter().getItemCount() > 0, 10000));
        // For PassedMatchesActivity the header is expected exactly when the server's likedMeCount
        // is above 0. The view types of the first and last items differ exactly when a header
        // precedes the cards. For example, a count of 1 means the wait ends only once item 0's
        // type differs from the last item's type.
        if (a instanceof PassedMatchesActivity) {
            // the liked-me count comes apart from the cards; above 0 it puts a header, of another view type, before them
            boolean header = JsonParser.parseString(call("v3/user/relations/count/passed/matches/liked/me", "{}")).getAsJsonObject()
                    .getAsJsonObject("data").get("likedMeCount").getAsInt() > 0;
            LuckyCardsListAdapter cards = (LuckyCardsListAdapter) list(a).getAdapter();
            assertTrue(host.runUntil(() -> !cards.isEmpty() && (cards.getItemViewType(0) != cards.getItemViewType(cards.getItemCount() - 1)) == header, 10000));
        }
        return a;
    }

    /** The users a list screen shows, as the user reaches them: each card opens that user's profile. */
    static List<String> shown(AppHost host, Class<? extends Activity> cls) {
        // The item count is read again on each loop, and taps stop at the adapter's end.
        Activity a = open(host, cls);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list(a).getAdapter().getItemCount(); i++) {
            Intent next = tap(host, a, i);
            // Taps that start nothing, or whose intent has no im_name, are skipped. A header or a
            // card that opens no profile adds no uid.
            if (next != null && next.getStringExtra("im_name") != null) ids.add(next.getStringExtra("im_name"));
        }
        a.finish();
        host.run(200);
        return ids;
    }

    /** Taps the card at the position and returns the screen it asks for, without opening it. */
    static Intent tap(AppHost host, Activity a, int position) {
        // Uses the first shown list on the screen; the four-argument form takes an explicit
        // RecyclerView.
        return tap(host, a, list(a), position);
    }

    static Intent tap(AppHost host, Activity a, RecyclerView rv, int position) {
        host.run(600); // past the app's double-tap guard
        // findViewHolderForAdapterPosition finds only laid-out positions. The scroll and a forced
        // layout come first, or the holder would be null.
        rv.scrollToPosition(position);
        layout(a);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Robolectric records startActivity instead of launching it. getNextStartedActivity pops
        // that recorded intent, or returns null when the click started none.
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Depth-first search from the decor view. It returns the first RecyclerView that is shown and
     * has an adapter, or null, which open's poll tolerates.
     */
    static RecyclerView list(Activity a) {
        List<View> out = new ArrayList<>();
        find(a.getWindow().getDecorView(), RecyclerView.class, out);
        for (View v : out) if (v.isShown() && ((RecyclerView) v).getAdapter() != null) return (RecyclerView) v;
        return null;
    }

    static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        // Measures and lays out the whole window at exactly 1080 by 2160, so visibility, heights
        // and view holders are computed as on a real screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2160, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2160);
    }

    /**
     * Pre-order walk that adds the view itself before its children. Matches therefore come in
     * on-screen tree order.
     */
    static void find(View v, Class<?> cls, List<View> out) {
        if (cls.isInstance(v)) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), cls, out);
    }

    /**
     * Returns null when no card is bound to the uid yet, so callers can poll.
     */
    private static LuckyCardsItemView card(View root, String uid) {
        List<View> out = new ArrayList<>();
        find(root, LuckyCardsItemView.class, out);
        for (View v : out) {
            LuckyCardsItemView c = (LuckyCardsItemView) v;
            if (c.getLuckyCardBean() != null && uid.equals(c.getLuckyCardBean().getImName())) return c;
        }
        return null;
    }

    /** The uids of a backend list, asked as the signed-in user. */
    static List<String> uids(String path, String body) {
        // Expects a response with a "data" array of objects that each carry "uid". Any other shape
        // throws instead of yielding an empty list.
        List<String> ids = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(call(path, body)).getAsJsonObject().getAsJsonArray("data")) ids.add(e.getAsJsonObject().get("uid").getAsString());
        return ids;
    }

    static JsonObject own() {
        // A null body makes call send a GET for the signed-in user's own record, and only its
        // "data" object is returned.
        return JsonParser.parseString(call("v3/user/own/" + AppGlobal.getUserAccount(), null)).getAsJsonObject().getAsJsonObject("data");
    }

    /**
     * A null json sends a GET; otherwise it POSTs the json as application/json. Each request
     * carries the current id token as a Bearer header.
     */
    static String call(String path, String json) {
        Request.Builder r = new Request.Builder().url(AppHost.backend().baseUrl() + path).header("Authorization", "Bearer " + AppGlobal.getUserIdToken());
        if (json != null) r.post(RequestBody.create(MediaType.parse("application/json"), json));
        // The body is read in full inside try-with-resources before the response closes.
        // IOException is wrapped unchecked so call can be used inside polling lambdas.
        try (Response res = new OkHttpClient().newCall(r.build()).execute()) {
            return res.body().string();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
