package mediation;

import android.app.Activity;

import app.ads.AdRequest2;

/** A rewarded/full-screen adapter loaded for any activity; format is the ad format code. */
public abstract class MediationAdapter extends FullScreenAdapter {
    public final int format;

    protected MediationAdapter(int format) {
        this.format = format;
    }

    /** Called by AdLoader3: the request's network load, reporting to listener. */
    public abstract void load(Activity activity, AdRequest2 request, MediationParams listener);

    /** The rewarded chain's name for isAdReady. */
    public final boolean isLoaded() {
        return isAdReady();
    }

    public final void loadAd(Activity activity, AdRequest2 request, MediationParams listener) {
        load(activity, request, listener);
    }
}
