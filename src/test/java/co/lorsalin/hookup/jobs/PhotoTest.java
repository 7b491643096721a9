/*
 * Drives the signed-in app through its photo and video screens on a Robolectric device and checks
 * the results against the backend whose address AppHost.backend() gives. Each test builds its own
 * AppHost and moves between screens by clicking views. It waits with host.runUntil, and await ties
 * each step to the activity now on top. Results are read back over HTTP: own fetches the user's
 * record, uploaded waits for a second photo entry and downloads its stored picture, and post also
 * writes fields to set up a case. The @Before step empties FileProvider's static cache before
 * every test.
 */
package co.lorsalin.hookup.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import app.res.ResourceIds;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.camera.CameraXActivity;
import co.lorsalin.hookup.camera.EditPhotoActivity;
import co.lorsalin.hookup.host.AppHost;
import co.lorsalin.hookup.image.ImageEditNewActivity;
import co.lorsalin.hookup.image.view.IMGView;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.module.main.me.view.MeFragment;
import co.lorsalin.hookup.module.photoview.view.PhotoViewActivity;
import co.lorsalin.hookup.module.photoview.view.PhotoViewWithIndexActivity;
import co.lorsalin.hookup.module.photoview.view.VideoViewerActivity;
import co.lorsalin.hookup.module.profileedit.view.ProfileEditActivity;
import co.lorsalin.hookup.module.verification.view.VerificationActivity;
import co.lorsalin.hookup.module.verification.view.VerificationPhotoActivity;
import co.lorsalin.hookup.photo.ui.CropNewActivity;
import co.lorsalin.hookup.service.UserOpService;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import ucrop.res.UCropBuilder;

/** Jobs 14-16: photo and video viewers; photo capture, edit, crop and filters; photo verification. */
@RunWith(RobolectricTestRunner.class)
public class PhotoTest {
    @Test
    public void viewersShowPhotosAndVideo() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = host.signInCompleteUser();
        String files = AppHost.backend().baseUrl() + "files/";
        // Index 1 points at the second of the two seed pictures, so the counter checked next must
        // read "2/2".
        main.openPhotoViewWithIndex(new ArrayList<>(Arrays.asList(files + "seed_seed2_0.png", files + "seed_seed3_0.png")), 1);
        Activity pager = await(host, PhotoViewWithIndexActivity.class);
        assertEquals("2/2", ((TextView) pager.findViewById(ResourceIds.tv_index)).getText().toString());
        // The pictures load from the backend's files path, so this wait allows 10 seconds; shown
        // needs only one page view holding a drawable.
        assertTrue(host.runUntil(() -> shown(pager), 10000));
        tap(pager.findViewById(ResourceIds.tv_done));
        // Done must close the pager and put the main screen back on top before the next viewer is
        // opened from it.
        assertTrue(host.runUntil(() -> host.top() == main, 3000));
        main.openPhotoView(files + "seed_seed4_0.png");
        Activity single = await(host, PhotoViewActivity.class);
        assertTrue(host.runUntil(() -> shown(single), 10000));
        tap(single.findViewById(ResourceIds.iv_back));
        assertTrue(host.runUntil(() -> host.top() == main, 3000));
        main.openVideoViewer(files + "clip.mp4");
        Activity video = await(host, VideoViewerActivity.class);
        // The shadow reports the URI handed to the VideoView, which checks that the address
        // reached the player without any playback.
        assertEquals(files + "clip.mp4", shadowOf((VideoView) video.findViewById(ResourceIds.video_view)).getVideoURIString());
        tap(video.findViewById(ResourceIds.iv_back));
        assertTrue(host.runUntil(() -> host.top() == main, 3000));
    }

    @Test
    public void capturedPhotoIsRotatedAndUploaded() throws Exception {
        AppHost host = new AppHost();
        Activity edit = openEditor(host);
        // The camera permission is granted first, so choosing to take a photo opens the camera
        // screen without a permission prompt.
        shadowOf(edit.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        RecyclerView grid = edit.findViewById(ResourceIds.recycler_view);
        // Grid child 1 is the slot after the server's existing photo, and uploaded later expects
        // the result as the second photos entry.
        tap(grid.getChildAt(1).findViewById(ResourceIds.iv_avatar));
        // 300 ms lets the photo source dialog show, so getLatestDialog returns it.
        host.run(300);
        tap(ShadowDialog.getLatestDialog().findViewById(ResourceIds.layout_take_a_photo));
        Activity camera = await(host, CameraXActivity.class);
        // The shutter is pressed only once the viewfinder has a child view attached.
        assertTrue(host.runUntil(() -> ((ViewGroup) camera.findViewById(ResourceIds.view_finder)).getChildCount() > 0, 5000));
        tap(camera.findViewById(ResourceIds.iv_done));
        Activity photo = await(host, EditPhotoActivity.class);
        tap(photo.findViewById(ResourceIds.iv_rotate));
        // the turn is animated; the editor saves the turned picture once it has ended
        IMGView canvas = photo.findViewById(ResourceIds.image_canvas);
        assertTrue(host.runUntil(() -> !canvas.isBusy() && canvas.getCurRotate() == 90, 5000));
        tap(photo.findViewById(ResourceIds.iv_confirm));
        Bitmap sent = uploaded(host);
        // Only a picture wider than it is tall passes, so the quarter turn must survive into the
        // stored picture; the failure message gives the size as width x height.
        assertTrue(sent.getWidth() + "x" + sent.getHeight(), sent.getWidth() > sent.getHeight());
    }

    @Test
    public void pickedGalleryPhotoIsUploadedWithItsPixels() throws Exception {
        AppHost host = new AppHost();
        Activity edit = openEditor(host);
        RecyclerView grid = edit.findViewById(ResourceIds.recycler_view);
        tap(grid.getChildAt(1).findViewById(ResourceIds.iv_avatar));
        host.run(300);
        tap(ShadowDialog.getLatestDialog().findViewById(ResourceIds.layout_choose_from_camera_roll));
        // The source is a 300 by 400 solid picture written as lossless PNG into the app's cache.
        File file = new File(edit.getCacheDir(), "gallery.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(220, 30, 30));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the system picker (outside the app) answers with the file
        shadowOf(edit).receiveResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // await returns the photo editor, and confirming it starts the upload.
        tap(await(host, EditPhotoActivity.class).findViewById(ResourceIds.iv_confirm));
        Bitmap sent = uploaded(host);
        int middle = sent.getPixel(sent.getWidth() / 2, sent.getHeight() / 2);
        // Cross-multiplying checks a 3:4 shape at any scale: 300x400 gives 1200 == 1200, and a
        // resize to 600x800 gives 2400 == 2400.
        assertTrue(sent.getWidth() + "x" + sent.getHeight(), sent.getWidth() * 4 == sent.getHeight() * 3);
        // The centre pixel must stay strongly red; the margins around rgb(220, 30, 30) leave room
        // for recompression, and the failure message gives the pixel in hex.
        assertTrue(Integer.toHexString(middle), Color.red(middle) > 180 && Color.green(middle) < 70 && Color.blue(middle) < 70);
    }

    @Test
    public void croppedAndFilteredPhotoIsUploaded() throws Exception {
        AppHost host = new AppHost();
        Activity edit = openEditor(host);
        File file = new File(edit.getCacheDir(), "album.png");
        Bitmap bitmap = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.YELLOW);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Opens the crop screen directly, with a 3:4 ratio and a 600 by 800 limit that match the
        // source picture, and with crop.jpg in the cache as the output.
        UCropBuilder.of(Uri.fromFile(file), Uri.fromFile(new File(edit.getCacheDir(), "crop.jpg"))).withAspectRatio(3f, 4f)
                .withMaxResultSize(600, 800).withFromEdit(true).withImagePath(file.getPath())
                .withActivityClass(CropNewActivity.class).start(edit);
        Activity crop = await(host, CropNewActivity.class);
        tap(crop.findViewById(ResourceIds.iv_rotate));
        tap(crop.findViewById(ResourceIds.tv_done));
        Activity image = await(host, ImageEditNewActivity.class);
        tap(image.findViewById(ResourceIds.rb_filter));
        RecyclerView filters = image.findViewById(ResourceIds.recycler_view_filter);
        // More than one filter entry must exist, so that child 1 is there to tap.
        assertTrue(host.runUntil(() -> filters.getChildCount() > 1, 5000));
        tap(filters.getChildAt(1));
        // 300 ms gives the chosen filter time to apply before done is tapped.
        host.run(300);
        tap(image.findViewById(ResourceIds.tv_done));
        // The uploaded picture's content is not checked here; the call only waits for the second
        // entry to reach the server.
        uploaded(host);
        // After the upload, the profile edit screen must be back on top.
        assertTrue(host.runUntil(() -> host.top() == edit, 3000));
    }

    @Test
    public void verificationIsSkippedThenPhotoIsSent() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = host.signInCompleteUser();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Sets the server's verifiedStatus to 0 for this account, then asks the app to refetch its
        // own user info so that it picks up the reset.
        post("v3/user/partial/" + AppGlobal.getUserAccount(), "{\"verifiedStatus\":0}");
        UserOpService.startFetchOwnUserInfo(main, true);
        // the app has taken the server's answer: no verification stored
        assertTrue(host.runUntil(() -> AppGlobal.getCertificationBean() == null, 10000));
        // skipped: the server records it
        tap(verifyButton(main));
        tap(await(host, VerificationActivity.class).findViewById(ResourceIds.layout_skip));
        // The skip counts only when the main screen is back and the server's record shows 4.
        assertTrue(host.runUntil(() -> host.top() == main && own().get("verifiedStatus").getAsInt() == 4, 10000));
        // later, from the Me tab again: a photo with no face in it is not passed
        System.setProperty("stub.mlkit.faces", "0");
        // The property is cleared in finally, so a failing step cannot carry it into the later
        // send or into other tests.
        try {
            tap(verifyButton(main));
            sendVerificationPhoto(host, await(host, VerificationActivity.class));
        } finally {
            System.clearProperty("stub.mlkit.faces");
        }
        assertTrue(host.runUntil(() -> host.top() == main && own().get("verifiedStatus").getAsInt() == 2, 10000));
        // Besides the status of 2, the stored verifyImage must record hasFace as 0.
        assertEquals(0, own().getAsJsonObject("verifyImage").get("hasFace").getAsInt());
        // The app's own stored verification must also show status 2 before the next attempt
        // starts.
        assertTrue(host.runUntil(() -> AppGlobal.getCertificationBean().getStatus() == 2, 10000));
        // then a photo with the gesture and a face
        tap(verifyButton(main));
        sendVerificationPhoto(host, await(host, VerificationActivity.class));
        // On failure the message shows host.reached.
        assertTrue(host.reached.toString(), host.runUntil(() -> host.top() == main, 10000));
        JsonObject me = own();
        // After the second photo, the server's status must be 3 and hasFace 1.
        assertEquals(3, me.get("verifiedStatus").getAsInt());
        assertEquals(1, me.getAsJsonObject("verifyImage").get("hasFace").getAsInt());
    }

    /** From the verification screen: takes the photo with the gesture and sends it. */
    private static void sendVerificationPhoto(AppHost host, Activity verification) {
        tap(verification.findViewById(ResourceIds.tv_take_verification_photo));
        Activity photo = await(host, VerificationPhotoActivity.class);
        // The shutter waits for the viewfinder to hold a child view.
        assertTrue(host.runUntil(() -> ((ViewGroup) photo.findViewById(ResourceIds.view_finder)).getChildCount() > 0, 5000));
        tap(photo.findViewById(ResourceIds.iv_done));
        // Confirm is tapped only after the take-photo controls are gone.
        assertTrue(host.runUntil(() -> photo.findViewById(ResourceIds.layout_op_take_photo).getVisibility() == View.GONE, 5000));
        tap(photo.findViewById(ResourceIds.iv_confirm));
    }

    /**
     * Searches the main screen's fragments for the Me tab and returns its certification button;
     * with no MeFragment present it throws AssertionError, so the test fails at once.
     */
    private static View verifyButton(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof MeFragment) return f.getView().findViewById(ResourceIds.iv_certification);
        throw new AssertionError("no Me tab");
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
     * Taps the edit entry in the Me tab; if no MeFragment exists nothing is tapped, and await
     * fails after 5 seconds.
     */
    private static Activity openEditor(AppHost host) throws Exception {
        MainActivity main = host.signInCompleteUser();
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof MeFragment) tap(f.getView().findViewById(ResourceIds.layout_edit));
        return await(host, ProfileEditActivity.class);
    }

    /** Waits for the photo added beside the server's one to reach the server and returns the picture stored there. */
    private static Bitmap uploaded(AppHost host) throws Exception {
        // The second entry counts only once it carries riskScore, so an entry without it keeps the
        // wait going for up to 10 seconds.
        assertTrue(host.runUntil(() -> {
            JsonObject me = own();
            return me.getAsJsonArray("photos").size() == 2 && me.getAsJsonArray("photos").get(1).getAsJsonObject().has("riskScore");
        }, 10000));
        String url = own().getAsJsonArray("photos").get(1).getAsJsonObject().get("url").getAsString();
        // Downloads the stored url with a fresh OkHttpClient; try-with-resources closes the
        // response once decoding is done.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return BitmapFactory.decodeStream(response.body().byteStream());
        }
    }

    /** True when the viewer's current page shows a loaded picture. */
    private static boolean shown(Activity viewer) {
        // Checks every page view the pager currently holds, not only the selected one, and returns
        // true at the first ImageView with a drawable.
        ViewPager pager = viewer.findViewById(ResourceIds.view_page);
        for (int i = 0; i < pager.getChildCount(); i++) {
            ImageView photo = pager.getChildAt(i).findViewById(ResourceIds.photo_view);
            if (photo != null && photo.getDrawable() != null) return true;
        }
        return false;
    }

    private static JsonObject post(String path, String body) {
        Request.Builder b = new Request.Builder().url(AppHost.backend().baseUrl() + path)
                .header("Authorization", "Bearer " + AppGlobal.getUserIdToken());
        // With a null body the builder stays a GET; otherwise the body is sent as a JSON POST with
        // the user's bearer token.
        if (body != null) b.post(RequestBody.create(MediaType.parse("application/json"), body));
        try (Response response = new OkHttpClient().newCall(b.build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (Exception e) {
            // Any failure, whether network or parse, is rethrown unchecked, so own can run inside
            // runUntil lambdas that cannot throw checked exceptions.
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject own() {
        // Reads the user's own record and returns only its data object.
        return post("v3/user/own/" + AppGlobal.getUserAccount(), null).getAsJsonObject("data");
    }

    private static void tap(View v) {
        // performClick returns false when the view has no click listener, so tapping a view that
        // does nothing fails the test.
        assertTrue(v.performClick());
    }

    private static Activity await(AppHost host, Class<? extends Activity> cls) {
        // Waits up to 5 seconds for the top activity to be of the given class, with host.reached
        // as the failure message, then runs 300 ms more so the new screen settles before its views
        // are used.
        assertTrue(host.reached.toString(), host.runUntil(() -> cls.isInstance(host.top()), 5000));
        host.run(300);
        return host.top();
    }
}
