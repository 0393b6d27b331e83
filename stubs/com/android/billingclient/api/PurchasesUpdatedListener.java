// Stand-in for Play Billing's PurchasesUpdatedListener (com.android.billingclient:billing).
// The stand-in client never calls it; a test may call it to hand in a purchase.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
