package co.lorsalin.hookup.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import app.dialog.NoSuperFlipDialog;
import app.res.ResourceIds;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.WebNormalActivity;
import co.lorsalin.hookup.host.AppHost;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.module.main.me.view.MeFragment;
import co.lorsalin.hookup.module.pay.view.PayForBoostActivity;
import co.lorsalin.hookup.module.profileedit.view.ProfileEditActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The Me tab's summary, its task list, and its premium (unpaid) and info tabs. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {
    @Test
    public void meTabShowsTheUserAndLeadsToTasksPayAndInfo() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = host.signInCompleteUser();
        ViewGroup nav = main.findViewById(ResourceIds.cbn);
        ((ViewGroup) nav.getChildAt(0)).getChildAt(4).performClick();
        ViewPager pages = main.findViewById(ResourceIds.view_pager);
        assertTrue(host.runUntil(() -> pages.getCurrentItem() == 4, 5000));
        Fragment page = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof MeFragment) page = f;
        View me = page.getView();
        JsonObject own = RelationListsTest.own();
        String age = own.get("age").getAsString(), gender = AppGlobal.getOrientationLabel(own.get("gender").getAsInt()), photos = own.getAsJsonArray("photos").size() + "/4";
        // the page shows the user's info as the app holds it, and asks for it again when shown: wait for the server's
        host.runUntil(() -> age.equals(text(me, ResourceIds.tv_age)) && gender.equals(text(me, ResourceIds.tv_gender)) && photos.equals(text(me, ResourceIds.tv_photo_num)), 10000);
        assertEquals(age, text(me, ResourceIds.tv_age));
        assertEquals(gender, text(me, ResourceIds.tv_gender));
        assertEquals(photos, text(me, ResourceIds.tv_photo_num));
        // tasks: the server's done and open ones, an open one leads to the editor
        me.findViewById(ResourceIds.task_progress).findViewById(ResourceIds.layout_root).performClick();
        host.run(600); // the sheet slides up; taps closer than 500 ms apart count as one
        Dialog tasks = ShadowDialog.getLatestDialog();
        int done = 0, all = 0;
        for (Map.Entry<String, JsonElement> e : own.getAsJsonObject("profileTask").entrySet()) { all++; done += e.getValue().getAsInt(); }
        ViewGroup open = tasks.findViewById(ResourceIds.layout_unfinished_task);
        assertEquals(done, ((ViewGroup) tasks.findViewById(ResourceIds.layout_achieved_task)).getChildCount());
        assertEquals(all - done, open.getChildCount());
        open.getChildAt(0).findViewById(ResourceIds.layout_root).performClick();
        back(host, main, ProfileEditActivity.class);
        // premium tab, unpaid: no boosts left opens the boost shop, no super flips the no-super-flip dialog
        me.findViewById(ResourceIds.layout_get_boost).performClick();
        assertEquals(38, back(host, main, PayForBoostActivity.class).getIntent().getIntExtra("type", -1));
        me.findViewById(ResourceIds.layout_get_super_flip).performClick();
        assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog() instanceof NoSuperFlipDialog && ShadowDialog.getLatestDialog().isShowing(), 5000));
        ShadowDialog.getLatestDialog().dismiss();
        // info tab: the FAQ page
        me.findViewById(ResourceIds.tv_tab_info).performClick();
        host.run(600); // the FAQ row, like the task, drops a tap within 500 ms of the last one
        me.findViewById(ResourceIds.cil_faq).findViewById(ResourceIds.layout_item).performClick();
        assertTrue(back(host, main, WebNormalActivity.class).getIntent().getStringExtra("url").contains("faq"));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits for the screen the tap opened, then closes it again; returns it. */
    private static Activity back(AppHost host, Activity main, Class<? extends Activity> cls) {
        assertTrue(host.reached.toString(), host.runUntil(() -> cls.isInstance(host.top()), 5000));
        Activity opened = host.top();
        opened.finish();
        assertTrue(host.runUntil(() -> host.top() == main, 5000));
        return opened;
    }
}
