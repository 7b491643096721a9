// Stand-in for Play Billing's BillingFlowParams: the products (with offer tokens) and account id of a purchase flow.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class BillingFlowParams {
    final List<ProductDetailsParams> products;
    final String accountId;
    final boolean personalized;

    private BillingFlowParams(List<ProductDetailsParams> p, String a, boolean pers) { products = p; accountId = a; personalized = pers; }

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private final List<ProductDetailsParams> products = new ArrayList<>();
        private String accountId;
        private boolean personalized;
        public Builder setProductDetailsParamsList(List<ProductDetailsParams> list) { products.clear(); products.addAll(list); return this; }
        public Builder setObfuscatedAccountId(String id) { accountId = id; return this; }
        public Builder setIsOfferPersonalized(boolean b) { personalized = b; return this; }
        /**
         * An empty product list still builds here, unlike Play Billing, whose build() throws
         * IllegalArgumentException when no product details are given.
         */
        public BillingFlowParams build() { return new BillingFlowParams(new ArrayList<>(products), accountId, personalized); }
    }

    public static final class ProductDetailsParams {
        final ProductDetails details;
        final String offerToken;

        private ProductDetailsParams(ProductDetails d, String t) { details = d; offerToken = t; }

        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder {
            private ProductDetails details;
            private String offerToken;
            public Builder setProductDetails(ProductDetails d) { details = d; return this; }
            public Builder setOfferToken(String t) { offerToken = t; return this; }
            /**
             * Null details are accepted here, while Play Billing's build() throws.
             */
            public ProductDetailsParams build() { return new ProductDetailsParams(details, offerToken); }
        }
    }
}
