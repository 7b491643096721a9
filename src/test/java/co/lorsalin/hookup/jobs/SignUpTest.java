/*
 * Runs registration under Robolectric from SplashActivity through the start screen and the sign-up
 * steps, checking what the server records and how the app responds. One test walks gender,
 * looking-for, age, photo, verification and location and notification access to MainActivity, then
 * reads the stored profile back. Others check that a Google account returns to its profile, that
 * an under-age entry is refused, and that a second Get started keeps the same account. Each test
 * begins with local data reset and Firebase signed out and ends with all screens closed. Helpers
 * tap after a delay and poll host.top() for the expected screen.
 */
package co.lorsalin.hookup.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import app.res.ResourceIds;
import app.res.StringIds;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.camera.EditPhotoActivity;
import co.lorsalin.hookup.host.AppHost;
import co.lorsalin.hookup.module.guide.GuideStartActivity;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.module.pay.view.PayPlanBActivity;
import co.lorsalin.hookup.module.register.view.RegisterAgeActivity;
import co.lorsalin.hookup.module.register.view.RegisterGenderActivity;
import co.lorsalin.hookup.module.register.view.RegisterLocationAccessActivity;
import co.lorsalin.hookup.module.register.view.RegisterLookingForActivity;
import co.lorsalin.hookup.module.register.view.RegisterNotificationAccessActivity;
import co.lorsalin.hookup.module.register.view.RegisterPhotoOrVoiceActivity;
import co.lorsalin.hookup.module.splash.SplashActivity;
import co.lorsalin.hookup.module.verification.view.VerificationActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.nio.file.Files;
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

/** Jobs 2 and 3: sign in from the start screen and go through the sign-up steps to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    private final AppHost host = new AppHost();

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
    public void getStartedThenEverySignUpStepReachesMain() throws Exception {
        // Notifications are reported disabled before the flow starts; the notification-access step
        // is awaited further on.
        shadowOf((NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        // Reaches the age step with 30 typed, then confirms the dialog that follows with its
        // positive button.
        toAge("30");
        tap(okButton());

        Activity photo = await(RegisterPhotoOrVoiceActivity.class);
        tap(photo.findViewById(ResourceIds.card_view_1));
        // Camera roll starts a picker. The test writes a seeded server image to the cache as
        // pick.png and returns its file Uri as the picker's result.
        tap(ShadowDialog.getLatestDialog().findViewById(ResourceIds.layout_choose_from_camera_roll));
        host.run(300);
        File image = new File(AppHost.app().getCacheDir(), "pick.png");
        try (Response r = get("files/seed_seed1_0.png")) {
            Files.write(image.toPath(), r.body().bytes());
        }
        shadowOf(photo).receiveResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(image)));
        Activity edit = await(EditPhotoActivity.class);
        tap(edit.findViewById(ResourceIds.iv_confirm));
        View next = photo.findViewById(ResourceIds.tv_continue);
        // Waits up to 20 s for the photo screen to be on top again with continue visible, after
        // the edited photo is confirmed.
        assertTrue(host.runUntil(() -> host.top() == photo && next.getVisibility() == View.VISIBLE, 20000));
        tap(next);

        Activity verification = await(VerificationActivity.class);
        tap(verification.findViewById(ResourceIds.layout_skip));
        Activity location = await(RegisterLocationAccessActivity.class);
        tap(location.findViewById(ResourceIds.tv_allow));
        // The permission is granted on the shadow application, and the result callback is called
        // directly with request code 1 and a granted result.
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        location.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        Activity notify = await(RegisterNotificationAccessActivity.class);
        tap(notify.findViewById(ResourceIds.tv_allow));
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        notify.onRequestPermissionsResult(1, new String[]{Manifest.permission.POST_NOTIFICATIONS}, new int[]{PackageManager.PERMISSION_GRANTED});
        await(MainActivity.class);
        // A new unpaid man is offered the first discount over the main screen, its subscriber avatars swapping.
        Activity offer = await(PayPlanBActivity.class);
        assertTrue(host.runUntil(() -> offer.findViewById(ResourceIds.upgrade_layout).isShown(), 20000));
        // Three seconds of app time run before the offer is closed with iv_close.
        host.run(3000);
        tap(offer.findViewById(ResourceIds.iv_close));
        await(MainActivity.class);

        // the device's fix reaches the server in the background, after the step has moved on
        assertTrue(host.runUntil(() -> Math.abs(latitude() - 40.7128) < 0.01, 10000));
        JsonObject own = own();
        // The stored profile matches the choices: gender 2 for man, likeGenders [1] for woman, age
        // 30, one photo, latitude within 0.01 of 40.7128, and verifiedStatus 4.
        assertEquals(2, own.get("gender").getAsInt());
        assertEquals("[1]", own.get("likeGenders").toString());
        assertEquals(30, own.get("age").getAsInt());
        assertEquals(1, own.getAsJsonArray("photos").size());
        assertEquals(40.7128, own.get("lat").getAsDouble(), 0.01);
        assertEquals(4, own.get("verifiedStatus").getAsInt());
    }

    @Test
    public void googleAccountComesBackToItsProfile() throws Exception {
        toSignIn();
        // The first Google sign-in makes a new account, which stops at the gender step.
        tap(host.top().findViewById(ResourceIds.layout_btn_google));
        await(RegisterGenderActivity.class);
        String uid = AppGlobal.getUserAccount();
        // Completes the profile on the server instead: a birthday 30 × 365 days back
        // (946,080,000,000 ms), gender 2, liked gender 1, a position, a photo and a verification
        // image.
        post("v3/user/partial/" + uid, "{\"birthday\":\"" + (System.currentTimeMillis() - 30L * 365 * 86400000L)
                + "\",\"genders\":2,\"likedGenders\":[1],\"geo\":{\"lat\":40.72,\"lng\":-74.0},\"photos\":[{\"url\":\"seed_seed3_0.png\"}],\"verifyImage\":{\"url\":\"seed_seed3_0.png\",\"hasFace\":1}}");
        // Closing the screens and repeating the signed-out setup drop local state. Only the server
        // record can then send the second sign-in straight to MainActivity with the same uid and
        // gender 2.
        host.closeAll();
        signedOut();
        toSignIn();
        tap(host.top().findViewById(ResourceIds.layout_btn_google));
        await(MainActivity.class);
        assertEquals(uid, AppGlobal.getUserAccount());
        assertEquals(2, AppGlobal.getUserGender());
    }

    @Test
    public void underAgeIsRefusedAndTheStepStays() throws Exception {
        // Age 16 is confirmed; then the test waits for a showing dialog whose message is
        // dlg_age_illegal_info, and the age screen must still be on top.
        Activity age = toAge("16");
        tap(okButton());
        String refused = AppHost.app().getString(StringIds.dlg_age_illegal_info);
        assertTrue(host.runUntil(() -> {
            TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            return ShadowDialog.getLatestDialog().isShowing() && message != null && refused.equals(message.getText().toString());
        }, 10000));
        assertEquals(age, host.top());
        try (Response r = get("v3/user/own/" + AppGlobal.getUserAccount())) {
            String body = r.body().string();
            // The body is checked as text for code 1010.
            assertTrue(body, body.contains("\"code\":1010"));
        }
    }

    @Test
    public void getStartedTwiceKeepsOneAccount() {
        toSignIn();
        tap(host.top().findViewById(ResourceIds.layout_btn_get_start));
        await(RegisterGenderActivity.class);
        // The first uid is kept; after local data is cleared, the second Get started must land on
        // this same account.
        String uid = AppGlobal.getUserAccount();
        // The app's local data is gone while Firebase keeps its user (as the app's own resets on an age refusal do).
        host.closeAll();
        AppGlobal.resetUserData();
        toSignIn();
        tap(host.top().findViewById(ResourceIds.layout_btn_get_start));
        await(RegisterGenderActivity.class);
        assertEquals(uid, AppGlobal.getUserAccount());
    }

    /** From the start screen's "Get started" through gender and looking-for to the age step, with an age typed in. */
    private Activity toAge(String years) {
        toSignIn();
        tap(host.top().findViewById(ResourceIds.layout_btn_get_start));
        Activity gender = await(RegisterGenderActivity.class);
        View next = gender.findViewById(ResourceIds.tv_continue);
        // Continue stays hidden until a gender is picked; choosing man shows it, and a check mark
        // appears on that row.
        assertTrue("continue before a choice", next.getVisibility() != View.VISIBLE);
        tap(gender.findViewById(ResourceIds.cil_man).findViewById(ResourceIds.layout_item));
        assertTrue("continue after a choice", next.isShown());
        assertTrue("check mark on the choice", gender.findViewById(ResourceIds.cil_man).findViewById(ResourceIds.iv_right_check_mark).isShown());
        tap(next);
        Activity lookingFor = await(RegisterLookingForActivity.class);
        tap(lookingFor.findViewById(ResourceIds.cil_woman).findViewById(ResourceIds.layout_item));
        tap(lookingFor.findViewById(ResourceIds.tv_continue));
        Activity age = await(RegisterAgeActivity.class);
        ((EditText) age.findViewById(ResourceIds.et_age)).setText(years);
        tap(age.findViewById(ResourceIds.tv_continue));
        return age;
    }

    /** The confirm button of the dialog on top. */
    private static View okButton() {
        // Takes the most recent dialog and casts it to AlertDialog to reach its positive button; a
        // dialog of another type fails the cast.
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
    }

    private void toSignIn() {
        // With the user signed out, SplashActivity must lead to GuideStartActivity, the start
        // screen.
        host.launch(SplashActivity.class, null);
        await(GuideStartActivity.class);
    }

    private Activity await(Class<? extends Activity> cls) {
        // Waits up to 20 s and reports host.reached on a timeout.
        assertTrue(host.reached.toString(), host.runUntil(() -> cls.isInstance(host.top()), 20000));
        return host.top();
    }

    /** A tap, after the app's fast-click window has passed. */
    private void tap(View v) {
        // 600 ms of app time before each click; the result of performClick is not checked here.
        host.run(600);
        v.performClick();
    }

    private static Response get(String path) throws Exception {
        // Callers must close the returned Response, as each one does with try-with-resources.
        return new OkHttpClient().newCall(new Request.Builder().url(AppHost.backend().baseUrl() + path)
                .header("Authorization", "Bearer " + AppGlobal.getUserIdToken()).build()).execute();
    }

    private static void post(String path, String json) throws Exception {
        // The response is closed at once, and its status and body are ignored.
        new OkHttpClient().newCall(new Request.Builder().url(AppHost.backend().baseUrl() + path).header("Authorization", "Bearer " + AppGlobal.getUserIdToken())
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build()).execute().close();
    }

    private static JsonObject own() throws Exception {
        try (Response r = get("v3/user/own/" + AppGlobal.getUserAccount())) {
            // Returns the data object of the current account's own-profile response.
            return JsonParser.parseString(r.body().string()).getAsJsonObject().getAsJsonObject("data");
        }
    }

    /** The latitude the server holds for the user, NaN while it has none. */
    private static double latitude() {
        try {
            JsonObject own = own();
            // A missing or null lat gives NaN, and Math.abs(NaN - 40.7128) < 0.01 is false, so the
            // wait keeps polling until the server holds a latitude.
            return own.has("lat") && !own.get("lat").isJsonNull() ? own.get("lat").getAsDouble() : Double.NaN;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
