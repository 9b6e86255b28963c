// Stand-in for Play Billing's BillingClient: answers unpaid; only setOwnedForTest marks a product owned.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import common.PurchaseRecord;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    private static final Map<String, Integer> ownedForTest = new LinkedHashMap<>();

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Test hook: purchaseState 1 purchased, 4 pending; 0 or less forgets the product. */
    public static void setOwnedForTest(String productId, int purchaseState) {
        if (purchaseState <= 0) {
            ownedForTest.remove(productId);
        } else {
            ownedForTest.put(productId, purchaseState);
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Reports OK at once on the caller's thread without binding any service; the real client
     * connects asynchronously.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
        List<PurchaseRecord> purchases = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : ownedForTest.entrySet()) {
            purchases.add(record(entry.getKey(), entry.getValue()));
        }
        responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), purchases);
    }

    /**
     * Shows no purchase screen: it calls the listener immediately, with USER_CANCELED for a
     * product not set owned.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Integer state = ownedForTest.get(params.getSku());
        if (state == null) {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
        } else {
            List<PurchaseRecord> purchases = new ArrayList<>();
            purchases.add(record(params.getSku(), state));
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), purchases);
        }
        return new BillingResult(BillingResponseCode.OK);
    }

    private static PurchaseRecord record(String productId, int purchaseState) {
        try {
            return new PurchaseRecord(new JSONObject().put("productId", productId).put("purchaseState", purchaseState));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * No listener or pending-purchase check here; the real build throws when either is
         * missing.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
