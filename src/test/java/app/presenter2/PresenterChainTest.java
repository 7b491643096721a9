/*
 * Runs one presenter call end to end against the running backend. The test signs in anonymously
 * with Firebase and sends that ID token to the backend's login directly over OkHttp. It then has
 * RelationsListPresenter fetch the users who liked the new account and checks the parsed list on
 * the view. Finally it repeats the fetch with a session token the backend never issued and expects
 * code 1001. Between steps, await drives the Robolectric main looper so that replies delivered
 * there reach the view.
 */
package app.presenter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.presenter.callback.RelationWindowCallback;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.entity.request.GetRelationsListRequest;
import co.lorsalin.hookup.entity.response.RelationWindowListResponse;
import co.lorsalin.hookup.entity.response.UserInfoV3Response;
import co.lorsalin.hookup.host.AppHost;
import com.google.firebase.auth.FirebaseAuth;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A presenter's call through ApiClientHolder, ApiService and ResponseParser to the backend and back to its view. */
@RunWith(RobolectricTestRunner.class)
public class PresenterChainTest {
    /**
     * Records the last list loaded and the last error code; both error callbacks write errorCode,
     * so the test holds whichever one the presenter uses.
     */
    static class View implements RelationWindowCallback {
        RelationWindowListResponse loaded;
        int errorCode;

        @Override public void showLoading() {}
        @Override public void hideLoading() {}
        @Override public void onRequestFailed(int code, String msg) { errorCode = code; }
        @Override public void onRequestError(int code, String msg) { errorCode = code; }
        @Override public void onRelationWindowListLoaded(RelationWindowListResponse r, GetRelationsListRequest q) { loaded = r; }
    }

    @Test
    public void parsedResultReachesTheViewAndServerErrorCodeReachesOnRequestError() throws Exception {
        // The base URL ends in a slash, so paths such as "v3/login" are appended directly.
        String base = AppHost.backend().baseUrl();
        String token = FirebaseAuth.getInstance().signInAnonymously().getResult().getUser().getIdToken(false).getResult().getToken();
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(base + "v3/login")
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"idToken\":\"" + token + "\"}")).build()).execute()) {
            // The backend must have accepted the login with code 200 before the presenter is used.
            assertTrue(r.body().string().contains("\"code\":200"));
        }
        View view = new View();
        RelationsListPresenter presenter = new RelationsListPresenter(view);
        GetRelationsListRequest request = new GetRelationsListRequest();
        request.setType(20);
        request.setToMe(1);
        request.setStatus(1);
        // A page size of 20 is larger than the three users expected, so they all come back in one
        // page.
        request.setPageSize(20);

        // The seeded users who like everyone are "into me" for a new account.
        presenter.fetchRelations(request);
        // Waiting for either outcome lets a server error fail at the next assertion instead of
        // running out the timeout.
        await(() -> view.loaded != null || view.errorCode != 0);
        assertEquals(0, view.errorCode);
        assertEquals(3, view.loaded.getCount());
        StringBuilder names = new StringBuilder();
        for (UserInfoV3Response u : view.loaded.getShopWindowItems()) names.append(u.getUserName()).append(' ');
        assertTrue(names.toString(), names.toString().contains("Emma"));

        // A session the server does not know: its code 1001 reaches the view.
        FirebaseAuth.getInstance().signOut();
        // After the Firebase sign-out, the app's stored token is replaced with one the backend
        // does not know.
        AppGlobal.setUserIdToken("expired-session");
        // Only loaded is cleared; errorCode is still 0 from the first run, so the wait ends on the
        // new reply.
        view.loaded = null;
        presenter.fetchRelations(request);
        await(() -> view.loaded != null || view.errorCode != 0);
        assertEquals(1001, view.errorCode);
    }

    /**
     * Polls for up to 10 seconds. Each pass advances the main looper by 20 ms and sleeps 20 ms of
     * real time so background replies can post. The final assert turns a timeout into a failure.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
