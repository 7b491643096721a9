// Stand-in for Play Billing's QueryProductDetailsParams: the product ids and types asked for.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class QueryProductDetailsParams {
    final List<Product> products;

    private QueryProductDetailsParams(List<Product> p) { products = p; }

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private final List<Product> products = new ArrayList<>();
        public Builder setProductList(List<Product> list) { products.clear(); products.addAll(list); return this; }
        /**
         * An empty list or mixed product types build here, while Play Billing throws
         * IllegalArgumentException for either.
         */
        public QueryProductDetailsParams build() { return new QueryProductDetailsParams(new ArrayList<>(products)); }
    }

    public static final class Product {
        final String id, type;

        private Product(String id, String type) { this.id = id; this.type = type; }

        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder {
            private String id, type;
            public Builder setProductId(String i) { id = i; return this; }
            public Builder setProductType(String t) { type = t; return this; }
            public Product build() { return new Product(id, type); }
        }
    }
}
