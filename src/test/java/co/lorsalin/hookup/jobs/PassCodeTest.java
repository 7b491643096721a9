/*
 * Exercises the passcode flow from the privacy and security screen: setting a code with
 * confirmation, changing it, turning it off, and the lock screen after a trip to the background or
 * after the auto-lock time. The tests read the results from AppGlobal, which holds the code, its
 * enabled flag and its lock type, and tearDown clears the code and the flag so each test starts
 * with the passcode off. type appends digits to the set screen's input field, while pin clicks the
 * lock screen's number keys. tap, await and row wait in the same way as in the other job tests.
 */
package co.lorsalin.hookup.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import app.res.ResourceIds;
import app.res.StringIds;
import app.util.ResourceUtils;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.host.AppHost;
import co.lorsalin.hookup.module.passcode.PassCodeAutoLockActivity;
import co.lorsalin.hookup.module.passcode.PassCodeGuideActivity;
import co.lorsalin.hookup.module.passcode.PassCodeLockedActivity;
import co.lorsalin.hookup.module.passcode.PassCodeSetActivity;
import co.lorsalin.hookup.module.passcode.PassCodeSettingActivity;
import co.lorsalin.hookup.module.setting.view.SettingPrivacyAndSecurityActivity;
import co.lorsalin.hookup.widgets.custom.CommonItemLayout;
import com.google.firebase.auth.FirebaseAuth;
import java.time.Duration;
import java.util.Collections;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The passcode, from privacy and security settings: set, change, auto-lock, lock screen. */
@RunWith(RobolectricTestRunner.class)
public class PassCodeTest {
    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        host.closeAll();
        // The passcode state lives in AppGlobal and outlasts the closed screens, so it is reset
        // here for the next test.
        AppGlobal.setPassCodeEnabled(false);
        AppGlobal.setPassCode("");
    }

    @Test
    public void setChangeAndTurnOffPasscode() throws Exception {
        Activity privacy = openPrivacy();
        tap(row(privacy, ResourceIds.cil_passcode));
        tap(await(PassCodeGuideActivity.class).findViewById(ResourceIds.tv_set_a_passcode));
        Activity set = await(PassCodeSetActivity.class);
        // Entering 1234 and then a different 1243 fails the confirmation: the code stays off, and
        // the screen asks again once its dots have shaken.
        type(set, "1234");
        type(set, "1243");
        shaken(set);
        assertFalse(AppGlobal.isPassCodeEnabled());
        // After the mismatch, a single entry of 1234 finishes setting the code and opens the
        // passcode settings.
        type(set, "1234");
        Activity setting = await(PassCodeSettingActivity.class);
        assertTrue(AppGlobal.isPassCodeEnabled());
        assertEquals("1234", AppGlobal.getPassCode());

        tap(row(setting, ResourceIds.cil_passcode_change));
        Activity change = await(PassCodeSetActivity.class);
        // Changing the code first asks for the current one: 9999 is rejected, 1234 is accepted,
        // and 5678 entered twice becomes the new code.
        type(change, "9999");
        shaken(change);
        type(change, "1234");
        type(change, "5678");
        type(change, "5678");
        assertTrue(host.runUntil(() -> host.top() == setting, 5000));
        assertEquals("5678", AppGlobal.getPassCode());
        // Turning the switch off asks for the code once, then returns to the privacy screen with
        // the row showing off.
        tap(row(setting, ResourceIds.cil_passcode_switch));
        type(await(PassCodeSetActivity.class), "5678");
        assertTrue(host.runUntil(() -> host.top() == privacy, 5000));
        assertFalse(AppGlobal.isPassCodeEnabled());
        assertEquals(ResourceUtils.getString(StringIds.off), ((CommonItemLayout) privacy.findViewById(ResourceIds.cil_passcode)).getDesc());
    }

    @Test
    public void lockScreenAfterAutoLockTime() throws Exception {
        Activity privacy = openPrivacy();
        // The code is written straight into AppGlobal instead of going through the set screen.
        AppGlobal.setPassCode("2468");
        AppGlobal.setPassCodeEnabled(true);
        tap(row(privacy, ResourceIds.cil_passcode));
        Activity setting = await(PassCodeSettingActivity.class);
        // back from the background the lock shows at once (the default lock type); on screen it does not
        setting.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // host.home keeps the app in the background for 1000 ms; on return the lock screen must
        // show and accept 2468.
        host.home(1000);
        pin(await(PassCodeLockedActivity.class), "2468");
        assertTrue(host.runUntil(() -> host.top() == setting, 5000));
        host.run(1000);
        tap(row(setting, ResourceIds.cil_auto_lock));
        Activity autoLock = await(PassCodeAutoLockActivity.class);
        RecyclerView list = autoLock.findViewById(ResourceIds.recycler_view);
        // The auto-lock list binds its rows asynchronously; position 1 is the option the test
        // expects to store lock type 2 and show the one-minute label.
        assertTrue(host.runUntil(() -> list.findViewHolderForAdapterPosition(1) != null, 5000));
        tap(list.findViewHolderForAdapterPosition(1).itemView);
        tap(autoLock.findViewById(ResourceIds.layout_left));
        assertTrue(host.runUntil(() -> host.top() == setting, 5000));
        // The lock screen was reached only once, on the trip home; choosing the option did not
        // lock again.
        assertEquals(1, Collections.frequency(host.reached, "PassCodeLockedActivity"));
        assertEquals(2, AppGlobal.getPassCodeLockType());
        assertEquals(ResourceUtils.getString(StringIds.pass_code_auto_lock_1_min),
                ((CommonItemLayout) setting.findViewById(ResourceIds.cil_auto_lock)).getDesc());

        // 30 seconds of idle time is under the minute, so the settings screen stays on top; 31
        // more seconds pass the minute and the lock screen appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        host.run(300);
        assertTrue(host.top() == setting);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        Activity locked = await(PassCodeLockedActivity.class);
        // A wrong code leaves the lock screen open; the clean key clears the entry before the
        // right code is entered.
        pin(locked, "1357");
        host.run(500);
        assertTrue(host.top() == locked && !locked.isFinishing());
        tap(locked.findViewById(ResourceIds.clean));
        pin(locked, "2468");
        assertTrue(host.runUntil(() -> host.top() == setting, 5000));
    }

    private Activity openPrivacy() throws Exception {
        FirebaseAuth.getInstance().signOut();
        AppGlobal.resetUserData();
        host.signInCompleteUser();
        return host.launch(SettingPrivacyAndSecurityActivity.class, null);
    }

    /** Types on the soft keyboard of the set screen. */
    private void type(Activity a, String code) {
        EditText input = a.findViewById(ResourceIds.et_code);
        // Appends one character at a time, so each digit arrives as a separate edit of the field.
        for (char c : code.toCharArray()) input.append(String.valueOf(c));
        host.run(100);
    }

    /** Waits, as a user would, for a wrong code's dots to shake and clear for the retry. */
    private void shaken(Activity a) {
        View dots = a.findViewById(ResourceIds.passcode_dot_view);
        // Passes when no animation is set or when it has ended.
        assertTrue(host.runUntil(() -> dots.getAnimation() == null || dots.getAnimation().hasEnded(), 5000));
    }

    /** Taps the lock screen's keypad. */
    private void pin(Activity a, String code) {
        int[] keys = {ResourceIds.zero, ResourceIds.one, ResourceIds.two, ResourceIds.three, ResourceIds.four,
                ResourceIds.five, ResourceIds.six, ResourceIds.seven, ResourceIds.eight, ResourceIds.nine};
        // Each character indexes the key array, so the code must be digits only; a key without a
        // click listener fails the assertion.
        for (char c : code.toCharArray()) assertTrue(a.findViewById(keys[c - '0']).performClick());
    }

    private View row(Activity a, int id) {
        return ((View) a.findViewById(id)).findViewById(ResourceIds.layout_item);
    }

    private void tap(View v) {
        // Runs 550 ms first so the click is not dropped as too close to the previous one; a
        // CompoundButton passes on toggling alone.
        host.run(550);
        assertTrue(v.performClick() || v instanceof CompoundButton);
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T await(Class<T> cls) {
        assertTrue(host.reached.toString(), host.runUntil(() -> cls.isInstance(host.top()), 15000));
        return (T) host.top();
    }
}
