/*
 * Drives the cards tab's filter screens through AppHost against the backend at AppHost.backend(),
 * and checks both what the backend stores and how the deck changes. Each test signs a complete
 * user in from a reset state, then walks the screens with the shared helpers. tap waits out the
 * app's tap spacing before clicking, await polls until the expected activity is on top, and leave
 * presses a screen's back control and waits for the screen below. server reads the signed-in
 * user's record straight from the backend with the current ID token, so the assertions do not rest
 * on what the app cached.
 */
package co.lorsalin.hookup.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import app.res.ResourceIds;
import app.res.StringIds;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.host.AppHost;
import co.lorsalin.hookup.module.filter.view.FilterActivity;
import co.lorsalin.hookup.module.filter.view.FilterLookingForActivity;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.module.pay.view.PayActivity;
import co.lorsalin.hookup.module.pay.view.PayPlanBActivity;
import co.lorsalin.hookup.module.setting.view.SettingLocationActivity;
import co.lorsalin.hookup.service.UserOpService;
import co.lorsalin.hookup.entity.realm.UserBean;
import co.lorsalin.hookup.widgets.custom.cards.LuckyCardsView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaygoo.widget.RangeSeekBar;
import java.util.ArrayList;
import java.util.List;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The deck filter, from the cards tab, saved to the server and applied to the deck. */
@RunWith(RobolectricTestRunner.class)
public class FilterTest {
    /**
     * One host per test instance; tearDown calls closeAll after every test so the next one starts
     * from the host's closed state.
     */
    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        host.closeAll();
    }

    @Test
    public void filterSavedToServerAndDeckFiltered() throws Exception {
        // signIn signs Firebase out and resets the app's stored user data first, so filter values
        // left by an earlier test do not carry over.
        MainActivity main = signIn();
        LuckyCardsView before = main.findViewById(ResourceIds.lucky_cards_view);
        // The unfiltered deck must hold seed3 before filtering, so the later one-card deck comes
        // from the filter and not from a slow or empty load.
        assertTrue(host.runUntil(() -> deck(before).contains("seed3"), 15000));
        tap(main.findViewById(ResourceIds.layout_filter));
        Activity filter = await(FilterActivity.class);
        // row() returns the inner layout_item of a list row, which is the view that takes the
        // click.
        tap(row(filter, ResourceIds.cil_show_me));
        Activity lookingFor = await(FilterLookingForActivity.class);
        // Tapping woman and then man leaves the choice checked later: AppGlobal holds "1" and the
        // server's genders array is [1].
        tap(row(lookingFor, ResourceIds.cil_woman));
        tap(row(lookingFor, ResourceIds.cil_man));
        leave(lookingFor, filter);
        RangeSeekBar age = filter.findViewById(ResourceIds.seek_bar_age_range);
        // The thumbs map the bar's progress onto ages: the test pins progress 0 at age 18 and 100
        // at age 81, then sets the range it expects saved.
        age.setProgress(0, 0);
        assertEquals(18, age.getLeftSeekBar().getProgress(), 0);
        age.setProgress(100, 100);
        assertEquals(81, age.getLeftSeekBar().getProgress(), 0);
        age.setProgress(25, 28);
        ((RangeSeekBar) filter.findViewById(ResourceIds.seek_bar)).setProgress(20);
        leave(filter, main);
        assertEquals("1", AppGlobal.getFilterLikeGender());
        // The save is asynchronous, so the test polls until startAge 25 has arrived before it
        // reads the other fields; distance-bar progress 20 is expected to arrive as distance 36.
        assertTrue(host.runUntil(() -> server("user/config").has("startAge") && server("user/config").get("startAge").getAsInt() == 25, 15000));
        JsonObject config = server("user/config");
        assertEquals(28, config.get("endAge").getAsInt());
        assertEquals(36, config.get("distance").getAsInt());
        assertEquals("[1]", config.get("genders").toString());
        LuckyCardsView cards = main.findViewById(ResourceIds.lucky_cards_view);
        // With the saved filter the deck narrows to seed1 alone; deck() compares the deck as the
        // string form of its id list.
        assertTrue(host.runUntil(() -> "[seed1]".equals(deck(cards)), 15000));
        // no current location yet: the location row opens the current-location screen; the filter and the deck take its fix
        System.setProperty("stub.location", "43.6532,-79.3832");
        // The stub location property and these grants let the current-location screen get a fix
        // that the assertions expect to resolve to Toronto; the finally block clears the property
        // for the tests that follow.
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        try {
            tap(main.findViewById(ResourceIds.layout_filter));
            Activity again = await(FilterActivity.class);
            tap(row(again, ResourceIds.cil_location));
            Activity here = await(SettingLocationActivity.class);
            tap(here.findViewById(ResourceIds.tv_refresh));
            // the filter's location row reads the app's current place when it resumes: it lands after the screen's city
            assertTrue(host.runUntil(() -> "Toronto".equals(((TextView) here.findViewById(ResourceIds.tv_city)).getText().toString())
                    && "Toronto".equals(RelationListsTest.own().get("city").getAsString())
                    && AppGlobal.getLocationCurrent() != null && "Toronto".equals(AppGlobal.getLocationCurrent().getCity()), 15000));
            leave(here, again);
            // Back on the filter screen, the location row's description must show the new city.
            assertEquals("Toronto", ((TextView) again.findViewById(ResourceIds.cil_location).findViewById(ResourceIds.tv_desc)).getText().toString());
            leave(again, main);
            // no one is near Toronto: the deck reloads empty
            TextView tip = main.findViewById(ResourceIds.tv_tips);
            // An empty deck hides the card view and shows the no-cards tip in its place.
            assertTrue(host.runUntil(() -> cards.getVisibility() == View.GONE && main.getString(StringIds.tip_no_lucky_cards).equals(tip.getText().toString()), 15000));
        } finally {
            System.clearProperty("stub.location");
        }
    }

    /**
     * After a backend update to gender 2 the user is neither level one nor female, so the
     * verified-only switch and the advanced-filter unlock each open a pay screen instead of taking
     * effect.
     */
    @Test
    public void verifiedAndAgeFiltersNeedPremiumForMen() throws Exception {
        MainActivity main = signIn();
        Request male = new Request.Builder().url(AppHost.backend().baseUrl() + "v3/user/partial/" + AppGlobal.getUserAccount())
                .header("Authorization", "Bearer " + AppGlobal.getUserIdToken())
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"genders\":2}")).build();
        // The update goes straight to the backend; the refetch on the next line brings it into
        // AppGlobal, and the poll waits until the app sees it.
        new OkHttpClient().newCall(male).execute().close();
        UserOpService.startFetchOwnUserInfo(AppHost.app(), true);
        assertTrue(host.runUntil(() -> !AppGlobal.isLevelOneOrFemale(), 15000));
        tap(main.findViewById(ResourceIds.layout_filter));
        Activity filter = await(FilterActivity.class);
        Switch verified = filter.findViewById(ResourceIds.switch_verified_only);
        tap(verified);
        // The test accepts either pay screen.
        assertTrue(host.runUntil(() -> host.top() instanceof PayActivity || host.top() instanceof PayPlanBActivity, 15000));
        host.top().finish();
        assertTrue(host.runUntil(() -> host.top() == filter, 15000));
        // Closing the pay screen without paying leaves the switch off.
        assertFalse(verified.isChecked());
        tap(filter.findViewById(ResourceIds.layout_unlock_advance_filters));
        assertTrue(host.runUntil(() -> host.top() instanceof PayActivity || host.top() instanceof PayPlanBActivity, 15000));
        host.top().finish();
        assertTrue(host.runUntil(() -> host.top() == filter, 15000));
        leave(filter, main);
        // Nothing was bought, so the stored verified-only flag is still off after leaving the
        // filter.
        assertFalse(AppGlobal.isFilterVerifiedOnly());
    }

    private MainActivity signIn() throws Exception {
        FirebaseAuth.getInstance().signOut();
        AppGlobal.resetUserData();
        return host.signInCompleteUser();
    }

    /**
     * Lists the deck's users by their IM names; a null card list gives "[]" instead of an
     * exception, so polls can run before the deck loads.
     */
    private static String deck(LuckyCardsView cards) {
        List<String> ids = new ArrayList<>();
        if (cards.getLuckyCardList() != null) for (UserBean u : cards.getLuckyCardList()) ids.add(u.getImName());
        return ids.toString();
    }

    private View row(Activity a, int id) {
        return ((View) a.findViewById(id)).findViewById(ResourceIds.layout_item);
    }

    /**
     * Runs 550 ms of looper time first so a tap never lands within 500 ms of the previous one; a
     * CompoundButton passes even when performClick returns false, since toggling it is enough.
     */
    private void tap(View v) {
        host.run(550);
        assertTrue(v.performClick() || v instanceof CompoundButton);
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T await(Class<T> cls) {
        // On a timeout the failure message lists the screens the host has reached, which shows
        // where the flow went instead.
        assertTrue(host.reached.toString(), host.runUntil(() -> cls.isInstance(host.top()), 15000));
        return (T) host.top();
    }

    /**
     * Clicks the screen's layout_left control and waits until the given screen is on top again.
     */
    private void leave(Activity a, Activity below) {
        tap(a.findViewById(ResourceIds.layout_left));
        assertTrue(host.runUntil(() -> host.top() == below, 15000));
    }

    /**
     * Sends a GET to v3/<path> as the signed-in user and returns the response's data object; any
     * failure becomes an AssertionError, so the helper can be called inside polling lambdas
     * without a checked exception.
     */
    private static JsonObject server(String path) {
        Request r = new Request.Builder().url(AppHost.backend().baseUrl() + "v3/" + path)
                .header("Authorization", "Bearer " + AppGlobal.getUserIdToken()).build();
        try (Response response = new OkHttpClient().newCall(r).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonObject("data");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
