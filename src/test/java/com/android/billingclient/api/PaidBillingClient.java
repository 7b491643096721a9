// Test-only Play billing that completes every purchase flow as paid: each purchase gets a new token, which the
// given issuer (the backend stand-in) learns of, as Play would vouch for it; consume and acknowledge succeed.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import java.util.Collections;
import java.util.UUID;
import java.util.function.Consumer;
import org.json.JSONException;
import org.json.JSONObject;

public class PaidBillingClient extends BillingClient {
    /**
     * All listener calls are posted to the main looper, so none of them runs before the calling
     * method returns; a test must let that looper run before it can see any result.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private final Consumer<String> issuer;

    public PaidBillingClient(PurchasesUpdatedListener listener, Consumer<String> issuer) {
        super(listener);
        this.listener = listener;
        this.issuer = issuer;
    }

    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String token = "paid-" + UUID.randomUUID();
        // The issuer learns the token before the purchase is even posted, so a backend check
        // started from onPurchasesUpdated already finds that token.
        issuer.accept(token);
        try {
            // Only the first product goes into the purchase, so an empty product list throws here;
            // acknowledged is false, as for a purchase that has just been made.
            Purchase p = new Purchase(new JSONObject().put("productId", params.products.get(0).details.getProductId())
                    .put("purchaseToken", token).put("packageName", activity.getPackageName())
                    .put("purchaseTime", System.currentTimeMillis()).put("acknowledged", false).toString(), "signature");
            main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.OK), Collections.singletonList(p)));
        } catch (JSONException e) {
            // JSONException is checked, so it is rethrown unchecked to keep the overridden
            // signature.
            throw new IllegalStateException(e);
        }
        return result(BillingResponseCode.OK);
    }

    @Override
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) {
        // Nothing is recorded: the token is echoed back with OK, so consuming the same token twice
        // also succeeds.
        main.post(() -> l.onConsumeResponse(result(BillingResponseCode.OK), params.purchaseToken));
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener l) {
        main.post(() -> l.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK)));
    }
}
