// Stand-in for the InMobi SDK (com.inmobi public API): only the members the app calls; no ad ever fills.
package com.inmobi.ads;

import android.content.Context;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

public final class InMobiInterstitial {
    private final long placementId;
    private final InterstitialAdEventListener listener;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public long getPlacementId() {
        return placementId;
    }

    public void load() {
        NoFill.post(() -> listener.onAdLoadFailed(this, NoFill.status()));
    }

    public boolean isReady() {
        return false;
    }

    /** Shows the loaded ad; with no ad ever loaded there is nothing to show. */
    public void show() {
        if (!isReady()) return;
    }
}
