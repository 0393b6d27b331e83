package mediation;

import android.app.Activity;

/** An adapter whose ad covers the screen (interstitial, app-open, rewarded). */
public abstract class FullScreenAdapter extends AdPresenter {
    public abstract boolean isReady();

    /** Shows the loaded ad; false when there is none or showing failed. */
    public abstract boolean show(Activity activity);

    public boolean isAdReady() {
        return isReady();
    }

    public boolean showAd(Activity activity) {
        return show(activity);
    }
}
