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

    /** The SDK's internal step posted for a banner (runs the given action). */
    public static void a(InMobiBanner banner, kotlin.jvm.functions.Function0<?> action) {
        action.invoke();
    }

    /** The SDK's internal step that loads a banner from ad markup; no ad fills here. */
    public static void a(InMobiBanner banner, byte[] payload) {
        android.util.Log.d("InMobiStub", "InMobiBanner.a " + payload.length);
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
