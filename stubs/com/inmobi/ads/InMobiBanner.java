// Stand-in for the InMobi SDK (com.inmobi public API): only the members the app calls; no ad ever fills.
package com.inmobi.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.inmobi.ads.listeners.BannerAdEventListener;

public final class InMobiBanner extends FrameLayout {
    private final long placementId;
    private BannerAdEventListener listener;
    private boolean paused;

    public InMobiBanner(Context context, long placementId) {
        super(context);
        this.placementId = placementId;
    }

    public long getPlacementId() {
        return placementId;
    }

    public void setListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void load() {
        NoFill.post(() -> {
            if (listener != null) listener.onAdLoadFailed(this, NoFill.status());
        });
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
