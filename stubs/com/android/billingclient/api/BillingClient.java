// Stand-in for Play Billing's BillingClient (com.android.billingclient:billing). There is no
// Play Store behind it: it connects, knows no products and no purchases (the user is unpaid),
// and a buy flow cannot start. Only a test, by calling the PurchasesUpdatedListener itself,
// can hand in a purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

public final class BillingClient {
    private boolean ready;

    private BillingClient() {
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Sets the client ready at once and calls the state listener synchronously with OK. Play
     * Billing binds to the Play Store service and reports setup later.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
    }

    /** Only subscriptions are a known feature. */
    public BillingResult isFeatureSupported(String feature) {
        if (!ready) return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        return FeatureType.SUBSCRIPTIONS.equals(feature)
                ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.FEATURE_NOT_SUPPORTED, "unknown feature " + feature);
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
        responseListener.onQueryPurchasesResponse(result(), new ArrayList<>());
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        responseListener.onSkuDetailsResponse(result(), new ArrayList<>());
    }

    /** The stand-in store owns no purchase, so there is none to acknowledge. */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        listener.onAcknowledgePurchaseResponse(ready
                ? new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "no purchase in the stand-in store")
                : new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "not connected"));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        return new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE, "no product in the stand-in store");
    }

    private BillingResult result() {
        return ready
                ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Checks only the listener; enablePendingPurchases is a no-op here. The library's builder
         * also throws IllegalArgumentException when pending purchases were not enabled.
         */
        public BillingClient build() {
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            return new BillingClient();
        }
    }

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int FEATURE_NOT_SUPPORTED = -2;
        int OK = 0;
        int ITEM_UNAVAILABLE = 4;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }

    public @interface ProductType {
        String SUBS = "subs";
    }
}
