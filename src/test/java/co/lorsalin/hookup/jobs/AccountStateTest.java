/*
 * Drives the app under Robolectric to the screens it shows for an account's server-side state:
 * ban, restricted region, outdated version, offense warning and review wait. Each test signs in a
 * complete user through AppHost and changes what the backend reports for that user, through
 * setAccountState or a system property. It then restarts at the splash screen and waits with await
 * until the expected activity is on top. The before-hook signs out and clears user data, and the
 * after-hook closes every screen, so each test starts signed out with no live activities.
 */
package co.lorsalin.hookup.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.res.ResourceIds;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.host.AppHost;
import co.lorsalin.hookup.module.banned.view.BannedActivity;
import co.lorsalin.hookup.module.forbidden.ForbiddenActivity;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.module.offense.OffenseWarningActivity;
import co.lorsalin.hookup.module.splash.SplashActivity;
import co.lorsalin.hookup.module.upgrade.UpgradeActivity;
import co.lorsalin.hookup.module.waitforcheck.view.WaitForCheckActivity;
import co.lorsalin.hookup.service.UserOpService;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The account-state screens, each reached as the app routes to it from what the server says. */
@RunWith(RobolectricTestRunner.class)
public class AccountStateTest {
    /**
     * JUnit 4 makes a new instance for each test method, so each test gets a fresh host with empty
     * screens and reached lists.
     */
    private final AppHost host = new AppHost();

    /**
     * User data is cleared and Firebase is signed out before each test, so signInCompleteUser
     * starts from a new user rather than the previous test's one.
     */
    @Before
    public void signedOut() {
        AppHost.backend();
        AppGlobal.resetUserData();
        FirebaseAuth.getInstance().signOut();
    }

    /** Screens left open would stay subscribed to the app's event bus and act in the next test. */
    @After
    public void closeScreens() {
        host.closeAll();
    }

    @Test
    public void bannedAccountIsShutOutUntilTheBanIsLifted() throws Exception {
        MainActivity main = host.signInCompleteUser();
        String uid = AppGlobal.getUserAccount();
        // Gives the account a saved position through the endpoint the app itself calls, before the
        // ban is set.
        post("v3/user/position/info/addOrEdit", "{\"city\":\"New York\",\"lat\":40.72,\"lng\":-74.0,\"selectStatus\":1}");
        AppHost.backend().setAccountState(uid, "pageBlocking", new JsonPrimitive(1));
        // banned while the main screen runs: the banned screen is the only one left
        UserOpService.startFetchOwnUserInfo(AppHost.app(), false);
        // The own-info fetch, not a restart, carries the ban to the running app; the main screen
        // must be finishing once the banned screen is on top.
        await(BannedActivity.class);
        assertTrue(main.isFinishing());
        // Two cold starts both land on the banned screen, so the ban holds across restarts.
        restart();
        await(BannedActivity.class);
        restart();
        await(BannedActivity.class);
        // reached holds activity simple names in arrival order, so SplashActivity second to last
        // means the banned screen followed the splash directly.
        assertEquals("SplashActivity", host.reached.get(host.reached.size() - 2));
        AppHost.backend().setAccountState(uid, "pageBlocking", new JsonPrimitive(0));
        // The ban is lifted while the app is away; coming home must leave the banned screen for
        // main.
        host.home(500);
        await(MainActivity.class);
        host.run(1500);
        // After a further 1500 ms exactly one undestroyed MainActivity remains among the host's
        // screens, so the way back does not stack a second main screen.
        assertEquals(1, host.screens.stream().filter(c -> c.get() instanceof MainActivity && !c.get().isDestroyed()).count());
    }

    @Test
    public void restrictedRegionOpensTheForbiddenScreen() throws Exception {
        host.signInCompleteUser();
        // regionStatus 1 is only seen by the app on the next start, hence the restart.
        AppHost.backend().setAccountState(AppGlobal.getUserAccount(), "regionStatus", new JsonPrimitive(1));
        restart();
        await(ForbiddenActivity.class);
    }

    @Test
    public void outdatedAppIsAskedToUpgradeAndMayGoOn() throws Exception {
        host.signInCompleteUser();
        // Raises the minimum version the backend reports to 9.0 so this app counts as outdated;
        // the finally block clears it so later tests in the same JVM are not asked to upgrade.
        System.setProperty("stub.backend.minAppVersion", "9.0");
        try {
            restart();
            Activity upgrade = await(UpgradeActivity.class);
            tap(upgrade.findViewById(ResourceIds.tv_remind_me_later));
            // Cleared before the ignore tap so the app's next version check passes; finally clears
            // it again when an earlier step fails.
            System.clearProperty("stub.backend.minAppVersion");
            // Remind me later opens a dialog, and its ignore row lets the app go on to main.
            tap(ShadowDialog.getLatestDialog().findViewById(ResourceIds.layout_ignore));
            await(MainActivity.class);
        } finally {
            System.clearProperty("stub.backend.minAppVersion");
        }
    }

    @Test
    public void offenseWarningShowsOnMessagesAndIsAcknowledged() throws Exception {
        host.signInCompleteUser();
        String uid = AppGlobal.getUserAccount();
        // The warning arrives with status 0; acknowledging it must turn the server's status to 1,
        // which own() checks below.
        AppHost.backend().setAccountState(uid, "warning", JsonParser.parseString("{\"id\":7,\"status\":0}"));
        restart();
        Activity main = await(MainActivity.class);
        View banner = main.findViewById(ResourceIds.layout_offense_warning_notification_tip);
        // the warning comes with the user's info; on the cards tab it only waits for Messages
        assertTrue(host.runUntil(() -> ReflectionHelpers.<Boolean>getField(main, "offenseWarningPending"), 10000));
        assertEquals(View.GONE, banner.getVisibility());
        ViewGroup nav = main.findViewById(ResourceIds.cbn);
        // The nav's last child holds the tab items, and item 3 is the Messages tab the banner
        // waits for.
        tap(((ViewGroup) nav.getChildAt(nav.getChildCount() - 1)).getChildAt(3));
        assertTrue(host.runUntil(() -> banner.getVisibility() == View.VISIBLE, 10000));
        tap(banner);
        Activity warning = await(OffenseWarningActivity.class);
        // The acknowledgement is checked on the server by rereading the user's record until the
        // warning's status is 1.
        assertTrue(host.runUntil(() -> own().getAsJsonObject("warning").get("status").getAsInt() == 1, 10000));
        tap(warning.findViewById(ResourceIds.iv_close));
        // Closing the warning must return to the very same MainActivity instance.
        assertTrue(host.runUntil(() -> host.top() == main, 5000));
    }

    /** Nothing routes here while BaseActivity.isUnderReview() answers false; opened as the routes would open it. */
    @Test
    public void waitForReviewCountsDownAndLeavesOnceTheAccountIsActive() throws Exception {
        host.signInCompleteUser();
        Activity wait = host.launch(WaitForCheckActivity.class, new Intent(AppHost.app(), WaitForCheckActivity.class));
        TextView time = wait.findViewById(ResourceIds.tv_time);
        // the countdown ticks each second of the app's clock
        assertTrue(time.getText().toString(), host.runUntil(() -> time.getText().toString().startsWith("23:59:5"), 10000));
        // Cycles the last launched screen through pause, stop, start and resume; after the resume
        // the account, active on the backend, lets it move on to main.
        host.screens.get(host.screens.size() - 1).pause().stop().start().resume();
        await(MainActivity.class);
    }

    /** A call as the app makes it, for what the sign-up location step would have saved. */
    private static void post(String path, String json) throws Exception {
        // The URL is the backend base plus the path, and the Authorization header carries the ID
        // token the app holds, as the app sends it.
        Request request = new Request.Builder().url(AppHost.backend().baseUrl() + path).header("Authorization", "Bearer " + AppGlobal.getUserIdToken())
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        // The response is closed unread, so a failing status goes unnoticed and only an IO error
        // throws.
        new OkHttpClient().newCall(request).execute().close();
    }

    /**
     * Reads the signed-in user's own record and returns its data object; an IO error is rethrown
     * unchecked so it can escape a predicate lambda.
     */
    private static JsonObject own() {
        Request request = new Request.Builder().url(AppHost.backend().baseUrl() + "v3/user/own/" + AppGlobal.getUserAccount())
                .header("Authorization", "Bearer " + AppGlobal.getUserIdToken()).build();
        try (Response r = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject().getAsJsonObject("data");
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * closeAll comes first so the splash starts with no earlier screen on top.
     */
    private void restart() {
        host.closeAll();
        host.launch(SplashActivity.class, null);
    }

    private Activity await(Class<? extends Activity> cls) {
        // Waits up to 20000 ms for an activity of cls on top; the failure message lists every
        // screen reached so far.
        assertTrue(host.reached.toString(), host.runUntil(() -> cls.isInstance(host.top()), 20000));
        return host.top();
    }

    private void tap(View v) {
        // Runs 600 ms first because the app drops a tap within 500 ms of the last one.
        host.run(600);
        v.performClick();
    }
}
