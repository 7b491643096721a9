package co.lorsalin.hookup.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import app.db.migration.UserRepository;
import app.res.ResourceIds;
import app.res.StringIds;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.entity.event.RefreshUnReadMsgCountEvent;
import co.lorsalin.hookup.entity.event.RemoveCardUserEvent;
import co.lorsalin.hookup.host.AppHost;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.module.main.message.view.GetLocationActivity;
import co.lorsalin.hookup.module.main.message.view.MessageFragment;
import co.lorsalin.hookup.module.main.message.view.P2PMessageActivity;
import co.lorsalin.hookup.module.pay.view.PayActivity;
import co.lorsalin.hookup.module.pay.view.PayPlanBActivity;
import co.lorsalin.hookup.module.profile.view.ProfileActivity;
import co.lorsalin.hookup.module.report.view.ReportStep1Activity;
import co.lorsalin.hookup.module.report.view.ReportSuccessActivity;
import co.lorsalin.hookup.module.splash.SplashActivity;
import co.lorsalin.hookup.player.AudioPlayerManager;
import co.lorsalin.hookup.service.RelationService;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 8 and 9: the chats list with its matches strip, and the one-to-one chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private static final String MATCHES = "{\"type\":10,\"status\":1}", BLOCKS = "{\"type\":4,\"status\":1}";

    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    @Test
    public void matchShowsInStripAndChatOpensFromChatsList() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = matchAndRestart(host, "seed1");
        P2PMessageActivity chat = openChatFromStrip(host, main, "hello from the profile");
        assertEquals("seed1", chat.getIntent().getStringExtra("im_name"));
        sendText(host, chat, "hello from the chat");
        chat.findViewById(ResourceIds.layout_left).performClick();
        assertTrue(host.runUntil(() -> host.top() == main, 5000));
        RecyclerView list = messages(main).getView().findViewById(ResourceIds.recycler_view_recent_contacts);
        // its row shows the last message
        assertTrue(host.runUntil(() -> holder(list, 0) != null && list.getAdapter().getItemViewType(0) == 0
                && "hello from the chat".equals(((TextView) holder(list, 0).itemView.findViewById(ResourceIds.tv_msg)).getText().toString()), 8000));
        holder(list, 0).itemView.performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof P2PMessageActivity, 5000));
        RecyclerView msgs = host.top().findViewById(ResourceIds.recycler_view_msg);
        assertTrue(host.runUntil(() -> shows(msgs, "hello from the chat") && shows(msgs, "hello from the profile"), 5000));
        // a free user's chats list ends with the upgrade footer, which opens the pay page
        host.top().findViewById(ResourceIds.layout_left).performClick();
        assertTrue(host.runUntil(() -> host.top() == main, 5000));
        assertEquals(2, list.getAdapter().getItemCount());
        holder(list, 1).itemView.performClick();
        assertTrue(host.reached.toString(), host.runUntil(() -> host.top() instanceof PayActivity || host.top() instanceof PayPlanBActivity, 5000));
        assertEquals(26, host.top().getIntent().getIntExtra("type", 0));
    }

    @Test
    public void chatSendsEveryKindRecallsDeletesAndBlocks() throws Exception {
        AppHost host = new AppHost();
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = matchAndRestart(host, "seed3");
        P2PMessageActivity chat = openChatFromStrip(host, main, "hi seed3");
        RecyclerView msgs = chat.findViewById(ResourceIds.recycler_view_msg);
        // image from the camera roll, video through Google Photos (installed here): each picker answers with a file
        pick(chat, ResourceIds.layout_choose_from_camera_roll, file("pic.png"));
        ComponentName photos = new ComponentName("com.google.android.apps.photos", "Photos");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(AppHost.app().getPackageManager()).addActivityIfNotPresent(photos);
        shadowOf(AppHost.app().getPackageManager()).addIntentFilterForActivity(photos, launcher);
        pick(chat, ResourceIds.layout_google_photos, file("clip.mp4"));
        // location: the map screen opens and its Save answers the chat, which sends the place
        sheet(host, chat, ResourceIds.iv_attachment, ResourceIds.layout_choose_location);
        assertTrue(host.reached.toString(), host.runUntil(() -> host.top() instanceof GetLocationActivity, 5000));
        Activity map = host.top();
        assertTrue(host.runUntil(() -> map.findViewById(ResourceIds.tv_save).performClick() && map.isFinishing(), 10000));
        assertTrue(stored("seed3").toString(), host.runUntil(() -> host.top() == chat && stored("seed3").contains(MsgTypeEnum.location), 8000));
        // voice: hold the record button two seconds, then send the recording
        holdVoice(host, chat, 10);
        assertTrue(host.runUntil(() -> chat.findViewById(ResourceIds.layout_chat_input_voice_ready_bg).isShown(), 5000));
        chat.findViewById(ResourceIds.iv_voice_send).performClick();
        List<MsgTypeEnum> sent = List.of(MsgTypeEnum.text, MsgTypeEnum.image, MsgTypeEnum.video, MsgTypeEnum.location, MsgTypeEnum.audio);
        assertTrue(stored("seed3").toString(), host.runUntil(() -> stored("seed3").equals(sent), 8000));
        List<String> rows = List.of("SendTextViewHolder", "SendImageViewHolder", "SendVideoViewHolder", "SendLocationViewHolder", "SendVoiceViewHolder");
        assertTrue(host.runUntil(() -> rows(msgs).containsAll(rows), 5000));
        // long press, then the menu: recall the image, delete a text
        menu(host, msgs, v -> v.getId() == ResourceIds.iv_send_image, 0);
        assertTrue(host.runUntil(() -> !stored("seed3").contains(MsgTypeEnum.image) && !rows(msgs).contains(rows.get(1))
                && shows(msgs, chat.getString(StringIds.tip_msg_recalled)), 5000));
        menu(host, msgs, text("hi seed3"), 2);
        assertTrue(host.runUntil(() -> !shows(msgs, "hi seed3") && stored("seed3").equals(sent.subList(2, 5)), 5000));
        // with the IM link down a text fails with a resend tip; once the link is back the tip's link sends it
        String account = NIMClient.currentAccount(), timeout = chat.getString(StringIds.tip_msg_network_connection_timeout);
        NIMClient.setStatus(StatusCode.NET_BROKEN, account);
        sendText(host, chat, "lost words");
        assertTrue(host.runUntil(() -> shows(msgs, timeout), 5000));
        NIMClient.setStatus(StatusCode.LOGINED, account);
        TextView tip = (TextView) find(msgs, text(timeout));
        ((Spanned) tip.getText()).getSpans(0, tip.length(), ClickableSpan.class)[0].onClick(tip);
        assertTrue(host.runUntil(() -> !shows(msgs, timeout) && last("seed3").getStatus() == MsgStatusEnum.success
                && "lost words".equals(last("seed3").getContent()), 5000));

        // block from the chat's More sheet, confirm: the strip drops the user, also once reloaded
        sheet(host, chat, ResourceIds.iv_more, ResourceIds.layout_block);
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.tv_confirm).performClick();
        assertTrue(host.runUntil(() -> host.top() == main && api(BLOCKS).contains("\"seed3\""), 8000));
        assertStrip(host, main, List.of());
    }

    @Test
    public void blockReportAndUnmatchReachTheBackend() throws Exception {
        AppHost host = new AppHost();
        Cards cards = new Cards();
        EventBus.getDefault().register(cards);
        List<String> left = new ArrayList<>(List.of("seed1", "seed3", "seed5"));
        MainActivity main = matchAndRestart(host, left.toArray(new String[0]));
        // block from the profile: Report and block, Block; the profile closes and the cards drop the user
        ProfileActivity profile = openProfileFromStrip(host, main);
        String blocked = profile.getIntent().getStringExtra("im_name");
        assertTrue(host.runUntil(() -> reportAndBlock(profile) != null, 8000));
        reportAndBlock(profile).performClick();
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.layout_block).performClick();
        assertTrue(host.runUntil(() -> host.top() == main && api(BLOCKS).contains("\"" + blocked + "\"") && cards.dropped.contains(blocked), 8000));
        left.remove(blocked);
        assertStrip(host, main, left);
        // report, from the same strip: More, Report, Report, a reason, Done
        P2PMessageActivity chat2 = openChatFromStrip(host, main, "second");
        String reported = chat2.getIntent().getStringExtra("im_name");
        sheet(host, chat2, ResourceIds.iv_more, ResourceIds.layout_report);
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.layout_report).performClick();
        assertTrue(host.reached.toString(), host.runUntil(() -> host.top() instanceof ReportStep1Activity, 5000));
        RecyclerView reasons = host.top().findViewById(ResourceIds.recycler_view);
        assertTrue(host.runUntil(() -> holder(reasons, 0) != null, 5000));
        holder(reasons, 0).itemView.findViewById(ResourceIds.layout_item).performClick();
        host.top().findViewById(ResourceIds.tv_done).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof ReportSuccessActivity && api(BLOCKS).contains("\"" + reported + "\""), 8000));
        host.top().findViewById(ResourceIds.tv_got_it).performClick();
        left.remove(reported);
        assertTrue(host.reached.toString(), host.runUntil(() -> host.top() == main && cards.dropped.contains(reported), 5000));
        assertStrip(host, main, left);
        // unmatch: More, Unmatch, confirm
        P2PMessageActivity chat3 = openChatFromStrip(host, main, "third");
        assertEquals(left.get(0), chat3.getIntent().getStringExtra("im_name"));
        sheet(host, chat3, ResourceIds.iv_more, ResourceIds.layout_unmatch);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(host.runUntil(() -> host.top() == main && !api(MATCHES).contains("\"" + left.get(0) + "\""), 8000));
        left.remove(0);
        assertStrip(host, main, left);
        EventBus.getDefault().unregister(cards);
    }

    @Test
    public void newMatchOpensItsMatchProfileOnTheSync() throws Exception {
        AppHost host = new AppHost();
        host.signInCompleteUser();
        RelationService.startLike(AppHost.app(), "seed1");
        assertTrue(host.runUntil(() -> api(MATCHES).contains("\"seed1\""), 10000));
        // no local record of seed1 (earlier tests in this JVM may have left one), as after the app's wipe of its user store
        boolean[] wiped = {false};
        UserRepository users = new UserRepository(AppHost.app());
        users.deleteAllUsers(AppHost.app(), new UserRepository.UserCallback() {
            @Override
            public void onSuccess() {
                wiped[0] = true;
            }

            @Override
            public void onError(Throwable error) {
            }
        });
        assertTrue(host.runUntil(() -> wiped[0], 5000));
        users.close();
        // the match came without its push: the matched-list sync of the chats tab presents it
        host.closeAll();
        host.launch(SplashActivity.class, null);
        assertTrue(host.reached.toString(), host.runUntil(() -> host.top() instanceof MainActivity, 20000));
        tab(host, (MainActivity) host.top(), 3);
        assertTrue(host.reached.toString(), host.runUntil(() -> host.top() instanceof ProfileActivity
                && "seed1".equals(host.top().getIntent().getStringExtra("im_name")) && host.top().getIntent().getIntExtra("type", 0) == 11, 20000));
    }

    @Test
    public void photoWithUpperCaseSuffixIsSentAsImage() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = matchAndRestart(host, "seed5");
        P2PMessageActivity chat = openChatFromStrip(host, main, "hi seed5");
        File f = new File(AppHost.app().getCacheDir(), "IMG_0001.JPG");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        pick(chat, ResourceIds.layout_choose_from_camera_roll, f);
        assertTrue(stored("seed5").toString(), host.runUntil(() -> stored("seed5").equals(List.of(MsgTypeEnum.text, MsgTypeEnum.image)), 8000));
    }

    @Test
    public void closedChatLeavesTheSharedAudioPlayer() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = matchAndRestart(host, "seed1");
        P2PMessageActivity chat = openChatFromStrip(host, main, "hi seed1");
        Object listener = ReflectionHelpers.getField(chat, "audioListener");
        chat.findViewById(ResourceIds.layout_left).performClick();
        assertTrue(host.runUntil(() -> host.top() == main && chat.isDestroyed(), 5000));
        // the app-wide player no longer calls back into the closed chat
        assertFalse(ReflectionHelpers.<List<?>>getField(AudioPlayerManager.getInstance(), "listeners").contains(listener));
    }

    @Test
    public void voiceSlidAwayFromTheRecordButtonIsDropped() throws Exception {
        AppHost host = new AppHost();
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity main = matchAndRestart(host, "seed5");
        P2PMessageActivity chat = openChatFromStrip(host, main, "hi seed5");
        // hold the button two seconds, slide up off it and let go there: nothing is kept to send
        holdVoice(host, chat, -100);
        host.run(1000);
        assertFalse(chat.findViewById(ResourceIds.layout_chat_input_voice_ready_bg).isShown());
    }

    // ---- helpers

    /** A new user likes seeded users who like everyone, then starts the app again. */
    private static MainActivity matchAndRestart(AppHost host, String... seeds) throws Exception {
        host.signInCompleteUser();
        for (String seed : seeds) RelationService.startLike(AppHost.app(), seed);
        for (String seed : seeds) assertTrue(seed, host.runUntil(() -> api(MATCHES).contains("\"" + seed + "\""), 10000));
        // the matches were seen already (the sync presents a new, unseen match in its match profile)
        for (String seed : seeds) CardsTest.post("user/relations/read", "{\"uid\":\"" + seed + "\",\"type\":10}");
        return restart(host, seeds);
    }

    /** Starts the app again on the chats tab, whose strip comes to show the matches the server holds. */
    private static MainActivity restart(AppHost host, String... seeds) {
        host.closeAll();
        host.launch(SplashActivity.class, null);
        assertTrue(host.reached.toString(), host.runUntil(() -> host.top() instanceof MainActivity, 20000));
        MainActivity main = (MainActivity) host.top();
        tab(host, main, 3);
        // the strip first shows the matches kept from before; the sync the tab asks for brings the current ones
        assertTrue(host.runUntil(() -> new HashSet<>(AppGlobal.getCacheMatchIdList()).equals(Set.of(seeds)), 15000));
        return main;
    }

    /** Taps a tab of the bottom nav (3 is the chats tab); the nav drops a tap too soon after the last selection, so tap until it shows. */
    private static void tab(AppHost host, MainActivity main, int tab) {
        ViewGroup nav = main.findViewById(ResourceIds.cbn);
        ViewPager pages = main.findViewById(ResourceIds.view_pager);
        assertTrue(host.runUntil(() -> pages.getCurrentItem() == tab || !((ViewGroup) nav.getChildAt(nav.getChildCount() - 1)).getChildAt(tab).performClick(), 5000));
    }

    /** The strip shows these users, and again once the chats tab is left and shown again, which reloads it from the local store. */
    private static void assertStrip(AppHost host, MainActivity main, List<String> users) {
        assertEquals(Set.copyOf(users), strip(host, main, users.size()));
        tab(host, main, 4);
        Reloads reloads = new Reloads();
        EventBus.getDefault().register(reloads);
        tab(host, main, 3);
        // the tab, shown, loads its matches from the local store on a thread of its own: wait for a load to land
        assertTrue("strip reloaded", host.runUntil(() -> reloads.count > 0, 10000));
        EventBus.getDefault().unregister(reloads);
        assertEquals(Set.copyOf(users), strip(host, main, users.size()));
    }

    /** Counts the match lists the chats tab has loaded and applied (each one tells the unread count to refresh). */
    public static class Reloads {
        int count;

        @Subscribe
        public void onEvent(RefreshUnReadMsgCountEvent event) {
            count++;
        }
    }

    /** The users the strip shows once back on the chats tab, as the user reaches them: each cell opens that user's profile. */
    private static Set<String> strip(AppHost host, MainActivity main, int users) {
        RecyclerView strip = messages(main).getView().findViewById(ResourceIds.recycler_view_liked_me);
        Set<String> shown = new HashSet<>();
        // what updates the strip on the way back has run: a cell per user after the liked-me cell (if not, the users it shows tell what is wrong)
        host.runUntil(() -> strip.getAdapter().getItemCount() == users + 1, 8000);
        for (int i = 1; i < strip.getAdapter().getItemCount(); i++) {
            host.run(600); // the app drops a tap within 500 ms of the last one
            holder(strip, i).itemView.performClick();
            assertTrue(host.reached.toString(), host.runUntil(() -> host.top() instanceof ProfileActivity, 8000));
            shown.add(host.top().getIntent().getStringExtra("im_name"));
            host.top().finish();
            assertTrue(host.runUntil(() -> host.top() == main, 5000));
        }
        return shown;
    }

    private static MessageFragment messages(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof MessageFragment) return (MessageFragment) f;
        throw new AssertionError("no chats tab");
    }

    /** Taps the first match of the strip: its profile opens. */
    private static ProfileActivity openProfileFromStrip(AppHost host, MainActivity main) {
        RecyclerView strip = messages(main).getView().findViewById(ResourceIds.recycler_view_liked_me);
        assertTrue(host.runUntil(() -> holder(strip, 1) != null, 15000));
        host.run(600); // the app drops a tap within 500 ms of the last one
        holder(strip, 1).itemView.performClick();
        assertTrue(host.reached.toString(), host.runUntil(() -> host.top() instanceof ProfileActivity, 8000));
        return (ProfileActivity) host.top();
    }

    /** The profile's "Report and block" entry that listens to taps (the details page holds the live copy). */
    private static View reportAndBlock(ProfileActivity profile) {
        return find(profile.getWindow().getDecorView(), v -> v.getId() == ResourceIds.tv_report_and_block && v.hasOnClickListeners());
    }

    /** Records the users the cards are told to drop, as the cards tab receives it. */
    public static class Cards {
        final Set<String> dropped = new HashSet<>();

        @Subscribe
        public void onEvent(RemoveCardUserEvent event) {
            dropped.add(event.getUid());
        }
    }

    /** Opens the first match's profile from the strip, then writes a line on it: the chat opens and sends it. */
    private static P2PMessageActivity openChatFromStrip(AppHost host, MainActivity main, String first) {
        openProfileFromStrip(host, main);
        ((EditText) host.top().findViewById(ResourceIds.et_chat)).setText(first);
        host.top().findViewById(ResourceIds.layout_send).performClick();
        assertTrue(host.reached.toString(), host.runUntil(() -> host.top() instanceof P2PMessageActivity, 8000));
        P2PMessageActivity chat = (P2PMessageActivity) host.top();
        assertTrue(host.runUntil(() -> shows(chat.findViewById(ResourceIds.recycler_view_msg), first), 8000));
        return chat;
    }

    private static void sendText(AppHost host, P2PMessageActivity chat, String text) {
        ((EditText) chat.findViewById(ResourceIds.et_msg)).setText(text);
        chat.findViewById(ResourceIds.iv_send).performClick();
        assertTrue(host.runUntil(() -> shows(chat.findViewById(ResourceIds.recycler_view_msg), text), 5000));
    }

    /** Opens a bottom sheet of the chat (again, until the row shows: some wait for the partner's data) and taps the row. */
    /** Holds the voice record button until its timer shows two seconds, then slides to y and lets go there. */
    private static void holdVoice(AppHost host, P2PMessageActivity chat, float y) {
        chat.findViewById(ResourceIds.iv_switch_to_voice).performClick();
        View recorder = chat.findViewById(ResourceIds.voice_record_2_view), record = recorder.findViewById(ResourceIds.layout_record_ready);
        assertTrue(host.runUntil(() -> host.top() == chat && recorder.getVisibility() == View.VISIBLE, 5000));
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        TextView time = recorder.findViewById(ResourceIds.tv_record_time);
        assertTrue(host.runUntil(() -> time.getText().toString().compareTo("00:02") >= 0, 10000));
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, y, 0));
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y, 0));
    }

    private static void sheet(AppHost host, P2PMessageActivity chat, int button, int row) {
        assertTrue(host.runUntil(() -> {
            Dialog open = ShadowDialog.getLatestDialog();
            if (open != null && open.isShowing()) open.dismiss();
            chat.findViewById(button).performClick();
            return ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(row).getVisibility() == View.VISIBLE;
        }, 5000));
        ShadowDialog.getLatestDialog().findViewById(row).performClick();
    }

    /** A picker row of the attachment sheet; the picker answers with the file. */
    private static void pick(P2PMessageActivity chat, int row, File f) {
        chat.findViewById(ResourceIds.iv_attachment).performClick();
        ShadowDialog.getLatestDialog().findViewById(row).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(chat).getNextStartedActivityForResult();
        shadowOf(chat).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    private static File file(String name) throws Exception {
        File f = new File(AppHost.app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            if (name.endsWith(".png")) Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            else out.write(new byte[2048]);
        }
        return f;
    }

    /** Long-presses the first message view that matches, then taps an item of the menu that pops up. */
    private static void menu(AppHost host, RecyclerView msgs, Predicate<View> target, int item) {
        View v = null;
        for (int i = 0; v == null && i < msgs.getAdapter().getItemCount(); i++) v = holder(msgs, i) == null ? null : find(holder(msgs, i).itemView, target);
        v.performLongClick();
        assertTrue(host.runUntil(() -> shadowOf(AppHost.app()).getLatestPopupWindow() != null && shadowOf(AppHost.app()).getLatestPopupWindow().isShowing(), 3000));
        ListView items = (ListView) find(shadowOf(AppHost.app()).getLatestPopupWindow().getContentView(), x -> x instanceof ListView);
        items.performItemClick(items.getChildAt(item), item, items.getItemIdAtPosition(item));
    }

    /** Types of the messages the IM SDK keeps for the conversation, oldest first, tips left out. */
    private static List<MsgTypeEnum> stored(String account) {
        List<MsgTypeEnum> l = new ArrayList<>();
        for (IMMessage m : NIMClient.getService(MsgService.class).queryMessageListExBlock(
                MessageBuilder.createEmptyMessage(account, SessionTypeEnum.P2P, 0), QueryDirectionEnum.QUERY_OLD, 100, true))
            if (m.getMsgType() != MsgTypeEnum.tip) l.add(m.getMsgType());
        return l;
    }

    private static IMMessage last(String account) {
        return NIMClient.getService(MsgService.class).queryLastMessage(account, SessionTypeEnum.P2P);
    }

    /** The kinds of rows the chat's list shows. */
    private static List<String> rows(RecyclerView msgs) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < msgs.getAdapter().getItemCount(); i++) if (holder(msgs, i) != null) l.add(holder(msgs, i).getClass().getSimpleName());
        return l;
    }

    /** The list's row at the position, laid out on a full-size page (this screen's layout may push the list out of view). */
    private static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        if (position < list.getAdapter().getItemCount()) list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static boolean shows(RecyclerView list, String text) {
        holder(list, 0);
        return find(list, text(text)) != null;
    }

    private static Predicate<View> text(String start) {
        return v -> v instanceof TextView && ((TextView) v).getText().toString().startsWith(start);
    }

    private static View find(View v, Predicate<View> p) {
        if (p.test(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), p);
            if (f != null) return f;
        }
        return null;
    }

    /** Asks the backend stand-in for a relation list, as the app does, with the signed-in user's token. */
    private static String api(String body) {
        Request r = new Request.Builder().url(AppHost.backend().baseUrl() + "v3/user/relations/search").header("Authorization", "Bearer " + AppGlobal.getUserIdToken())
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build();
        try (Response res = new OkHttpClient().newCall(r).execute()) {
            return res.body().string();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
