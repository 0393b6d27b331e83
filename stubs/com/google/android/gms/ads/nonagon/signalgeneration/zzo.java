// Stand-in for a Google Mobile Ads SDK internal that a dead branch of the app names (AdLoadTask): its named members only; it sends nothing.
package com.google.android.gms.ads.nonagon.signalgeneration;

/** Visibility state of an ad's signal generator. */
public class zzo {
    public boolean visible;
    public boolean forced;

    public void d(boolean visible, boolean forced) {
        this.visible = visible;
        this.forced = forced;
    }
}
