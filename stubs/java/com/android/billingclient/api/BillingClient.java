// Stand-in for Play Billing's BillingClient: connects at once, owns nothing (no purchases), answers plain product details for the ids asked, and every purchase flow ends USER_CANCELED (unpaid).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    public interface SkuType { String INAPP = "inapp"; String SUBS = "subs"; }

    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1, FEATURE_NOT_SUPPORTED = -2, OK = 0, USER_CANCELED = 1, SERVICE_UNAVAILABLE = 2,
                BILLING_UNAVAILABLE = 3, ITEM_UNAVAILABLE = 4, DEVELOPER_ERROR = 5, ERROR = 6, ITEM_ALREADY_OWNED = 7, ITEM_NOT_OWNED = 8;
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;
        Builder() {}
        public Builder setListener(PurchasesUpdatedListener l) { listener = l; return this; }
        public Builder enablePendingPurchases() { return this; }
        /**
         * The listener may be left null and enablePendingPurchases skipped here, while Play
         * Billing's build() throws IllegalArgumentException in either case.
         */
        public BillingClient build() { return new BillingClient(listener); }
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesListener;
    private boolean ready;

    BillingClient(PurchasesUpdatedListener l) { purchasesListener = l; }

    public static Builder newBuilder(Context context) { return new Builder(); }

    public boolean isReady() { return ready; }

    public void startConnection(BillingClientStateListener l) {
        ready = true;
        main.post(() -> l.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    public void endConnection() { ready = false; }

    /**
     * Every feature name gets OK while connected, whereas Play Billing answers
     * FEATURE_NOT_SUPPORTED for features the installed Play Store lacks.
     */
    public BillingResult isFeatureSupported(String feature) { return result(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED); }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener l) {
        List<ProductDetails> list = new ArrayList<>();
        for (QueryProductDetailsParams.Product p : params.products) list.add(new ProductDetails(p.id, p.type));
        main.post(() -> l.onProductDetailsResponse(result(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED), list));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener l) {
        main.post(() -> l.onQueryPurchasesResponse(result(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED), new ArrayList<>()));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return result(BillingResponseCode.SERVICE_DISCONNECTED);
        if (purchasesListener != null) main.post(() -> purchasesListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null));
        return result(BillingResponseCode.OK);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) {
        // Both consume and acknowledge answer ITEM_NOT_OWNED even when not connected, where Play
        // Billing reports SERVICE_DISCONNECTED.
        main.post(() -> l.onConsumeResponse(result(BillingResponseCode.ITEM_NOT_OWNED), params.purchaseToken));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener l) {
        main.post(() -> l.onAcknowledgePurchaseResponse(result(BillingResponseCode.ITEM_NOT_OWNED)));
    }

    static BillingResult result(int code) { return new BillingResult(code, code == BillingResponseCode.OK ? "" : "stand-in billing: code " + code); }
}
