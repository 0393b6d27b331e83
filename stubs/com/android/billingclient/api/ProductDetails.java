// Stand-in for Play Billing's ProductDetails (com.android.billingclient:billing): read from the
// product JSON, as the library does; the stand-in client never returns one.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lacks the library's name, title and description getters; only the id, type and offers are read.
 */
public final class ProductDetails {
    private final JSONObject parsedJson;

    /**
     * Accepts any JSON object, whereas the library throws IllegalArgumentException when productId
     * or type is empty.
     */
    ProductDetails(String jsonString) throws JSONException {
        this.parsedJson = new JSONObject(jsonString);
    }

    public String getProductId() {
        return parsedJson.optString("productId");
    }

    /** "subs" or "inapp". */
    public String getProductType() {
        return parsedJson.optString("type");
    }

    /** The one-time offer of an in-app product; null for a subscription. */
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        JSONObject offer = parsedJson.optJSONObject("oneTimePurchaseOfferDetails");
        return offer == null ? null : new OneTimePurchaseOfferDetails(offer);
    }

    /** The offers of a subscription; null for an in-app product. */
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        JSONArray offers = parsedJson.optJSONArray("subscriptionOfferDetails");
        if (offers == null) return null;
        ArrayList<SubscriptionOfferDetails> list = new ArrayList<>();
        for (int i = 0; i < offers.length(); i++) {
            list.add(new SubscriptionOfferDetails(offers.optJSONObject(i)));
        }
        return list;
    }

    public static final class OneTimePurchaseOfferDetails {
        private final JSONObject offer;

        OneTimePurchaseOfferDetails(JSONObject offer) {
            this.offer = offer;
        }

        public String getOfferIdToken() {
            return offer.optString("offerIdToken", null);
        }

        public long getPriceAmountMicros() {
            return offer.optLong("priceAmountMicros");
        }

        public String getFormattedPrice() {
            return offer.optString("formattedPrice");
        }
    }

    public static final class SubscriptionOfferDetails {
        private final JSONObject offer;

        SubscriptionOfferDetails(JSONObject offer) {
            this.offer = offer;
        }

        public String getOfferToken() {
            return offer.optString("offerIdToken");
        }

        /** Null for the base plan. */
        public String getOfferId() {
            return offer.optString("offerId", null);
        }

        public List<String> getOfferTags() {
            ArrayList<String> tags = new ArrayList<>();
            JSONArray array = offer.optJSONArray("offerTags");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) tags.add(array.optString(i));
            }
            return tags;
        }

        public PricingPhases getPricingPhases() {
            return new PricingPhases(offer.optJSONArray("pricingPhases"));
        }
    }

    public static final class PricingPhases {
        private final ArrayList<PricingPhase> phases = new ArrayList<>();

        PricingPhases(JSONArray array) {
            if (array != null) {
                for (int i = 0; i < array.length(); i++) phases.add(new PricingPhase(array.optJSONObject(i)));
            }
        }

        public List<PricingPhase> getPricingPhaseList() {
            return phases;
        }
    }

    /**
     * Only the price amount and formatted price are read; the library's phase also gives billing
     * period, currency code and recurrence mode.
     */
    public static final class PricingPhase {
        private final JSONObject phase;

        PricingPhase(JSONObject phase) {
            this.phase = phase;
        }

        public String getFormattedPrice() {
            return phase.optString("formattedPrice");
        }

        public long getPriceAmountMicros() {
            return phase.optLong("priceAmountMicros");
        }
    }
}
