// Stand-in for Play Billing's QueryPurchasesParams: the product type whose owned purchases are asked for.
package com.android.billingclient.api;

public final class QueryPurchasesParams {
    final String productType;

    private QueryPurchasesParams(String type) { productType = type; }

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private String type;
        public Builder setProductType(String t) { type = t; return this; }
        public QueryPurchasesParams build() { return new QueryPurchasesParams(type); }
    }
}
