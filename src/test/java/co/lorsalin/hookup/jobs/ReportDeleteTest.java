/*
 * Walks the report flow and the account-deletion flow through their screens in Robolectric, then
 * checks the outcome directly on the backend over HTTP. Both tests drive one AppHost field, and
 * the @After step drains it and closes its activities so that leftover requests land before the
 * next sign-in. Reason rows are found by their visible text after a forced layout. server posts
 * with an explicit token, so a query can still use the token captured before the account was
 * deleted.
 */
package co.lorsalin.hookup.jobs;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.res.ResourceIds;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.host.AppHost;
import co.lorsalin.hookup.module.deleteaccount.view.DeleteAccountReasonStep1Activity;
import co.lorsalin.hookup.module.deleteaccount.view.DeleteAccountReasonStep2Activity;
import co.lorsalin.hookup.module.deleteaccount.view.DeleteAccountRecommendedActivity;
import co.lorsalin.hookup.module.guide.GuideStartActivity;
import co.lorsalin.hookup.module.report.view.ReportStep1Activity;
import co.lorsalin.hookup.module.report.view.ReportStep2Activity;
import co.lorsalin.hookup.module.report.view.ReportSuccessActivity;
import co.lorsalin.hookup.module.setting.view.SettingPrivacyAndSecurityActivity;
import com.google.gson.JsonParser;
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

/** Reporting a user and deleting the account. */
@RunWith(RobolectricTestRunner.class)
public class ReportDeleteTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own host.
     */
    private final AppHost host = new AppHost();

    /** Lets the requests this test left running land before the next test signs in. */
    @After
    public void settle() {
        // Runs the host for 2 seconds, then closes every activity it opened.
        host.run(2000);
        host.closeAll();
    }

    @Test
    public void reportWithAReasonOrWithOwnWordsBlocksOnTheServer() throws Exception {
        host.signInCompleteUser();
        // With "Wrong Gender" the first step offers done directly. With "Other" done stays hidden
        // and the text is entered on the second step.
        Activity step1 = report(host, "seed2", "Wrong Gender");
        step1.findViewById(ResourceIds.tv_done).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof ReportSuccessActivity, 10000));
        // Dismisses the success screen before the second report is launched.
        host.top().findViewById(ResourceIds.tv_got_it).performClick();

        step1 = report(host, "seed4", "Other");
        assertTrue(step1.findViewById(ResourceIds.tv_done).getVisibility() != View.VISIBLE);
        step1.findViewById(ResourceIds.tv_continue).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof ReportStep2Activity, 5000));
        ((EditText) host.top().findViewById(ResourceIds.et_content)).setText("Asked me for money");
        host.top().findViewById(ResourceIds.tv_done).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof ReportSuccessActivity, 10000));
        // Checks the raw response for the quoted uids. The quotes keep "seed2" from matching
        // inside a longer uid such as seed20.
        String blocked = server("v3/user/relations/search", "{\"type\":4,\"status\":1,\"page\":1,\"pageSize\":20}", AppGlobal.getUserIdToken());
        assertTrue(blocked, blocked.contains("\"seed2\"") && blocked.contains("\"seed4\""));
    }

    @Test
    public void deleteAccountFromPrivacySettingsEndsAtSignIn() throws Exception {
        host.signInCompleteUser();
        // Token and path are captured while signed in. The later server check then asks about the
        // deleted account with its own credentials, whatever AppGlobal holds by then.
        String token = AppGlobal.getUserIdToken(), own = "v3/user/own/" + AppGlobal.getUserAccount();
        Activity settings = host.launch(SettingPrivacyAndSecurityActivity.class, new Intent(AppHost.app(), SettingPrivacyAndSecurityActivity.class));
        host.run(600);
        // The more-options row opens a dialog, and its delete entry leads to the first reason
        // step.
        settings.findViewById(ResourceIds.cil_more_options).findViewById(ResourceIds.layout_item).performClick();
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.layout_delete).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof DeleteAccountReasonStep1Activity, 5000));
        host.run(600);
        // Continue stays hidden until a reason row is picked.
        assertTrue(host.top().findViewById(ResourceIds.tv_continue).getVisibility() != View.VISIBLE);
        rowWith(host.top().findViewById(ResourceIds.recycler_view), "I met someone").findViewById(ResourceIds.layout_item).performClick();
        host.top().findViewById(ResourceIds.tv_continue).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof DeleteAccountReasonStep2Activity, 5000));
        assertTrue(host.top().findViewById(ResourceIds.tv_done).getVisibility() != View.VISIBLE);
        ((EditText) host.top().findViewById(ResourceIds.et_content)).setText("Found my match here");
        host.top().findViewById(ResourceIds.tv_done).performClick();
        // Deletion is confirmed in a dialog before the recommended screen appears.
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.tv_confirm).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof DeleteAccountRecommendedActivity, 10000));
        // After deletion, the own-profile request must no longer answer with code 200.
        assertNotEquals(200, JsonParser.parseString(server(own, "{}", token)).getAsJsonObject().get("code").getAsInt());
        host.top().findViewById(ResourceIds.iv_close).performClick();
        // The host's reached log serves as the failure message; the close button should lead back
        // to the guide start screen.
        assertTrue(host.reached.toString(), host.runUntil(() -> host.top() instanceof GuideStartActivity, 15000));
    }

    /** Opens the first report step as the profile's "Report" does and picks the reason. */
    private static Activity report(AppHost host, String imName, String reason) {
        // Builds the same extras the profile's report entry passes: the target's im_name and type
        // 1.
        Activity step1 = host.launch(ReportStep1Activity.class,
                new Intent(AppHost.app(), ReportStep1Activity.class).putExtra("im_name", imName).putExtra("type", 1));
        host.run(600);
        rowWith(step1.findViewById(ResourceIds.recycler_view), reason).findViewById(ResourceIds.layout_item).performClick();
        return step1;
    }

    private static View rowWith(RecyclerView rv, String text) {
        // Lays the list out 4000 pixels tall so every reason row is likely to be bound. Only bound
        // children are searched, and an AssertionError is thrown if none matches.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        for (int i = 0; i < rv.getChildCount(); i++) if (has(rv.getChildAt(i), text)) return rv.getChildAt(i);
        throw new AssertionError("no row " + text);
    }

    /**
     * Recursive search for a TextView whose text equals the given string exactly.
     */
    private static boolean has(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (has(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /**
     * Always POSTs the body with the given Bearer token, and lets IOException propagate to the
     * test.
     */
    private static String server(String path, String body, String token) throws Exception {
        Request request = new Request.Builder().url(AppHost.backend().baseUrl() + path).header("Authorization", "Bearer " + token)
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }
}
