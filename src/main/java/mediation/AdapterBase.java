package mediation;

import android.app.Activity;

import app.ads.AdRequest2;

import lanrilor.sound.loud.speaker.booster.splash.SplashActivity;

/** A full-screen adapter the splash screen loads (interstitial, app-open). */
public abstract class AdapterBase extends FullScreenAdapter {
    public abstract void load(Activity activity, AdRequest2 request, MediationParams listener);

    /** Called by AdLoader3.loadSplashAd. */
    public final void loadSplashAd(SplashActivity activity, AdRequest2 request, MediationParams listener) {
        load(activity, request, listener);
    }
}
