/*
 * Covers the pay screens against billing that cancels by default and, in one test, against a paid
 * billing client whose receipts the backend issues and credits. Tests open each page through
 * MainActivity's open methods, pick an item and continue in buy, then read the outcome from a Bus
 * registered on the default EventBus and from the user's iap counters on the backend. signInMan
 * switches the signed-in user to gender 2 before any page opens. tearDown unregisters the bus and
 * clears the purchase token and JSON that the restore check saves.
 */
package co.lorsalin.hookup.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import app.billing.BillingManager;
import app.res.ResourceIds;
import app.res.StringIds;
import app.util.ResourceUtils;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.entity.event.PaySuccessEvent;
import co.lorsalin.hookup.entity.event.ShowBoostDlgEvent;
import co.lorsalin.hookup.host.AppHost;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.module.pay.view.PayActivity;
import co.lorsalin.hookup.module.pay.view.PayDetailActivity;
import co.lorsalin.hookup.module.pay.view.PayForBoostActivity;
import co.lorsalin.hookup.module.pay.view.PayForSuperFlipsActivity;
import co.lorsalin.hookup.module.pay.view.PayPlanBActivity;
import co.lorsalin.hookup.module.pay.view.PaySuccessActivity;
import co.lorsalin.hookup.module.pay.view.PayUnBlurActivity;
import co.lorsalin.hookup.module.setting.view.SettingActivity;
import co.lorsalin.hookup.service.UserOpService;
import com.android.billingclient.api.PaidBillingClient;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The paid pages. Billing answers unpaid except where a test sets it to paid. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Collects every PaySuccessEvent in arrival order and counts boost-dialog events; tests take
     * the last element as the answer to their latest purchase, and compare list sizes to tell that
     * a new answer has arrived.
     */
    public static class Bus {
        public final List<PaySuccessEvent> pays = new ArrayList<>();

        public int boostDialogs;

        @Subscribe
        public void on(PaySuccessEvent e) {
            pays.add(e);
        }

        @Subscribe
        public void on(ShowBoostDlgEvent e) {
            boostDialogs++;
        }
    }

    private final AppHost host = new AppHost();
    private final Bus bus = new Bus();

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(bus);
        host.closeAll();
        // The restore check saves a token and its JSON, and clearing them keeps a later test from
        // starting with them.
        AppGlobal.setPurchaseToken("");
        AppGlobal.setPurchaseJson("");
    }

    @Test
    public void unpaidPurchasesEndUnpaidAndGatesStayClosed() throws Exception {
        MainActivity main = signInMan();
        // Registered after sign-in, so events from the sign-in flow are not counted.
        EventBus.getDefault().register(bus);

        // A new account is within the server's first-discount day: the app offers plan B at start and from its pay gate.
        assertTrue(host.reached.toString(), host.reached.contains("PayPlanBActivity"));
        main.openPay(14);
        buyAndExpectCancel(PayPlanBActivity.class, ResourceIds.layout_plus_1m, ResourceIds.tv_subscribe);
        // Two days on, the offer is over: the pay gate opens the plain plans.
        AppHost.backend().setAccountState(AppGlobal.getUserAccount(), "createdAt", new JsonPrimitive(System.currentTimeMillis() - 2 * 86_400_000L));
        UserOpService.startFetchOwnUserInfo(AppHost.app(), true);
        assertTrue(host.runUntil(() -> AppGlobal.getFirstDiscountCountdown() <= 0, 10000));
        main.openPay(14);
        buyAndExpectCancel(PayActivity.class, ResourceIds.layout_plus_6m, ResourceIds.layout_continue);
        main.openBoostPay(1, false);
        buyAndExpectCancel(PayForBoostActivity.class, ResourceIds.layout_pay_5_boosts, ResourceIds.layout_continue);
        main.openSuperFlipsPay(1, "seed2");
        buyAndExpectCancel(PayForSuperFlipsActivity.class, ResourceIds.layout_pay_25_super_flips, ResourceIds.layout_continue);
        main.openUnBlurPay();
        buyAndExpectCancel(PayUnBlurActivity.class, ResourceIds.layout_1_unblur, ResourceIds.tv_subscribe);

        // The detail and success pages are only opened and closed, and the success page's done
        // button must finish it.
        main.openPayDetail();
        assertTrue(host.runUntil(() -> host.top() instanceof PayDetailActivity, 10000));
        host.top().finish();
        Activity done = host.launch(PaySuccessActivity.class, null);
        done.findViewById(ResourceIds.tv_done).performClick();
        assertTrue(done.isFinishing());

        // Restore with no saved subscription, then with a token that billing never issued.
        main.openActivity(SettingActivity.class);
        assertTrue(host.runUntil(() -> host.top() instanceof SettingActivity, 10000));
        Activity setting = host.top();
        View restore = setting.findViewById(ResourceIds.cil_restore);
        restore.findViewById(ResourceIds.layout_item).performClick();
        assertEquals(ResourceUtils.getString(StringIds.no_purchase_tip), ShadowToast.getTextOfLatestToast());
        // The main screen's resume asked billing for owned purchases; the answer (no subscription) clears a saved
        // token and can still be queued behind a frame: let what is queued run before saving one.
        boolean[] queuedRun = {false};
        // Posting a marker and waiting for it runs everything already queued on the main looper
        // ahead of it, including the billing answer that would otherwise clear the token saved
        // next.
        new Handler(Looper.getMainLooper()).post(() -> queuedRun[0] = true);
        assertTrue(host.runUntil(() -> queuedRun[0], 10000));
        AppGlobal.setPurchaseToken("forged-token");
        AppGlobal.setPurchaseJson("{\"productId\":\"kasual.elite\",\"purchaseToken\":\"forged-token\"}");
        int before = bus.pays.size();
        // The wait keeps this click more than 500 ms after the first restore click.
        host.run(600);
        restore.findViewById(ResourceIds.layout_item).performClick();
        // Restoring with the saved token gets an answer that is not a success, and the restore row
        // is still shown.
        assertTrue(host.runUntil(() -> bus.pays.size() > before, 10000));
        assertFalse(bus.pays.get(before).isSuccess());
        assertTrue(restore.isShown());

        // Across the whole test no event reported success, the user is not level one, and the
        // backend's vip, boost, super-flip and unlock counts add up to zero.
        assertFalse(bus.pays.toString(), bus.pays.stream().anyMatch(PaySuccessEvent::isSuccess));
        assertFalse(AppGlobal.isUserLevelOne());
        assertFalse(AppGlobal.isLevelOneOrFemale());
        JsonObject iap = own().getAsJsonObject("iap");
        assertEquals(iap.toString(), 0, iap.get("vip").getAsInt() + iap.get("boostCount").getAsInt()
                + iap.get("superFlipCount").getAsInt() + iap.get("unlockCount").getAsInt());
    }

    /** With billing set to paid: the server credits each receipt and the screens hear of it. */
    @Test
    public void paidPurchasesAreCreditedByServerAndReachTheScreens() throws Exception {
        MainActivity main = signInMan();
        EventBus.getDefault().register(bus);
        // The steps run with the paid client swapped in, and withPaidBilling puts the old client
        // back even when an assertion fails.
        withPaidBilling(() -> {
            main.openBoostPay(1, true);
            Activity boost = buy(PayForBoostActivity.class, ResourceIds.layout_pay_5_boosts, ResourceIds.layout_continue);
            assertTrue(bus.pays.toString(), bus.pays.get(bus.pays.size() - 1).isSuccess());
            assertTrue(host.runUntil(boost::isFinishing, 5000));
            // This purchase, opened with openBoostPay(1, true), also posts exactly one
            // boost-dialog event.
            assertEquals(1, bus.boostDialogs);
            assertFalse(AppGlobal.isUserLevelOne());
            // Boosts alone do not make the user level one; the backend records boostCount 1 for
            // this purchase.
            assertEquals(1, own().getAsJsonObject("iap").get("boostCount").getAsInt());

            // With a credited receipt the server offers no first discount: the pay gate opens the plain plans.
            UserOpService.startFetchOwnUserInfo(AppHost.app(), true);
            assertTrue(host.runUntil(() -> AppGlobal.getFirstDiscountCountdown() <= 0, 10000));
            main.openPay(14);
            Activity pay = buy(PayActivity.class, ResourceIds.layout_plus_3m, ResourceIds.layout_continue);
            PaySuccessEvent e = bus.pays.get(bus.pays.size() - 1);
            // The subscription's answer is a successful subscription payment; after it the user is
            // level one and the backend's vip is 1.
            assertTrue(e.toString(), e.isSuccess() && e.isSubPay());
            assertTrue(host.runUntil(pay::isFinishing, 5000));
            assertTrue(AppGlobal.isUserLevelOne());
            assertEquals(1, own().getAsJsonObject("iap").get("vip").getAsInt());
        });
    }

    /** The bottom-sheet pages hide their sheet and close: PayActivity by its close icon, then each by Back. */
    @Test
    public void sheetPagesCloseByCloseIconAndBack() throws Exception {
        MainActivity main = signInMan();
        // PayActivity is opened twice: the first time it is closed by its close icon, the second
        // by Back like the other pages.
        List<Runnable> opens = List.of(() -> main.openPay(14), () -> main.openPay(14), () -> main.openBoostPay(1, false),
                () -> main.openSuperFlipsPay(1, "seed2"), main::openPayDetail);
        for (int i = 0; i < opens.size(); i++) {
            opens.get(i).run();
            assertTrue(host.reached.toString(), host.runUntil(() -> host.top() != main, 10000));
            Activity page = host.top();
            // Gives the page 500 ms of looper time before it is closed.
            host.run(500);
            if (i == 0) page.findViewById(ResourceIds.iv_close).performClick();
            else page.onBackPressed();
            assertTrue(page.getClass().getSimpleName(), host.runUntil(() -> host.top() == main, 5000));
        }
    }

    /** Waits for the pay page, picks an item, continues; billing cancels and the page stays open, unpaid. */
    private void buyAndExpectCancel(Class<? extends Activity> page, int item, int buy) {
        Activity a = buy(page, item, buy);
        PaySuccessEvent e = bus.pays.get(bus.pays.size() - 1);
        assertTrue(page.getSimpleName(), !e.isSuccess() && e.isCancel());
        // The page gets 300 ms to react to the cancel; it must still be open afterwards, and the
        // test then closes it itself.
        host.run(300);
        assertFalse(page.getSimpleName(), a.isFinishing());
        a.finish();
        host.run(200);
    }

    /** Waits for the pay page and its prices, picks an item and continues until billing answers. */
    private Activity buy(Class<? extends Activity> page, int item, int buy) {
        assertTrue(host.reached.toString(), host.runUntil(() -> page.isInstance(host.top()), 10000));
        Activity a = host.top();
        // The item is picked only after all three SKU lists have loaded.
        assertTrue(host.runUntil(() -> AppGlobal.getSkuList(false) != null && AppGlobal.getInappBoostSkuList() != null
                && AppGlobal.getInappSkuList() != null, 10000));
        host.run(300);
        // The list size taken before the clicks lets the wait tell this answer apart from earlier
        // ones.
        int before = bus.pays.size();
        a.findViewById(item).performClick();
        a.findViewById(buy).performClick();
        assertTrue(page.getSimpleName(), host.runUntil(() -> bus.pays.size() > before, 10000));
        return a;
    }

    private MainActivity signInMan() throws Exception {
        MainActivity main = host.signInCompleteUser();
        // Sets the user to gender 2 liking gender 1 on the backend, then refetches and waits until
        // AppGlobal shows gender 2.
        call("v3/user/partial/" + AppGlobal.getUserAccount(), "{\"genders\":2,\"likedGenders\":[1]}");
        UserOpService.startFetchOwnUserInfo(AppHost.app(), true);
        assertTrue(host.runUntil(() -> AppGlobal.getUserGender() == 2, 10000));
        return main;
    }

    static JsonObject own() throws Exception {
        // A null body makes call send a GET; the record is the response's data object.
        return call("v3/user/own/" + AppGlobal.getUserAccount(), null).getAsJsonObject("data");
    }

    interface Steps {
        void run() throws Exception;
    }

    /** Runs the steps with billing set to paid (the backend issues its receipts), then puts the unpaid client back. */
    static void withPaidBilling(Steps steps) throws Exception {
        // Swaps BillingManager's private billingClient field by reflection, keeping the old client
        // so the finally block can restore it even when a step fails.
        BillingManager billing = BillingManager.getInstance(AppHost.app());
        Field field = BillingManager.class.getDeclaredField("billingClient");
        field.setAccessible(true);
        Object unpaid = field.get(billing);
        // The paid client takes its receipts from the backend's issueReceipt, so the backend can
        // match and credit them.
        PaidBillingClient paid = new PaidBillingClient(billing, AppHost.backend()::issueReceipt);
        field.set(billing, paid);
        try {
            paid.startConnection(billing);
            steps.run();
        } finally {
            field.set(billing, unpaid);
        }
    }

    /**
     * Sends a POST with the JSON body, or a GET when json is null, as the signed-in user, and
     * returns the whole response object; unlike the other tests' helpers it lets IOException
     * propagate to the caller.
     */
    static JsonObject call(String path, String json) throws Exception {
        Request.Builder b = new Request.Builder().url(AppHost.backend().baseUrl() + path)
                .header("Authorization", "Bearer " + AppGlobal.getUserIdToken());
        if (json != null) b.post(RequestBody.create(MediaType.parse("application/json"), json));
        try (Response r = new OkHttpClient().newCall(b.build()).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }
}
