// Stand-in for Play Billing's Purchase: the purchase JSON and the products it names.
package common;

import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

public final class PurchaseRecord {
    public final JSONObject json;

    public PurchaseRecord(JSONObject json) {
        this.json = json;
    }

    public List<String> getSkus() {
        // Reads only productId; Play Billing also reads a productIds array.
        return Collections.singletonList(json.optString("productId"));
    }
}
