package mediation;

import android.app.Activity;
import android.content.Context;

import app.ads.AdRequest2;

/** A banner or native-banner adapter: it loads a view, which follows the host's pause/resume. */
public abstract class BannerHost extends AdPresenter {
    public final int format;

    protected BannerHost(int format) {
        this.format = format;
    }

    public abstract void load(Activity activity, AdRequest2 request, MediationParams listener);

    /** Host paused: a banner view with its own refresh timers stops them. */
    public abstract void pause();

    public abstract void resume();

    /** Put on screen by the banner loader (AdLoader2): its view follows the host from now on. */
    public void attach(Context context) {
        resume();
    }

    /** Replaced on screen by the next banner (AdLoader2): it is not shown again. */
    public void detach(Activity activity) {
        destroy(activity);
    }
}
