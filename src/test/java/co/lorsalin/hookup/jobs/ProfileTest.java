package co.lorsalin.hookup.jobs;

import static co.lorsalin.hookup.jobs.PayTest.withPaidBilling;
import static co.lorsalin.hookup.jobs.RelationListsTest.uids;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import app.dialog.BlockReportDialog;
import app.dialog.SuperFlipDialog;
import app.res.DrawableIds;
import app.res.ResourceIds;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.host.AppHost;
import co.lorsalin.hookup.module.likedme.view.LikedMeActivity;
import co.lorsalin.hookup.module.pay.view.PayPlanBActivity;
import co.lorsalin.hookup.module.profile.view.ProfileActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** A profile opened from a list shows the user, and like, pass, block and the unpaid gates act on it. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @Test
    public void likePassAndBlockFromProfiles() throws Exception {
        AppHost host = new AppHost();
        host.signInCompleteUser();
        ProfileActivity p = profile(host, "seed1");
        List<String> shown = texts(p);
        for (String s : new String[]{"Woman", "27", "Coffee, museums and late walks.", "5'6\"", "Designer", "Meeting new people nearby."})
            assertTrue(s + " in " + shown, shown.contains(s));
        p.findViewById(ResourceIds.iv_like).performClick();
        host.run(300);
        Dialog d = ShadowDialog.getLatestDialog(); // the first like of a day offers a super flip instead
        if (d instanceof SuperFlipDialog && d.isShowing()) d.findViewById(ResourceIds.tv_just_send_a_like).performClick();
        assertTrue(host.runUntil(() -> uids("v3/user/relations/search", "{\"type\":10}").contains("seed1"), 10000));
        p.finish();
        profile(host, "seed5").findViewById(ResourceIds.iv_unlike).performClick();
        assertTrue(host.runUntil(() -> uids("v3/user/relations/search/passed/matches", "{}").contains("seed5"), 10000));
        host.top().finish();
        ProfileActivity p3 = profile(host, "seed3");
        RelationListsTest.layout(p3);
        View report = tappable(p3, ResourceIds.tv_report_and_block); // on the banner's details page
        assertTrue("report entry height " + report.getHeight(), report.getHeight() > 0 && report.isShown());
        report.performClick();
        host.run(300);
        assertTrue(ShadowDialog.getLatestDialog() instanceof BlockReportDialog);
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.layout_block).performClick();
        assertTrue(host.runUntil(() -> uids("v3/user/relations/search", "{\"type\":4}").contains("seed3"), 10000));
    }

    @Test
    public void unpaidSuperFlipAndOnlineStatusAreGated() throws Exception {
        AppHost host = new AppHost();
        host.signInCompleteUser();
        ProfileActivity p = profile(host, "seed1");
        assertEquals(0, AppGlobal.getExtraTurn());
        p.findViewById(ResourceIds.layout_op_super_flip).performClick();
        host.run(1500);
        assertTrue(uids("v3/user/relations/search", "{\"type\":6,\"status\":2}").isEmpty());
        tappable(p, ResourceIds.layout_show_active_status).performClick(); // the banner pages hold copies of this id
        assertTrue(host.runUntil(() -> host.top().getClass().getName().contains(".pay."), 5000));
        assertEquals(10, host.top().getIntent().getIntExtra("type", -1));
    }

    @Test
    public void paidOnlineStatusShowsTheCodeTheServerReported() throws Exception {
        AppHost host = new AppHost();
        host.signInCompleteUser();
        withPaidBilling(() -> {
            ProfileActivity p = profile(host, "seed1");
            tappable(p, ResourceIds.layout_show_active_status).performClick();
            assertTrue(host.runUntil(() -> host.top() instanceof PayPlanBActivity, 5000)); // a new account's offer
            Activity pay = host.top();
            assertTrue(host.runUntil(() -> AppGlobal.getSkuList(false) != null, 10000));
            host.run(300);
            pay.findViewById(ResourceIds.layout_plus_1m).performClick();
            pay.findViewById(ResourceIds.tv_subscribe).performClick();
            assertTrue(host.runUntil(AppGlobal::isUserLevelOne, 10000));
            // The server reports seed1, active within the day, with code 1: a stroked dot, not the solid one of code 0.
            ImageView dot = ReflectionHelpers.getField(p, "dotImage");
            View row = ReflectionHelpers.getField(p, "onlineStateLayout");
            assertTrue(host.runUntil(() -> row.getVisibility() == View.VISIBLE, 5000));
            assertEquals(DrawableIds.dot_green_stroke, shadowOf(dot.getDrawable()).getCreatedFromResId());
        });
    }

    /** Opens the user's profile from the liked-me list (seed1, seed3 and seed5 like every new user), past the guide. */
    static ProfileActivity profile(AppHost host, String uid) {
        Activity list = RelationListsTest.open(host, LikedMeActivity.class);
        Intent open = null;
        for (int i = 0; open == null; i++) {
            Intent next = RelationListsTest.tap(host, list, i);
            if (uid.equals(next.getStringExtra("im_name"))) open = next;
        }
        list.finish();
        ProfileActivity p = host.launch(ProfileActivity.class, open);
        assertTrue(host.runUntil(() -> p.findViewById(ResourceIds.tv_report_and_block) != null, 10000));
        pastGuide(host, p);
        return p;
    }

    /**
     * Taps the profile's guide through as a user would. Its first page comes on the screen's own
     * timer after the action bar has faded in, and until the guide ends the screen ignores like,
     * pass and chat: returns once the fade is over and no guide is pending.
     */
    public static void pastGuide(AppHost host, Activity p) {
        View guide = p.findViewById(ResourceIds.layout_guide);
        assertTrue("guide still up", host.runUntil(() -> {
            if (guide.isShown()) guide.performClick();
            Animator bar = ReflectionHelpers.getField(p, "bottomBarAnimatorSet");
            return bar != null && !bar.isStarted() && !(boolean) ReflectionHelpers.getField(p, "isGuideShowing");
        }, 20000));
    }

    /** The view with this id that the screen listens to (the details page holds the live copy). */
    private static View tappable(Activity a, int id) {
        List<View> views = new ArrayList<>();
        RelationListsTest.find(a.getWindow().getDecorView(), View.class, views);
        for (View v : views) if (v.getId() == id && v.hasOnClickListeners()) return v;
        return null;
    }

    private static List<String> texts(Activity a) {
        RelationListsTest.layout(a);
        List<View> views = new ArrayList<>();
        RelationListsTest.find(a.getWindow().getDecorView(), TextView.class, views);
        List<String> out = new ArrayList<>();
        for (View v : views) if (v.isShown()) out.add(((TextView) v).getText().toString());
        return out;
    }
}
