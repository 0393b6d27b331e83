// Stand-in for Facebook Audience Network (com.facebook.ads): only the members the app calls; no ad ever fills.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Every load reports no fill to the listener of its load config. */
public class RewardedVideoAd implements Ad {
    private final String placementId;
    private boolean destroyed;

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public boolean isAdInvalidated() {
        return destroyed;
    }

    @Override
    public void destroy() {
        destroyed = true;
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }

    public LoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfigBuilder();
    }

    public void loadAd(LoadConfig config) {
        RewardedVideoAdListener listener = config.listener;
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(this, AdError.NO_FILL));
    }

    public static final class LoadConfig {
        final RewardedVideoAdListener listener;

        LoadConfig(RewardedVideoAdListener listener) {
            this.listener = listener;
        }
    }

    public static final class LoadConfigBuilder {
        private RewardedVideoAdListener listener;

        public LoadConfigBuilder withAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
            return this;
        }

        /** Bid payload of header bidding; the stand-in has no auction. */
        public LoadConfigBuilder withBid(String bid) {
            return this;
        }

        public LoadConfig build() {
            return new LoadConfig(listener);
        }
    }
}
