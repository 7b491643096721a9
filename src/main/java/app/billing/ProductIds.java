/*
 * Play product ids by category. The subscription lists hold the product id and its base-plan
 * ids, since the pay screens pass a base-plan id where BillingManager expects a product id.
 */
package app.billing;

import java.util.Arrays;
import java.util.List;

public final class ProductIds {
    private ProductIds() {}

    public static List<String> getBoostIds() {
        return Arrays.asList("1.boost.android", "5.boost.android", "10.boost.android");
    }

    public static List<String> getGiftIds() {
        return Arrays.asList("5.superflip", "25.superflip", "60.superflip");
    }

    public static List<String> getUnblurIds() {
        return Arrays.asList("unblur.1");
    }

    public static List<String> getEliteIds() {
        return Arrays.asList("kasual.elite", "1m-elite-android", "3m-elite-android", "6m-elite-android");
    }

    public static List<String> getElite35offIds() {
        return Arrays.asList("kasual.elite.35off", "1m-elite35off-android", "3m-elite35off-android", "6m-elite35off-android");
    }
}
