/*
 * Drives the signed-in app under Robolectric along two paths. First, FCM messages given to
 * MyFirebaseMessagingService open the match screen only when addressed to the current account, and
 * a notification launch through SplashActivity selects a main tab. Second, FetchService,
 * LocationService, UploadMediaService and FetchIPService carry settings, the push token and
 * positions between the app and StubBackend. Each test sets up state, starts a service or delivers
 * a message, then polls the server or AppGlobal with host.runUntil. Screens are closed in
 * tearDown.
 */
package co.lorsalin.hookup.jobs;

import static co.lorsalin.hookup.jobs.PayTest.call;
import static co.lorsalin.hookup.jobs.PayTest.own;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import androidx.viewpager.widget.ViewPager;
import app.res.ResourceIds;
import backend.StubBackend;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.entity.request.UpdateUserInfoPartRequest;
import co.lorsalin.hookup.host.AppHost;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.module.profile.view.ProfileActivity;
import co.lorsalin.hookup.module.splash.SplashActivity;
import co.lorsalin.hookup.push.MyFirebaseMessagingService;
import co.lorsalin.hookup.service.FetchIPService;
import co.lorsalin.hookup.service.FetchService;
import co.lorsalin.hookup.service.LocationService;
import co.lorsalin.hookup.service.RelationService;
import co.lorsalin.hookup.service.UploadMediaService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Push routing and the background services' server calls. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own AppHost and closes its
     * own screens.
     */
    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        // Runs after a failing test as well, so no screen is left open for the next one.
        host.closeAll();
    }

    @Test
    public void matchPushOpensTheMatchAndATappedNotificationRoutesToItsTab() throws Exception {
        host.signInCompleteUser();
        String me = AppGlobal.getUserAccount();
        // a match sync presents a new, unseen match: the main screen's first sync (2 s after it
        // starts) comes before the like, and the match is marked seen before any later one
        long start = SystemClock.uptimeMillis();
        // Fails the test if runUntil reports false, here after 20 s without two seconds of uptime
        // passing.
        assertTrue(host.runUntil(() -> SystemClock.uptimeMillis() > start + 2000, 20000));
        RelationService.startLike(AppHost.app(), "seed1");
        // The like is confirmed by finding seed1 in the server's type 10 relations before any push
        // is delivered.
        assertTrue(host.runUntil(() -> relation(10).contains("seed1"), 10000));
        call("v3/user/relations/read", "{\"uid\":\"seed1\",\"type\":10}");

        MyFirebaseMessagingService fcm = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // cUid names the addressee, so a push for another account must not open ProfileActivity;
        // 1.5 s gives a wrongly opened screen time to appear.
        fcm.onMessageReceived(push("user.matched", "someone-else"));
        host.run(1500);
        assertFalse(host.reached.toString(), host.reached.contains("ProfileActivity"));
        fcm.onMessageReceived(push("user.matched", me));
        assertTrue(host.reached.toString(), host.runUntil(() -> host.top() instanceof ProfileActivity, 10000));
        Intent match = host.top().getIntent();
        assertEquals(11, match.getIntExtra("type", 0));
        assertEquals("seed1", match.getStringExtra("im_name"));

        // Closing every screen makes the next launch start from SplashActivity, carrying the push
        // type in the message extra as a tapped notification would.
        host.closeAll();
        host.launch(SplashActivity.class, new Intent().putExtra("message", "user.visitor"));
        assertTrue(host.reached.toString(), host.runUntil(() -> host.top() instanceof MainActivity, 20000));
        Activity main = host.top();
        // The user.visitor message must select page index 2 of the main ViewPager within 5 s.
        assertTrue(host.runUntil(() -> ((ViewPager) main.findViewById(ResourceIds.view_pager)).getCurrentItem() == 2, 5000));
    }

    @Test
    public void backgroundServicesCarryStateBetweenAppAndServer() throws Exception {
        host.signInCompleteUser();
        // A setting changed on the server (another device) reaches the app through FetchService.
        call("v3/user/config", "{\"enabledImNotice\":0}");
        FetchService.startUserConfig(AppHost.app());
        // Becomes false once FetchService has applied the server's enabledImNotice of 0.
        assertTrue(host.runUntil(() -> !AppGlobal.isNotifyMessageEnabled(), 10000));

        // A new push token goes to the server with the device info.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("fcm-test-token");
        // kept reads the calls StubBackend recorded for this account; the token must show up in a
        // device/info call.
        assertTrue(host.runUntil(() -> kept("device/info").contains("fcm-test-token"), 10000));

        // A location fix is geocoded and uploaded as the selected place; the place list comes back.
        System.setProperty("stub.location", "34.0522,-118.2437");
        try {
            // Fine location is granted and forceLocationUpload raised before LocationService
            // starts, so this reading takes the upload path.
            shadowOf(AppHost.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            LocationService.forceLocationUpload = true;
            AppHost.app().startService(new Intent(AppHost.app(), LocationService.class));
            assertTrue(host.runUntil(() -> me().has("positionInfo")
                    && "Los Angeles".equals(str(me().getAsJsonObject("positionInfo"), "city")), 15000));
        } finally {
            // Cleared in finally so a timed-out wait does not leave the property or the flag set
            // for later tests.
            System.clearProperty("stub.location");
            LocationService.forceLocationUpload = false;
        }
        FetchService.startLocationInfoList(AppHost.app());
        // An exact == on doubles: the cached latitude must be 34.0522 itself.
        assertTrue(host.runUntil(() -> AppGlobal.getLocationLatCacheDouble() == 34.0522, 10000));

        // A partial update to Brooklyn; the server's city and lat, lat read back as the text
        // "40.6782", show that it arrived.
        UpdateUserInfoPartRequest part = new UpdateUserInfoPartRequest();
        UpdateUserInfoPartRequest.GeoBean geo = new UpdateUserInfoPartRequest.GeoBean();
        geo.setLat(40.6782);
        geo.setLng(-73.9442);
        part.setGeo(geo);
        part.setCity("Brooklyn");
        UploadMediaService.startUpdateUserInfoPart(AppHost.app(), part);
        assertTrue(host.runUntil(() -> "Brooklyn".equals(str(me(), "city")) && "40.6782".equals(str(me(), "lat")), 10000));

        // The IP lookup sends the selected place's position to the user record.
        AppHost.app().startService(new Intent(AppHost.app(), FetchIPService.class));
        // lat moves from 40.6782 back to 34.0522, the selected place from earlier, not the last
        // partial update.
        assertTrue(host.runUntil(() -> "34.0522".equals(str(me(), "lat")), 10000));
    }

    /**
     * Builds the message from a Bundle. The message key holds the push type, and data is a JSON
     * string naming seed1 as the other user and to as cUid. relationCreatedAt is now in seconds.
     */
    private static RemoteMessage push(String type, String to) {
        Bundle b = new Bundle();
        b.putString("from", "fcm");
        b.putString("message", type);
        b.putString("data", "{\"uid\":\"seed1\",\"imUid\":\"seed1\",\"cUid\":\"" + to + "\",\"city\":\"New York\",\"gender\":\"1\","
                + "\"relationCreatedAt\":" + System.currentTimeMillis() / 1000 + "}");
        return new RemoteMessage(b);
    }

    private static String relation(int type) {
        try {
            // Returns the JSON text of up to 50 relations with status 1, for substring checks on a
            // uid; checked exceptions become IllegalStateException so it can run inside a runUntil
            // lambda.
            return call("v3/user/relations/search", "{\"type\":" + type + ",\"status\":1,\"pageSize\":50}").toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject me() {
        try {
            // Wrapped for the same reason: lambdas cannot throw checked exceptions.
            return own();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String str(JsonObject o, String key) {
        // Null when the key is absent or JSON null; numbers come back as their text, so a lat of
        // 40.6782 reads "40.6782".
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    /** What the backend stand-in kept of this user's fire-and-forget calls on a path. */
    private static String kept(String path) {
        try {
            // Reads StubBackend's private accts map, and the current account's kept list, by
            // reflection.
            Field accts = StubBackend.class.getDeclaredField("accts");
            accts.setAccessible(true);
            StubBackend backend = AppHost.backend();
            // Iterates under the backend's monitor, so code locking the same object cannot change
            // the list mid-loop.
            synchronized (backend) {
                Object acct = ((Map<?, ?>) accts.get(backend)).get(AppGlobal.getUserAccount());
                Field kept = acct.getClass().getDeclaredField("kept");
                kept.setAccessible(true);
                StringBuilder sb = new StringBuilder();
                // Keeps entries whose text contains a quote followed by the path, such as
                // "device/info, joined into one string for a contains check.
                for (Object o : (List<?>) kept.get(acct)) if (o.toString().contains("\"" + path)) sb.append(o);
                return sb.toString();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
