/*
 * Exercises the cards tab of MainActivity against the backend: flipping a card, spending super
 * flips, and rewinding a pass. Each test builds its own AppHost and signs a new user in with
 * location granted through start. It then finds a seeded user's card with card, taps its views,
 * and confirms the result on the server through the relation lists that post and relations query.
 * buy and becomeUnpaidMan change the user's purchases and premium standing before a gate is tried.
 * The helpers are static, and ChatTest reuses post and tab's pattern.
 */
package co.lorsalin.hookup.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import app.dialog.NoSuperFlipDialog;
import app.dialog.SuperFlipGuideDialog;
import app.res.ResourceIds;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.entity.request.IAPUploadInfoRequest;
import co.lorsalin.hookup.host.AppHost;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.module.pay.view.PayActivity;
import co.lorsalin.hookup.module.pay.view.PayForSuperFlipsActivity;
import co.lorsalin.hookup.module.pay.view.PayPlanBActivity;
import co.lorsalin.hookup.module.profile.view.ProfileActivity;
import co.lorsalin.hookup.service.IAPFetchService;
import co.lorsalin.hookup.service.RelationService;
import co.lorsalin.hookup.service.UserOpService;
import co.lorsalin.hookup.widgets.custom.cards.LuckyCardsItemView;
import co.lorsalin.hookup.widgets.custom.cards.LuckyCardsView;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The cards tab against the backend stand-in (seed3 likes every new user, seed4 does not). */
@RunWith(RobolectricTestRunner.class)
public class CardsTest {
    /** Posts to the backend stand-in as the signed-in user; the reply body. */
    static String post(String path, String body) {
        // Paths are relative to v3/, and the Authorization header carries the app's stored ID
        // token as the app sends it.
        Request r = new Request.Builder().url(AppHost.backend().baseUrl() + "v3/" + path)
                .header("Authorization", "Bearer " + AppGlobal.getUserIdToken())
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build();
        try (Response res = new OkHttpClient().newCall(r).execute()) {
            return res.body().string();
        } catch (Exception e) {
            // Any failure, IO or a missing body, gives an empty string, so a contains check is
            // simply false and a runUntil poll tries again.
            return "";
        }
    }

    static String relations(int type, int status) {
        // toMe is always 0 here. In these tests type 10 with status 1 is the matches list, and
        // type 6 is checked with status 1 after a flip and with status 2 after a super flip.
        return post("user/relations/search", "{\"type\":" + type + ",\"status\":" + status + ",\"toMe\":0}");
    }

    /** Taps a bottom nav item (0 cards, 1 for you, 2 crush). */
    public static void tab(MainActivity main, int i) {
        ViewGroup nav = main.findViewById(ResourceIds.cbn);
        // Clicks item i in every nav child that has exactly five children, the row of tab items;
        // children with any other count are skipped.
        for (int k = 0; k < nav.getChildCount(); k++)
            if (nav.getChildAt(k) instanceof ViewGroup && ((ViewGroup) nav.getChildAt(k)).getChildCount() == 5)
                ((ViewGroup) nav.getChildAt(k)).getChildAt(i).performClick();
    }

    /** A purchase the billing stand-in would report, handed to the app's upload service as BillingManager does. */
    static void buy(AppHost host, String productId, java.util.function.BooleanSupplier credited) {
        // nanoTime keeps each token distinct, so buying the same product twice in one JVM gives
        // two receipts.
        String token = "t-" + productId + "-" + System.nanoTime();
        // The receipt is registered with the backend before the upload, so the upload has a
        // receipt to match.
        AppHost.backend().issueReceipt(token);
        IAPUploadInfoRequest request = new IAPUploadInfoRequest();
        request.setPackageName(AppHost.app().getPackageName());
        request.setPurchaseToken(token);
        request.setSubscriptionId(productId);
        IAPFetchService.startUpload(AppHost.app(), request);
        // The upload runs in the app's service; credited is polled for up to 10000 ms, and the
        // product id labels a failure.
        assertTrue(productId, host.runUntil(credited, 10000));
    }

    /** Makes the signed-in user an unpaid man, on the server and in the app (female users pass the premium gates). */
    static void becomeUnpaidMan(AppHost host) {
        // genders 2 with likedGenders [1] is the change sent; contains("200") accepts the reply if
        // 200 appears anywhere in its body.
        assertTrue(post("user/partial/" + AppGlobal.getUserAccount(), "{\"genders\":2,\"likedGenders\":[1]}").contains("200"));
        // The refetch brings the server change into AppGlobal, and the wait ends once
        // isLevelOneOrFemale answers false.
        UserOpService.startFetchOwnUserInfo(AppHost.app(), true);
        assertTrue(host.runUntil(() -> !AppGlobal.isLevelOneOrFemale(), 10000));
    }

    /** Signs a new user in with location allowed, as a user answers the app's permission request. */
    public static MainActivity start(AppHost host) throws Exception {
        // Both location permissions are granted before sign-in, so the app's permission check
        // finds them already held.
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        return host.signInCompleteUser();
    }

    public static LuckyCardsItemView card(AppHost host, MainActivity main, String uid) {
        LuckyCardsView cards = main.findViewById(ResourceIds.lucky_cards_view);
        // A one-element array lets the lambda hand the found card out.
        LuckyCardsItemView[] found = new LuckyCardsItemView[1];
        // Polls the four card slots for up to 15000 ms until one holds a bean whose IM name is
        // uid; if several match, the last slot scanned wins.
        assertTrue(uid, host.runUntil(() -> {
            for (int id : new int[]{ResourceIds.cards_1, ResourceIds.cards_2, ResourceIds.cards_3, ResourceIds.cards_4}) {
                LuckyCardsItemView c = cards.findViewById(id);
                if (c.getLuckyCardBean() != null && uid.equals(c.getLuckyCardBean().getImName())) found[0] = c;
            }
            return found[0] != null;
        }, 15000));
        return found[0];
    }

    static boolean topIs(AppHost host, Class<?>... classes) {
        // True when the top activity is an instance of any given class; with no classes it is
        // false.
        for (Class<?> c : classes) if (c.isInstance(host.top())) return true;
        return false;
    }

    static void back(AppHost host, Activity to) {
        // Finishes whatever is on top, then waits up to 5000 ms for the given activity to be on
        // top again.
        host.top().finish();
        assertTrue(host.runUntil(() -> host.top() == to, 5000));
    }

    @Test
    public void flipOnALikerTurnsTheCardAndMakesAMatch() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = start(host);
        // seed3 likes every new user, so flipping its card makes a match.
        LuckyCardsItemView liam = card(host, main, "seed3");
        // Tapping the back view turns the card, and isShowFrontView is polled until the turn
        // shows.
        liam.findViewById(ResourceIds.layout_backView).performClick();
        assertTrue("card shows its face", host.runUntil(liam::isShowFrontView, 5000));
        liam.findViewById(ResourceIds.frontView).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof ProfileActivity, 5000));
        // The profile the face opened is closed before the server is asked.
        back(host, main);
        // The match shows in type 10 status 1 and the flip itself in type 6 status 1.
        assertTrue("flip recorded and matched", host.runUntil(() -> relations(10, 1).contains("seed3"), 10000));
        assertTrue(relations(6, 1).contains("seed3"));
    }

    @Test
    public void superFlipSpendsOneThenNoneLeftRoutesToPay() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = start(host);
        // The purchase counts as credited once the app's extra-turn count reaches 1.
        buy(host, "5.superflip", () -> AppGlobal.getExtraTurn() == 1);
        LuckyCardsItemView noah = card(host, main, "seed4");
        noah.findViewById(ResourceIds.layout_extra).performClick();
        // The first press only shows the guide dialog; the second press spends the turn.
        assertTrue("first use explains super flips", ShadowDialog.getLatestDialog() instanceof SuperFlipGuideDialog);
        ShadowDialog.getLatestDialog().dismiss();
        noah.findViewById(ResourceIds.layout_extra).performClick();
        // The super flip lands in type 6 status 2, and the super-flip count of 0 shows the single
        // credit was spent.
        assertTrue(host.runUntil(() -> relations(6, 2).contains("seed4"), 10000));
        assertTrue(post("user/super/flip", "{}").contains("\"count\":0"));
        assertTrue("profile of the super-flipped user", host.runUntil(() -> host.top() instanceof ProfileActivity, 5000));
        back(host, main);
        assertEquals(0, AppGlobal.getExtraTurn());
        // With no turns left the main screen's super flip button opens NoSuperFlipDialog, whose
        // buy-more row leads to the super-flips pay page.
        main.findViewById(ResourceIds.layout_super_flip).performClick();
        Dialog none = ShadowDialog.getLatestDialog();
        assertTrue(none instanceof NoSuperFlipDialog && none.isShowing());
        none.findViewById(ResourceIds.tv_buy_more).performClick();
        assertTrue(host.runUntil(() -> topIs(host, PayForSuperFlipsActivity.class), 5000));
    }

    @Test
    public void rewindUndoesAPassButStaysGatedForUnpaidMen() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = start(host);
        LuckyCardsItemView noah = card(host, main, "seed4");
        // Passes seed4 through the service the app uses rather than a swipe, after which the card
        // shows its passed mask.
        RelationService.startUnlike(AppHost.app(), "seed4", false);
        assertTrue("passed mask", host.runUntil(() -> noah.findViewById(ResourceIds.layout_mask_passed).isShown(), 10000));
        noah.findViewById(ResourceIds.layout_mask_passed).performClick();
        // Both calls ask the server; requiring code 200 keeps an empty failed reply from passing
        // as seed4 being gone.
        assertTrue("pass undone", host.runUntil(() -> post("user/relations/search/passed/matches", "{}").matches(".*\"code\":200.*") && !post("user/relations/search/passed/matches", "{}").contains("seed4"), 10000));

        // From here the user is an unpaid man, who must not get past the rewind gate.
        becomeUnpaidMan(host);
        RelationService.startUnlike(AppHost.app(), "seed4", false);
        // Waits for the second pass to reach the server before the mask is tapped.
        assertTrue(host.runUntil(() -> post("user/relations/search/passed/matches", "{}").contains("seed4"), 10000));
        noah.findViewById(ResourceIds.layout_mask_passed).performClick();
        // Either pay page is accepted; the pass must stay on the server and no profile may open.
        assertTrue("pay page", host.runUntil(() -> topIs(host, PayActivity.class, PayPlanBActivity.class), 5000));
        assertTrue("still passed", post("user/relations/search/passed/matches", "{}").contains("seed4"));
        assertFalse(topIs(host, ProfileActivity.class));
    }
}
