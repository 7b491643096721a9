/*
 * Exercises the settings screens as a signed-in user would, tapping rows and switches and then
 * reading back what StubBackend holds. The read-back goes through authorized OkHttp calls or the
 * backend's kept call log. Tests cover appearance, distance units and notifications; invisible
 * mode and privacy items; the hide-me dialog; premium gating for a male account; linking Google
 * and signing out; help and mail intents; and language change. Helpers share a pattern: tap waits
 * out the app's fast-click window, await and leave poll host.top() for the expected screen, and
 * server, post and call send the current ID token as a bearer header.
 */
package co.lorsalin.hookup.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.view.ViewGroup;
import android.widget.Switch;
import androidx.recyclerview.widget.RecyclerView;
import app.res.ResourceIds;
import app.res.StringIds;
import app.util.ResourceUtils;
import backend.StubBackend;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.WebNormalActivity;
import co.lorsalin.hookup.host.AppHost;
import co.lorsalin.hookup.module.guide.GuideStartActivity;
import co.lorsalin.hookup.module.info.InfoActivity;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.module.pay.view.PayActivity;
import co.lorsalin.hookup.module.pay.view.PayPlanBActivity;
import co.lorsalin.hookup.module.setting.view.MeasurementUnitsActivity;
import co.lorsalin.hookup.module.setting.view.NotificationsActivity;
import co.lorsalin.hookup.module.setting.view.SendUsFeedbackActivity;
import co.lorsalin.hookup.module.setting.view.SettingAccountActivity;
import co.lorsalin.hookup.module.setting.view.SettingActivity;
import co.lorsalin.hookup.module.setting.view.SettingAppearanceItemEditActivity;
import co.lorsalin.hookup.module.setting.view.SettingFAQActivity;
import co.lorsalin.hookup.module.setting.view.SettingInvisibleModeActivity;
import co.lorsalin.hookup.module.setting.view.SettingLanguageActivity;
import co.lorsalin.hookup.module.setting.view.SettingPrivacyAndSecurityActivity;
import co.lorsalin.hookup.module.setting.view.SettingPrivacyItemEditActivity;
import co.lorsalin.hookup.service.UserOpService;
import co.lorsalin.hookup.widgets.custom.CommonItemLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Settings, opened from the Me tab, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * A new AppHost per test instance, closed in tearDown.
     */
    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        // Theme and language are reset so that a dark theme or Spanish chosen by one test does not
        // carry into the next.
        AppGlobal.setThemeModeValue(0);
        AppGlobal.setAppLocaleLanguage("system");
        host.closeAll();
    }

    @Test
    public void appearanceUnitsAndNotificationsFromMeTab() throws Exception {
        // Row 1 of the appearance list resolves the theme mode to 1, and after returning, the
        // appearance row shows the dark label.
        SettingActivity settings = openSettings(signIn());
        CommonItemLayout appearance = settings.findViewById(ResourceIds.cil_appearance);
        tap(appearance.findViewById(ResourceIds.layout_item));
        Activity edit = await(SettingAppearanceItemEditActivity.class);
        tap(row(edit, 1));
        assertEquals(1, AppGlobal.getThemeModeResolved());
        leave(edit, settings);
        assertEquals(ResourceUtils.getString(StringIds.dark), appearance.getDesc());

        // Keeps the starting unit so the toggle is checked either way. From 0, the server must end
        // at distanceUnit 1 and the row must contain unit_km; from 1, at 0 with unit_mi.
        int miles = AppGlobal.getDistanceUnitType();
        tapRow(settings, ResourceIds.cil_measurement_unit);
        Activity units = await(MeasurementUnitsActivity.class);
        tap(units.findViewById(ResourceIds.measurement_unit_dis).findViewById(ResourceIds.layout_item));
        leave(units, settings);
        // Waits for the key to exist first: before the upload, get would return null and getAsInt
        // would throw.
        assertTrue(host.runUntil(() -> server("user/config").has("distanceUnit"), 15000));
        assertEquals(1 - miles, server("user/config").get("distanceUnit").getAsInt());
        String unit = ResourceUtils.getString(miles == 0 ? StringIds.unit_km : StringIds.unit_mi);
        assertTrue(((CommonItemLayout) settings.findViewById(ResourceIds.cil_measurement_unit)).getDesc().contains(unit));

        tapRow(settings, ResourceIds.cil_notification);
        Activity notes = await(NotificationsActivity.class);
        Switch matches = notes.findViewById(ResourceIds.switch_setting_new_matches);
        tap(matches);
        leave(notes, settings);
        // Compared with the switch's final checked state, 1 or 0, rather than a fixed value, so
        // the test holds whatever the switch started at.
        assertTrue(host.runUntil(() -> server("user/config").get("enabledMatchNotice").getAsInt() == (matches.isChecked() ? 1 : 0), 15000));
    }

    @Test
    public void invisibleModeAndPrivacyReachServer() throws Exception {
        SettingActivity settings = openSettings(signIn());
        tapRow(settings, ResourceIds.cil_invisible_mode);
        Activity invisible = await(SettingInvisibleModeActivity.class);
        // Row 2 in the age privacy list must make the server's AGE entry 2.
        tapRow(invisible, ResourceIds.cil_age);
        Activity item = await(SettingPrivacyItemEditActivity.class);
        tap(row(item, 2));
        leave(item, invisible);
        assertTrue(host.runUntil(() -> server("user/privacy/config/details").get("AGE").getAsInt() == 2, 15000));
        // Tapping switch_hide_vip must turn the server's HIDE_ELITE to 1.
        tap(invisible.findViewById(ResourceIds.switch_hide_vip));
        assertTrue(host.runUntil(() -> server("user/privacy/config/details").get("HIDE_ELITE").getAsInt() == 1, 15000));
        leave(invisible, settings);

        tapRow(settings, ResourceIds.cil_privacy_and_security);
        Activity privacy = await(SettingPrivacyAndSecurityActivity.class);
        // Both switches are tapped before one wait. That wait needs enableHideProfile in
        // user/config and SENSITIVE_CONTENT in the privacy details both at 1.
        tap(privacy.findViewById(ResourceIds.switch_setting_hide_my_profile));
        tap(privacy.findViewById(ResourceIds.switch_sensitive));
        assertTrue(host.runUntil(() -> server("user/config").get("enableHideProfile").getAsInt() == 1
                && server("user/privacy/config/details").get("SENSITIVE_CONTENT").getAsInt() == 1, 15000));
    }

    @Test
    public void hideMeFromMoreOptionsHidesTheProfile() throws Exception {
        signIn();
        // Opened directly rather than from the Me tab. The hide-my-profile switch starts checked,
        // meaning the profile is shown.
        Activity privacy = host.launch(SettingPrivacyAndSecurityActivity.class, null);
        Switch show = privacy.findViewById(ResourceIds.switch_setting_hide_my_profile);
        assertTrue(show.isChecked());
        tapRow(privacy, ResourceIds.cil_more_options);
        // The more-options row opens a dialog, taken as the latest one, whose tv_hide_me entry
        // hides the profile.
        tap(ShadowDialog.getLatestDialog().findViewById(ResourceIds.tv_hide_me));
        assertTrue(host.runUntil(() -> server("user/config").has("enableHideProfile")
                && server("user/config").get("enableHideProfile").getAsInt() == 1, 15000));
        // Once the server holds enableHideProfile 1, the switch on the open screen must be
        // unchecked too.
        assertFalse(show.isChecked());
    }

    @Test
    public void privacyChoiceNeedsPremiumForMen() throws Exception {
        signIn();
        // Sets genders to 2 on the server and refetches the own profile; after that,
        // isLevelOneOrFemale must be false, so the gated choices below apply.
        post("user/partial/" + AppGlobal.getUserAccount(), "{\"genders\":2}");
        UserOpService.startFetchOwnUserInfo(AppHost.app(), true);
        assertTrue(host.runUntil(() -> !AppGlobal.isLevelOneOrFemale(), 15000));
        Activity invisible = host.launch(SettingInvisibleModeActivity.class, null);
        tapRow(invisible, ResourceIds.cil_online_status);
        Activity item = await(SettingPrivacyItemEditActivity.class);
        // Row 1 of the online-status list must open PayActivity or PayPlanBActivity; finishing it
        // must bring back the item list.
        tap(row(item, 1));
        assertTrue(host.runUntil(() -> host.top() instanceof PayActivity || host.top() instanceof PayPlanBActivity, 15000));
        host.top().finish();
        assertTrue(host.runUntil(() -> host.top() == item, 15000));
        leave(item, invisible);
        Switch hideElite = invisible.findViewById(ResourceIds.switch_hide_vip);
        tap(hideElite);
        assertTrue(host.runUntil(() -> host.top() instanceof PayActivity || host.top() instanceof PayPlanBActivity, 15000));
        host.top().finish();
        assertTrue(host.runUntil(() -> host.top() == invisible, 15000));
        // Leaving the pay screen without paying leaves the hide-vip switch unchecked.
        assertFalse(hideElite.isChecked());
        // One more second lets a stray upload arrive. A sum of 0 for ONLINE_STATUS and HIDE_ELITE
        // shows neither changed, and the local privacy config must agree.
        host.run(1000);
        JsonObject privacy = server("user/privacy/config/details");
        assertEquals(0, privacy.get("ONLINE_STATUS").getAsInt() + privacy.get("HIDE_ELITE").getAsInt());
        assertEquals(0, AppGlobal.getPrivacyConfig().getONLINE_STATUS());
    }

    @Test
    public void accountLinksGoogleThenSignsOut() throws Exception {
        SettingActivity settings = openSettings(signIn());
        String uid = AppGlobal.getUserAccount();
        tapRow(settings, ResourceIds.cil_account);
        Activity account = await(SettingAccountActivity.class);
        View signOut = account.findViewById(ResourceIds.cil_sign_out);
        // Sign-out stays hidden until the account is linked.
        assertEquals(View.GONE, signOut.getVisibility());
        tapRow(account, ResourceIds.cil_link_my_account);
        // Linking must log a user/update/channel call for this uid, after which sign-out is shown.
        assertTrue(host.runUntil(() -> kept(uid).contains("user/update/channel"), 15000));
        assertEquals(View.VISIBLE, signOut.getVisibility());
        tap(signOut.findViewById(ResourceIds.layout_item));
        // Signing out must end on GuideStartActivity, with settings and account finishing, a
        // logout call logged and AppGlobal reporting logged out.
        assertTrue(host.reached.toString(), host.runUntil(() -> host.top() instanceof GuideStartActivity, 15000));
        assertTrue(settings.isFinishing() && account.isFinishing());
        assertTrue(kept(uid).contains("logout"));
        assertFalse(AppGlobal.isLoggedIn());
    }

    @Test
    public void helpPagesOpenWebAndMail() throws Exception {
        MainActivity main = signIn();
        SettingActivity settings = openSettings(main);
        tapRow(settings, ResourceIds.cil_faq);
        Activity faq = await(SettingFAQActivity.class);
        tapRow(faq, ResourceIds.cil_terms);
        Activity web = await(WebNormalActivity.class);
        // The terms row opens WebNormalActivity with a url extra ending in terms.html.
        assertTrue(web.getIntent().getStringExtra("url").endsWith("terms.html"));
        leave(web, faq);
        leave(faq, settings);
        leave(settings, main);

        // Info and feedback are reached from the main screen, not from settings.
        tap(main.findViewById(ResourceIds.tv_info));
        Activity info = await(InfoActivity.class);
        tap(info.findViewById(ResourceIds.layout_contact_us));
        // peekNextStartedActivity reads the started intent without removing it. Contact us must be
        // an ACTION_SENDTO to the support_email address.
        Intent mail = shadowOf(info).peekNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + ResourceUtils.getString(StringIds.support_email), mail.getDataString());
        leave(info, main);

        tap(main.findViewById(ResourceIds.tv_send_us_feedback));
        Activity feedback = await(SendUsFeedbackActivity.class);
        tapRow(feedback, ResourceIds.cil_general_question);
        mail = shadowOf(feedback).peekNextStartedActivity();
        // The general-question row starts a mail intent whose subject is the general_question
        // string.
        assertEquals(ResourceUtils.getString(StringIds.general_question), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void languageChoiceRestartsMainAndReachesServer() throws Exception {
        MainActivity main = signIn();
        String uid = AppGlobal.getUserAccount();
        Activity language = host.launch(SettingLanguageActivity.class, null);
        // Row 2 of the language list, confirmed with the top-bar layout_left, sets the locale to
        // es. A new MainActivity replaces main, which finishes.
        tap(row(language, 2));
        tap(language.findViewById(ResourceIds.layout_left));
        assertTrue(host.runUntil(() -> host.top() instanceof MainActivity && host.top() != main, 15000));
        assertTrue(main.isFinishing());
        assertEquals("es", AppGlobal.getAppLocaleLanguage());
        // kept formats a call with a language body as path:language, so this upload reads
        // user/update/language:es.
        assertTrue(host.runUntil(() -> kept(uid).contains("user/update/language:es"), 15000));
    }

    // ---- helpers

    private MainActivity signIn() throws Exception {
        // Signs out of Firebase and clears local data before signing in, so each test starts from
        // a freshly made complete user.
        FirebaseAuth.getInstance().signOut();
        AppGlobal.resetUserData();
        return host.signInCompleteUser();
    }

    /** Me tab, then its settings row, as a user does. */
    private SettingActivity openSettings(MainActivity main) throws Exception {
        // The tab items are the cbn bar's last child, and the Me tab is item index 4; the settings
        // row is tapped once that tab shows it.
        ViewGroup nav = main.findViewById(ResourceIds.cbn);
        ViewGroup items = (ViewGroup) nav.getChildAt(nav.getChildCount() - 1);
        tap(items.getChildAt(4));
        assertTrue(host.runUntil(() -> visible(main.findViewById(ResourceIds.tv_settings)), 15000));
        tap(main.findViewById(ResourceIds.tv_settings));
        return await(SettingActivity.class);
    }

    private static boolean visible(View v) {
        // isShown also requires every ancestor to be visible, so a view inside a hidden tab counts
        // as not visible.
        return v != null && v.isShown();
    }

    private void tapRow(Activity a, int id) {
        // Settings rows take the tap on their inner layout_item view, not on the row itself.
        tap(((View) a.findViewById(id)).findViewById(ResourceIds.layout_item));
    }

    /** Taps after the app's fast-click window has passed. */
    private void tap(View v) {
        // Waits 550 ms of app time before each click. performClick returns false when no click
        // listener is set, but a CompoundButton such as a Switch still toggles, so it is accepted
        // either way.
        host.run(550);
        assertTrue(v.performClick() || v instanceof CompoundButton);
    }

    private View row(Activity a, int i) {
        RecyclerView list = a.findViewById(ResourceIds.recycler_view);
        // Scrolls first, then waits until position i is laid out and has a view holder to return.
        list.scrollToPosition(i);
        assertTrue(host.runUntil(() -> list.findViewHolderForAdapterPosition(i) != null, 5000));
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T await(Class<T> cls) {
        // host.reached is the failure message, so a timed-out wait shows which screens were
        // reached.
        assertTrue(host.reached.toString(), host.runUntil(() -> cls.isInstance(host.top()), 15000));
        return (T) host.top();
    }

    /** Leaves a screen by its top-bar back button; the host hands its result to the screen below. */
    private void leave(Activity a, Activity below) {
        View back = a.findViewById(ResourceIds.layout_left);
        // Screens without a layout_left back button fall back to onBackPressed. Either way, below
        // must be on top again within 15 s.
        if (back != null) tap(back); else a.onBackPressed();
        assertTrue(host.runUntil(() -> host.top() == below, 15000));
    }

    private static JsonObject server(String path) {
        try {
            // A GET under the v3 prefix that returns the response's data object. Failures become
            // AssertionError so the method can run inside a lambda.
            return call(new Request.Builder().url(AppHost.backend().baseUrl() + "v3/" + path).get()).getAsJsonObject("data");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void post(String path, String json) throws Exception {
        // The response is parsed by call and then dropped; only exceptions surface.
        call(new Request.Builder().url(AppHost.backend().baseUrl() + "v3/" + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json)));
    }

    private static JsonObject call(Request.Builder b) throws Exception {
        // The request carries the current ID token as a bearer header. try-with-resources closes
        // the response after its body is read as a JSON object.
        Request r = b.header("Authorization", "Bearer " + AppGlobal.getUserIdToken()).build();
        try (Response response = new OkHttpClient().newCall(r).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** The calls the backend stand-in kept for the account, as "path" and "path:language". */
    @SuppressWarnings("unchecked")
    private static String kept(String uid) {
        try {
            Field accts = StubBackend.class.getDeclaredField("accts");
            accts.setAccessible(true);
            // The account is looked up by a uid the caller captured earlier, since after sign-out
            // AppGlobal no longer holds it.
            Object acct = ((Map<String, Object>) accts.get(AppHost.backend())).get(uid);
            Field kept = acct.getClass().getDeclaredField("kept");
            kept.setAccessible(true);
            StringBuilder s = new StringBuilder();
            synchronized (AppHost.backend()) {
                for (JsonObject o : (List<JsonObject>) kept.get(acct)) {
                    s.append(o.get("path").getAsString());
                    // A JSON null or primitive body counts as empty, so only a language key in an
                    // object body is appended. For example, path user/update/language with
                    // language es gives user/update/language:es.
                    JsonObject body = o.get("body").isJsonObject() ? o.getAsJsonObject("body") : new JsonObject();
                    if (body.has("language")) s.append(':').append(body.get("language").getAsString());
                    // One line per call, so a contains check cannot match across two entries'
                    // text.
                    s.append('\n');
                }
            }
            return s.toString();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
