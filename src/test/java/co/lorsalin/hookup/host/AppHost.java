package co.lorsalin.hookup.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import app.res.ResourceIds;
import backend.StubBackend;
import co.lorsalin.hookup.app.AppGlobal;
import com.google.firebase.auth.FirebaseAuth;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import foreground.ForegroundCallbacks;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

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
    /** For each activity started for a result, the activity that asked for it. */
    private final Map<ActivityController<? extends Activity>, ActivityController<? extends Activity>> callers = new HashMap<>();

    /**
     * Frames come as the clock moves (one each frame delay), as on a device, so that a screen's
     * endless animation does not keep the main looper from handing back to the host.
     */
    public AppHost() {
        ShadowChoreographer.setPaused(true);
    }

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

    /**
     * Starts an activity as Android would: the top one pauses first; NEW_TASK with CLEAR_TASK finishes
     * every screen; a singleTask activity already alive (or a singleTop one on top) comes to the
     * front with the intent, and the screens above it finish.
     */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) settle(below, Lifecycle.State.STARTED);
        int clearTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        if (intent != null && (intent.getFlags() & clearTask) == clearTask) for (ActivityController<? extends Activity> c : stack) c.get().finish();
        int mode = launchMode(cls);
        for (int i = stack.size() - 1; i >= 0 && intent != null; i--) {
            ActivityController<? extends Activity> same = stack.get(i);
            if (same.get().getClass() != cls || same.get().isFinishing()) continue;
            if (mode != ActivityInfo.LAUNCH_SINGLE_TASK && (mode != ActivityInfo.LAUNCH_SINGLE_TOP || same != below)) break;
            for (int j = i + 1; j < stack.size(); j++) stack.get(j).get().finish();
            stack.remove(i);
            stack.add(same);
            same.newIntent(intent);
            settle(same, Lifecycle.State.RESUMED);
            reached.add(cls.getSimpleName());
            System.out.println("screen again: " + cls.getSimpleName());
            return (T) same.get();
        }
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        if (below != null && !below.get().isFinishing()) settle(below, Lifecycle.State.CREATED);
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
        settle(c, Lifecycle.State.CREATED);
        c.destroy();
    }

    /**
     * Takes a screen from where its lifecycle stands, through the steps Android takes, to resumed
     * (RESUMED), paused (STARTED) or stopped (CREATED).
     */
    private static void settle(ActivityController<? extends Activity> c, Lifecycle.State to) {
        Lifecycle.State now = ((LifecycleOwner) c.get()).getLifecycle().getCurrentState();
        if (now == Lifecycle.State.RESUMED && to != Lifecycle.State.RESUMED) c.pause();
        if (now.isAtLeast(Lifecycle.State.STARTED) && to == Lifecycle.State.CREATED) c.stop();
        if (now == Lifecycle.State.CREATED && to.isAtLeast(Lifecycle.State.STARTED)) c.start();
        if (now != Lifecycle.State.RESUMED && to == Lifecycle.State.RESUMED) c.resume();
    }

    private static int launchMode(Class<? extends Activity> cls) {
        try {
            return app().getPackageManager().getActivityInfo(new ComponentName(app(), cls), 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            return ActivityInfo.LAUNCH_MULTIPLE;
        }
    }

    /**
     * Presses Home, stays away for the given time (on the wall clock and on the app's, whose timers
     * tell the app it is in the background), then opens the app again from the recent apps: the
     * top screen stops, and later starts and resumes again.
     */
    public void home(long away) {
        settle(stack.get(stack.size() - 1), Lifecycle.State.CREATED);
        long back = SystemClock.uptimeMillis() + away;
        run(away);
        runUntil(() -> SystemClock.uptimeMillis() >= back, 60000);
        settle(stack.get(stack.size() - 1), Lifecycle.State.RESUMED);
    }

    /**
     * Lets what an earlier test in this JVM left running land, then closes its screens, so that
     * nothing of it answers to the next test's events. The app's foreground watcher, a static
     * registered once per process, is handed this test's Application (Robolectric makes one per
     * test), as one process would have it.
     */
    public static void endEarlierTests() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(30);
        }
        while (!ALIVE.isEmpty()) {
            ActivityController<? extends Activity> c = ALIVE.remove(ALIVE.size() - 1);
            try {
                destroy(c);
            } catch (RuntimeException e) {
                // already ended by its test
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        ForegroundCallbacks watcher = ForegroundCallbacks.init(app());
        if (!((List<?>) ReflectionHelpers.getField(app(), "mActivityLifecycleCallbacks")).contains(watcher)) app().registerActivityLifecycleCallbacks(watcher);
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
        // As Android closes screens: the closing top pauses, each result reaches the screen that
        // asked for it, the screen below resumes, then the closing ones stop and are destroyed.
        List<ActivityController<? extends Activity>> closing = new ArrayList<>();
        for (int i = stack.size() - 1; i >= 0; i--) if (stack.get(i).get().isFinishing()) closing.add(stack.get(i));
        boolean topClosing = !closing.isEmpty() && closing.get(0) == stack.get(stack.size() - 1);
        for (ActivityController<? extends Activity> c : closing) {
            settle(c, Lifecycle.State.STARTED);
            stack.remove(c);
            ActivityController<? extends Activity> caller = callers.remove(c);
            if (caller != null && stack.contains(caller) && !caller.get().isFinishing()) {
                shadowOf(caller.get()).receiveResult(c.getIntent(), shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
            }
        }
        if (topClosing && !stack.isEmpty()) settle(stack.get(stack.size() - 1), Lifecycle.State.RESUMED);
        for (ActivityController<? extends Activity> c : closing) destroy(c);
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
                ActivityController<? extends Activity> caller = stack.isEmpty() ? null : stack.get(stack.size() - 1);
                Object asked = ReflectionHelpers.callInstanceMethod(shadowOf(ShadowInstrumentation.getInstrumentation()),
                        "getTargetAndRequestCodeForIntent", ClassParameter.from(Intent.class, next));
                ActivityController<? extends Activity> built = screens.isEmpty() ? null : screens.get(screens.size() - 1);
                launch((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next);
                ActivityController<? extends Activity> started = screens.get(screens.size() - 1);
                if ((int) ReflectionHelpers.getField(asked, "requestCode") >= 0 && caller != null && started != built) callers.put(started, caller);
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
        // The splash routes on what this fetch stores: gender, photos and the verification record.
        if (!runUntil(() -> AppGlobal.getUserGender() > 0 && AppGlobal.getUserAvatarList() != null && !AppGlobal.getUserAvatarList().isEmpty()
                && AppGlobal.getCertificationBean() != null, 15000)) throw new AssertionError("profile not fetched");
        closeAll();
        launch(SplashActivity.class, null);
        if (!runUntil(() -> top() instanceof MainActivity, 20000)) throw new AssertionError(reached.toString());
        run(2000);
        // A new unpaid account is offered the first discount a second (on the app's clock) after
        // the main screen starts: close the offer, as a user would.
        long offered = SystemClock.uptimeMillis() + 1000;
        runUntil(() -> top() instanceof PayPlanBActivity || SystemClock.uptimeMillis() > offered, 20000);
        if (top() instanceof PayPlanBActivity) top().findViewById(ResourceIds.iv_close).performClick();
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
