// Stand-in for Play Billing's ProductDetails: plain details for an asked id (title = id, priced 0 USD); a subscription has
// one offer per base plan of the store setting stub.billing.plans ("product=plan,plan;..."), or one offer without a plan.
package com.android.billingclient.api;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class ProductDetails {
    private static final String CURRENCY = "USD";
    private static final String PLANS = "kasual.elite=1m-elite-android,3m-elite-android,6m-elite-android;"
            + "kasual.elite.35off=1m-elite35off-android,3m-elite35off-android,6m-elite35off-android";
    private final String id, type;
    private final OneTimePurchaseOfferDetails oneTime;
    private final List<SubscriptionOfferDetails> offers = new ArrayList<>();

    ProductDetails(String id, String type) {
        this.id = id;
        this.type = type;
        String price = NumberFormat.getCurrencyInstance(Locale.US).format(0);
        oneTime = BillingClient.SkuType.INAPP.equals(type) ? new OneTimePurchaseOfferDetails(price, CURRENCY, 0) : null;
        if (BillingClient.SkuType.SUBS.equals(type)) {
            for (String plan : basePlans(id)) {
                // A plan such as "3m-..." gives period P3M, while a plan without a leading month
                // count gives P1M. That includes the empty plan used when no setting entry names
                // the id, whose offer token is then "offer-<id>-". Play Billing's offer tokens
                // come from the store rather than from the ids.
                String months = plan.matches("\\d+m-.*") ? plan.substring(0, plan.indexOf('m')) : "1";
                offers.add(new SubscriptionOfferDetails(plan, "offer-" + id + "-" + plan, new PricingPhase(price, CURRENCY, 0, "P" + months + "M")));
            }
        }
    }

    private static List<String> basePlans(String id) {
        for (String entry : System.getProperty("stub.billing.plans", PLANS).split(";")) {
            String[] kv = entry.split("=");
            if (kv.length == 2 && kv[0].trim().equals(id)) return Arrays.asList(kv[1].trim().split("\\s*,\\s*"));
        }
        return Collections.singletonList("");
    }

    public String getProductId() { return id; }
    public String getProductType() { return type; }
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() { return oneTime; }
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() { return BillingClient.SkuType.SUBS.equals(type) ? offers : null; }
    @Override public String toString() { return "ProductDetails{productId='" + id + "', type='" + type + "'}"; }

    public static final class OneTimePurchaseOfferDetails {
        private final String price, currency;
        private final long micros;

        OneTimePurchaseOfferDetails(String price, String currency, long micros) { this.price = price; this.currency = currency; this.micros = micros; }

        public String getFormattedPrice() { return price; }
        public String getPriceCurrencyCode() { return currency; }
        public long getPriceAmountMicros() { return micros; }
    }

    public static final class SubscriptionOfferDetails {
        private final String basePlanId, offerToken;
        private final PricingPhases phases;

        SubscriptionOfferDetails(String basePlanId, String offerToken, PricingPhase phase) {
            this.basePlanId = basePlanId;
            this.offerToken = offerToken;
            phases = new PricingPhases(Collections.singletonList(phase));
        }

        public String getBasePlanId() { return basePlanId; }
        public String getOfferToken() { return offerToken; }
        public PricingPhases getPricingPhases() { return phases; }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> list;

        PricingPhases(List<PricingPhase> list) { this.list = list; }

        public List<PricingPhase> getPricingPhaseList() { return list; }
    }

    public static final class PricingPhase {
        private final String price, currency, period;
        private final long micros;

        PricingPhase(String price, String currency, long micros, String period) { this.price = price; this.currency = currency; this.micros = micros; this.period = period; }

        public String getFormattedPrice() { return price; }
        public String getPriceCurrencyCode() { return currency; }
        public long getPriceAmountMicros() { return micros; }
        public String getBillingPeriod() { return period; }
    }
}
