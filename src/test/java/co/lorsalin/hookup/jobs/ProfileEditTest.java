/*
 * Edits the signed-in user's profile through the profile edit screen and its child screens, then
 * checks the saved values by reading the user's record back from the backend. Photos come in
 * through pick, which answers the camera roll request with a generated solid-color PNG and
 * confirms it in the photo editor. addPhoto wraps pick for one grid slot and waits for the local
 * photo list to settle. Gestures are built by touch, and frames gives them time to play out by
 * drawing the window while the host runs. Each test builds its own AppHost after @Before has
 * emptied FileProvider's static cache.
 */
package co.lorsalin.hookup.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.res.ResourceIds;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.camera.EditPhotoActivity;
import co.lorsalin.hookup.entity.common.MediaBean;
import co.lorsalin.hookup.host.AppHost;
import co.lorsalin.hookup.module.image.PhotoViewActivity;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.module.main.me.view.MeFragment;
import co.lorsalin.hookup.module.profileedit.view.ProfileEditActivity;
import co.lorsalin.hookup.module.profileedit.view.ProfileHeightEditActivity;
import co.lorsalin.hookup.module.profileedit.view.ProfileItemEditActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Editing the own profile, read back from the server, and the own-photo viewer. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {
    @Test
    public void editsAreSavedOnTheServer() throws Exception {
        AppHost host = new AppHost();
        Activity edit = openEditor(host);
        // photos: the server's one shows, one added from the camera roll goes beside it, the first deleted
        addPhoto(host, edit, 1, Color.RED);
        // Both photos must be on the server before one is deleted.
        assertTrue(host.runUntil(() -> own().getAsJsonArray("photos").size() == 2, 10000));
        // The second photo's url is kept so the end of the test can check that it alone remains.
        String second = AppGlobal.getUserAvatarLocalList().get(1).getUrl();
        RecyclerView grid = edit.findViewById(ResourceIds.recycler_view);
        // Grid child 0's delete control targets the first photo, and the removal goes ahead only
        // after the dialog's confirm.
        tap(grid.getChildAt(0).findViewById(ResourceIds.layout_del));
        host.run(300);
        tap(ShadowDialog.getLatestDialog().findViewById(ResourceIds.tv_confirm));
        // The local list must drop to one photo before the test moves on.
        assertTrue(host.runUntil(() -> AppGlobal.getUserAvatarLocalList().size() == 1, 10000));
        // voice: hold the record button
        shadowOf(edit.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        View record = edit.findViewById(ResourceIds.layout_record_btn);
        touch(record, MotionEvent.ACTION_DOWN);
        // The button is held for 2.5 seconds of app time while frames are drawn, and after release
        // it gets 500 ms more.
        frames(host, edit, 2500);
        touch(record, MotionEvent.ACTION_UP);
        frames(host, edit, 500);
        // bio: typing stops at 500 characters
        EditText bio = edit.findViewById(ResourceIds.pet_bio).findViewById(ResourceIds.et_content);
        // 520 appends go 20 past the limit; the field keeps 500 and the remaining counter shows
        // "0".
        for (int i = 0; i < 520; i++) bio.getText().append('a');
        assertEquals(500, bio.length());
        assertEquals("0", ((TextView) edit.findViewById(ResourceIds.tv_remain_word)).getText().toString());
        bio.setText("Likes long walks");
        // a basics row: ethnicity, second choice
        tap(edit.findViewById(ResourceIds.piv_ethnicity).findViewById(ResourceIds.layout_item));
        Activity item = await(host, ProfileItemEditActivity.class);
        // Child 1 is the second choice, which the server must later report as ethnicity 2.
        tap(((RecyclerView) item.findViewById(ResourceIds.recycler_view)).getChildAt(1));
        item.onBackPressed();
        // back waits for the editor to return to the top so it receives the child screen's result.
        back(host, edit, item);
        // height: drag the wheel
        tap(edit.findViewById(ResourceIds.piv_height).findViewById(ResourceIds.layout_item));
        Activity height = await(host, ProfileHeightEditActivity.class);
        View wheel = height.findViewById(ResourceIds.picker_height);
        // Going down at three quarters and moving and lifting at one quarter drags the wheel
        // upward by half its height; the end of the test checks only for a positive height.
        touch(wheel, MotionEvent.ACTION_DOWN);
        touch(wheel, MotionEvent.ACTION_MOVE);
        touch(wheel, MotionEvent.ACTION_UP);
        // 600 ms of drawn frames lets the wheel's motion settle before leaving.
        frames(host, height, 600);
        height.onBackPressed();
        back(host, edit, height);
        // a question: pick it, type the answer
        tap(edit.findViewById(ResourceIds.layout_questions_tip));
        // the picker's sheet rises shortly after it shows
        Dialog picker = ShadowDialog.getLatestDialog();
        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(picker.findViewById(ResourceIds.layout_content));
        assertTrue(host.runUntil(() -> sheet.getState() == BottomSheetBehavior.STATE_EXPANDED, 5000));
        ViewGroup questions = picker.findViewById(ResourceIds.layout_questions);
        // The first question in the sheet is picked, which opens the answer dialog read after 300
        // ms.
        tap(questions.getChildAt(0).findViewById(ResourceIds.layout_root));
        host.run(300);
        Dialog answer = ShadowDialog.getLatestDialog();
        ((EditText) answer.findViewById(ResourceIds.et_answer)).setText("Tea");
        tap(answer.findViewById(ResourceIds.tv_save));
        edit.onBackPressed();
        // Leaving the editor must take it off the top; the next wait then polls the server until
        // both audio and aboutMe are present.
        assertTrue(host.runUntil(() -> !(host.top() instanceof ProfileEditActivity), 5000));
        assertTrue(host.runUntil(() -> own().has("audio") && own().has("aboutMe"), 10000));
        JsonObject me = own();
        assertEquals(1, me.getAsJsonArray("photos").size());
        // The one remaining photo must be the one that was second, so the delete removed the
        // first.
        assertEquals(second, me.getAsJsonArray("photos").get(0).getAsJsonObject().get("url").getAsString());
        assertEquals("Likes long walks", me.get("aboutMe").getAsString());
        JsonObject basics = me.getAsJsonObject("userExpandInfo");
        assertEquals(2, basics.get("ethnicity").getAsInt());
        assertTrue(basics.get("height").getAsInt() > 0);
        assertEquals("Tea", me.getAsJsonArray("questions").get(0).getAsJsonObject().get("answer").getAsString());
    }

    @Test
    public void photoReplacedInItsViewerTakesItsPlace() throws Exception {
        AppHost host = new AppHost();
        Activity edit = openEditor(host);
        // The current main photo's url is kept so it can be compared after the replacement.
        String first = AppGlobal.getUserAvatarLocalList().get(0).getUrl();
        RecyclerView grid = edit.findViewById(ResourceIds.recycler_view);
        // Tapping the avatar in slot 0 opens the own-photo viewer instead of the source sheet.
        tap(grid.getChildAt(0).findViewById(ResourceIds.iv_avatar));
        Activity viewer = await(host, PhotoViewActivity.class);
        tap(viewer.findViewById(ResourceIds.tv_change_main_photo));
        host.run(300);
        // The change action opens the photo source sheet, and after 300 ms pick answers it with a
        // green picture.
        pick(host, viewer, Color.GREEN);
        assertTrue(host.runUntil(() -> host.top() == edit, 10000));
        // One extra second gives the replacement time to reach the server after the editor
        // returns.
        host.run(1000);
        JsonArray photos = own().getAsJsonArray("photos");
        assertEquals(1, photos.size());
        // The server must still hold exactly one photo but with a different url, so the new
        // picture replaced the old one rather than being added.
        assertNotEquals(first, photos.get(0).getAsJsonObject().get("url").getAsString());
        List<MediaBean> local = AppGlobal.getUserAvatarLocalList();
        assertEquals(1, local.size());
    }

    /** Each test is a new device: FileProvider would keep the folders of the first one it saw. */
    @Before
    public void newDevice() throws Exception {
        // The field is static, so get(null) reads it without an instance; setAccessible lets
        // reflection reach it.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Taps the edit entry in the Me tab; with no MeFragment nothing is tapped, and await fails
     * after 5 seconds.
     */
    private static Activity openEditor(AppHost host) throws Exception {
        MainActivity main = host.signInCompleteUser();
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof MeFragment) tap(f.getView().findViewById(ResourceIds.layout_edit));
        return await(host, ProfileEditActivity.class);
    }

    /** Adds a picture from the camera roll into the given slot of the photo grid and waits for its upload. */
    private static void addPhoto(AppHost host, Activity edit, int slot, int color) throws Exception {
        RecyclerView grid = edit.findViewById(ResourceIds.recycler_view);
        tap(grid.getChildAt(slot).findViewById(ResourceIds.iv_avatar));
        host.run(300);
        pick(host, edit, color);
        // The slot counts as done when the editor is on top, the list reaches past the slot (size
        // 2 or more for slot 1), the entry has a url and its local status is anything but 3.
        assertTrue(host.runUntil(() -> {
            List<MediaBean> l = AppGlobal.getUserAvatarLocalList();
            return host.top() == edit && l != null && l.size() > slot && l.get(slot).getUrl() != null && l.get(slot).getLocalStatus() != 3;
        }, 10000));
    }

    /** In the open photo source sheet: the camera roll, which hands back a picture; then confirmed in the photo editor. */
    private static void pick(AppHost host, Activity from, int color) throws Exception {
        tap(ShadowDialog.getLatestDialog().findViewById(ResourceIds.layout_choose_from_camera_roll));
        // The color is part of the name, so Color.RED gives "pick-65536.png" and each color gets
        // its own file.
        File file = new File(from.getCacheDir(), "pick" + color + ".png");
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(from).receiveResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
        Activity photo = await(host, EditPhotoActivity.class);
        // 600 ms gives the photo editor time before confirm is tapped.
        host.run(600);
        tap(photo.findViewById(ResourceIds.iv_confirm));
    }

    /** A finger on the view: down at three quarters of its height, moved and lifted at one quarter, slowly. */
    private static void touch(View v, int action) {
        long now = SystemClock.uptimeMillis();
        float y = v.getHeight() * (action == MotionEvent.ACTION_DOWN ? 0.75f : 0.25f);
        // Setting downTime one second before eventTime makes the gesture look slow; for a view 400
        // tall, down lands at y 300 and move or up at y 100, always at the horizontal centre.
        MotionEvent e = MotionEvent.obtain(now - 1000, now, action, v.getWidth() / 2f, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Lets the app run for the given time (and at least 600 ms of the wall clock) while the screen draws frames. */
    private static void frames(AppHost host, Activity a, long ms) {
        View root = a.getWindow().getDecorView();
        // Math.max(1, ...) keeps the bitmap at least 1 by 1, because createBitmap rejects a zero
        // width or height before the window is laid out.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888));
        long end = SystemClock.uptimeMillis() + ms, wall = System.currentTimeMillis() + 600;
        // The loop ends only when both limits have passed, so frames(host, a, 500) still runs for
        // at least 600 ms of real time.
        while (SystemClock.uptimeMillis() < end || System.currentTimeMillis() < wall) {
            host.run(1);
            // as the display's frame does: views animate to the frame's time
            ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
            // Each drawn frame advances the views' animations to the drawing time set just above.
            root.draw(canvas);
        }
    }

    private static void tap(View v) {
        // performClick returns false when the view has no click listener, so tapping a view that
        // does nothing fails the test.
        assertTrue(v.performClick());
    }

    private static Activity await(AppHost host, Class<? extends Activity> cls) {
        // Waits up to 5 seconds for the top activity to be of the given class, with host.reached
        // as the failure message, then runs 300 ms more so the new screen settles.
        assertTrue(host.reached.toString(), host.runUntil(() -> cls.isInstance(host.top()), 5000));
        host.run(300);
        return host.top();
    }

    /** Waits for the closed child to give way to the screen that asked for it, which the host hands its result. */
    private static void back(AppHost host, Activity parent, Activity child) {
        // The child must already be finishing; the wait that follows is not asserted, so the test
        // goes on after 3 seconds either way, then runs 200 ms.
        assertTrue(child.isFinishing());
        host.runUntil(() -> host.top() == parent, 3000);
        host.run(200);
    }

    private static JsonObject own() {
        // Requests the user's own record with the current bearer token as a plain GET.
        Request request = new Request.Builder().url(AppHost.backend().baseUrl() + "v3/user/own/" + AppGlobal.getUserAccount())
                .header("Authorization", "Bearer " + AppGlobal.getUserIdToken()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonObject("data");
        } catch (Exception e) {
            // Failures are rethrown unchecked, so own can be called inside runUntil lambdas.
            throw new IllegalStateException(e);
        }
    }
}
