// Stand-in for Play Billing's SkuDetailsParams (com.android.billingclient:billing).
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike Play Billing's class, which offers getSkuType and getSkusList, this stub gives no getters
 * for the checked values.
 */
public final class SkuDetailsParams {
    private final List<String> skusList;
    private final String skuType;

    private SkuDetailsParams(List<String> skusList, String skuType) {
        this.skusList = skusList;
        this.skuType = skuType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private List<String> skusList;
        private String skuType;

        public Builder setSkusList(List<String> skusList) {
            this.skusList = new ArrayList<>(skusList);
            return this;
        }

        public Builder setType(String type) {
            this.skuType = type;
            return this;
        }

        public SkuDetailsParams build() {
            if (skuType == null) throw new IllegalArgumentException("SKU type must be set");
            if (skusList == null) throw new IllegalArgumentException("SKU list must be set");
            return new SkuDetailsParams(skusList, skuType);
        }
    }
}
