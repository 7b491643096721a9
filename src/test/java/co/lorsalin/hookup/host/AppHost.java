package co.lorsalin.hookup.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import app.res.ResourceIds;
import backend.StubBackend;
import co.lorsalin.hookup.app.AppGlobal;
import com.google.firebase.auth.FirebaseAuth;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import co.lorsalin.hookup.module.guide.GuideStartActivity;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.module.pay.view.PayPlanBActivity;
import co.lorsalin.hookup.module.register.view.RegisterGenderActivity;
import co.lorsalin.hookup.module.splash.SplashActivity;
import co.lorsalin.hookup.service.UserOpService;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

/**
 * The host's part of running the app under Robolectric, as Android would do it: starts the backend
 * stand-in and points the app's setting at it, launches activities the app asks for, runs the
 * services it starts, lets the main looper run, and saves pictures of screens. No app logic.
 */
public final class AppHost {
    private static StubBackend backend;
    public final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    public final List<String> reached = new ArrayList<>();
    /** Every activity any host launched in this JVM and has not destroyed. */
    private static final List<ActivityController<? extends Activity>> ALIVE = new ArrayList<>();
    /** The activities alive, the last on top. */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    /** Starts the backend stand-in once per JVM and sets the setting that points the app at it. */
    public static StubBackend backend() {
        if (backend == null) {
            backend = StubBackend.start();
            Runtime.getRuntime().addShutdownHook(new Thread(backend::stop));
        }
        String base = backend.baseUrl();
        System.setProperty("hookup.backend", base.substring(0, base.length() - 1));
        return backend;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null && !below.get().isFinishing()) below.pause();
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        if (below != null && !below.get().isFinishing()) below.stop();
        screens.add(c);
        stack.add(c);
        ALIVE.add(c);
        reached.add(cls.getSimpleName());
        System.out.println("screen: " + cls.getSimpleName());
        return c.get();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Closes every screen, as when the app is swiped away, so that the next launch starts anew. */
    public void closeAll() {
        for (int i = stack.size() - 1; i >= 0; i--) destroy(stack.get(i));
        stack.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void destroy(ActivityController<? extends Activity> c) {
        ALIVE.remove(c);
        c.pause().stop().destroy();
    }

    /**
     * Lets what an earlier test in this JVM left running land, then closes its screens, so that
     * nothing of it answers to the next test's events.
     */
    public static void endEarlierTests() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(30);
        }
        while (!ALIVE.isEmpty()) {
            ActivityController<? extends Activity> c = ALIVE.remove(ALIVE.size() - 1);
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already ended by its test
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app run for about the given time: main looper, started services, started screens. */
    public void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            step();
        } while (System.currentTimeMillis() < end);
    }

    /** Runs until the condition holds or the time is up; returns the condition. */
    public boolean runUntil(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) step();
        return done.getAsBoolean();
    }

    @SuppressWarnings("unchecked")
    private void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (!c.get().isFinishing()) continue;
            boolean wasTop = i == stack.size() - 1;
            stack.remove(i);
            if (wasTop && !stack.isEmpty()) stack.get(stack.size() - 1).start().resume();
            destroy(c);
        }
        ShadowApplication app = shadowOf(app());
        Intent service;
        while ((service = app.getNextStartedService()) != null) {
            try {
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(service.getComponent().getClassName());
                Robolectric.buildService(cls, service).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        Activity top = top();
        Intent next = top == null ? app.getNextStartedActivity() : shadowOf(top).getNextStartedActivity();
        if (next == null) next = app.getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            try {
                launch((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Signs a new user in from the app's start (splash, sign-in screen, "Get started"), then
     * completes the profile on the backend as the sign-up steps would (birthday, gender, a photo,
     * a location near the seeded users), and starts the app again: it opens the main screen.
     */
    public MainActivity signInCompleteUser() throws Exception {
        backend();
        endEarlierTests();
        signOut();
        launch(SplashActivity.class, null);
        if (!runUntil(() -> top() instanceof GuideStartActivity, 15000)) throw new AssertionError(reached.toString());
        top().findViewById(ResourceIds.layout_btn_get_start).performClick();
        if (!runUntil(() -> top() instanceof RegisterGenderActivity, 15000)) throw new AssertionError(reached.toString());
        String body = "{\"birthday\":\"" + (System.currentTimeMillis() - 30L * 365 * 86400000L) + "\",\"genders\":1,"
                + "\"likedGenders\":[2],\"geo\":{\"lat\":40.72,\"lng\":-74.0},\"city\":\"New York\","
                + "\"photos\":[{\"url\":\"seed_seed1_0.png\"}],\"verifyImage\":{\"url\":\"seed_seed1_0.png\",\"hasFace\":1}}";
        Request request = new Request.Builder().url(backend.baseUrl() + "v3/user/partial/" + AppGlobal.getUserAccount())
                .header("Authorization", "Bearer " + AppGlobal.getUserIdToken())
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            if (!response.body().string().contains("200")) throw new AssertionError("profile not saved");
        }
        UserOpService.startFetchOwnUserInfo(app(), true);
        run(1500);
        closeAll();
        launch(SplashActivity.class, null);
        if (!runUntil(() -> top() instanceof MainActivity, 20000)) throw new AssertionError(reached.toString());
        run(2000);
        // A new unpaid account is offered the first discount over the main screen: close the offer, as a user would.
        if (runUntil(() -> top() instanceof PayPlanBActivity, 3000)) top().findViewById(ResourceIds.iv_close).performClick();
        if (!runUntil(() -> top() instanceof MainActivity, 5000)) throw new AssertionError(reached.toString());
        return (MainActivity) top();
    }

    /**
     * Leaves any session an earlier test in this JVM left behind, as the app's own sign-out does
     * (statics such as the preferences live as long as the JVM, like a process).
     */
    public static void signOut() {
        AppGlobal.resetUserData();
        NIMClient.getService(AuthService.class).logout();
        FirebaseAuth.getInstance().signOut();
    }

    /** Saves a picture of each screen reached, in order, under target/screens/. */
    public void pictures(String prefix) throws Exception {
        for (int i = 0; i < screens.size(); i++) {
            Activity a = screens.get(i).get();
            System.out.println("picture: " + picture(a, prefix + "-" + i + "-" + a.getClass().getSimpleName()));
        }
    }

    /** Saves a picture of the activity's window under target/screens/. */
    public static File picture(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = 1080, h = 2160;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
