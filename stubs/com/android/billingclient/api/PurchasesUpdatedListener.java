// Stand-in for Play Billing's PurchasesUpdatedListener; purchases is null when nothing was bought.
package com.android.billingclient.api;

import common.PurchaseRecord;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<PurchaseRecord> purchases);
}
