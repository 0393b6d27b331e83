// Stand-in for the InMobi SDK (com.inmobi public API): only the members the app calls; no ad ever fills.
package com.inmobi.ads;

import android.content.Context;
import android.view.View;

import com.inmobi.ads.listeners.NativeAdEventListener;

public final class InMobiNative {
    private final long placementId;
    private final NativeAdEventListener listener;

    public InMobiNative(Context context, long placementId, NativeAdEventListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public long getPlacementId() {
        return placementId;
    }

    public void load() {
        NoFill.post(() -> listener.onAdLoadFailed(this, NoFill.status()));
    }

    /** The ad's media view; none without a served ad. */
    public View getMediaView() {
        return null;
    }
}
