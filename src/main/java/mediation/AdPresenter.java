package mediation;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

/**
 * Base of every network adapter that AdLoader3 creates by class name. It keeps the load start
 * time so the load/click/open reports carry the time taken.
 */
public abstract class AdPresenter {
    private static final String LOG_TAG = "AdMediation";
    private long loadStartedAt;

    /** "network@unit" of this adapter, used in every report. */
    public abstract String describe();

    /** Drops the loaded ad and its callbacks. */
    public abstract void destroy(Activity activity);

    /** destroy from a plain Context (no Activity when it is the application context). */
    public void destroy(Context context) {
        destroy(context instanceof Activity ? (Activity) context : null);
    }

    /** The banner loader's name for destroy from a Context. */
    public void release(Context context) {
        destroy(context);
    }

    public void onLoadStarted(Context context) {
        loadStartedAt = SystemClock.elapsedRealtime();
        Log.d(LOG_TAG, describe() + ":load started");
    }

    public void notifyLoaded(Context context) {
        Log.d(LOG_TAG, describe() + ":loaded in " + (SystemClock.elapsedRealtime() - loadStartedAt) + " ms");
    }

    /** One waterfall step failed; the loader goes on with the next request. */
    public void onLoadFailed(Context context, String message) {
        Log.d(LOG_TAG, describe() + ":load failed after " + (SystemClock.elapsedRealtime() - loadStartedAt) + " ms: " + message);
    }

    public void notifyClicked(Context context) {
        Log.d(LOG_TAG, describe() + ":clicked");
    }

    public void onAdOpened(Context context) {
        Log.d(LOG_TAG, describe() + ":opened");
    }
}
