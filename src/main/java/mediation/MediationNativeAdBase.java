package mediation;

import android.app.Activity;
import android.util.Log;

/**
 * Base of the native-card formats (one per network). The card's views are built by the card
 * list, so the adapter holds no SDK object to release.
 */
public abstract class MediationNativeAdBase extends AdPresenter {
    public final int format;

    protected MediationNativeAdBase(int format) {
        this.format = format;
    }

    @Override
    public void destroy(Activity activity) {
        Log.d("AdMediation", describe() + ":destroy");
    }
}
