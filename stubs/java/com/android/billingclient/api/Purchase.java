// Stand-in for Play Billing's Purchase: a purchase read from its JSON (as Play stores it); the stand-in client itself never makes one.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Purchase {
    /**
     * Only PURCHASED and PENDING are defined in this stub; Play Billing's PurchaseState also has
     * UNSPECIFIED_STATE, which is 0.
     */
    public interface PurchaseState { int PURCHASED = 1; int PENDING = 2; }

    private final String json, signature;
    private final JSONObject obj;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        json = jsonPurchaseInfo;
        this.signature = signature;
        obj = new JSONObject(jsonPurchaseInfo);
    }

    public String getOriginalJson() { return json; }
    public String getPackageName() { return obj.optString("packageName"); }
    public String getPurchaseToken() { return obj.optString("token", obj.optString("purchaseToken")); }
    public long getPurchaseTime() { return obj.optLong("purchaseTime"); }
    public boolean isAcknowledged() { return obj.optBoolean("acknowledged", true); }
    public int getPurchaseState() { return obj.optInt("purchaseState", 1) == 4 ? PurchaseState.PENDING : PurchaseState.PURCHASED; }

    public List<String> getProducts() { return getSkus(); }

    public ArrayList<String> getSkus() {
        ArrayList<String> ids = new ArrayList<>();
        JSONArray arr = obj.optJSONArray("productIds");
        if (arr != null) for (int i = 0; i < arr.length(); i++) ids.add(arr.optString(i));
        else if (obj.has("productId")) ids.add(obj.optString("productId"));
        return ids;
    }

    @Override public boolean equals(Object o) { return o instanceof Purchase && json.equals(((Purchase) o).json) && java.util.Objects.equals(signature, ((Purchase) o).signature); }
    @Override public int hashCode() { return json.hashCode(); }
    @Override public String toString() { return "Purchase. Json: " + json; }
}
