// Stand-in for Google Mobile Ads SDK (play-services-ads): only the members the app calls; no ad ever fills.
package com.google.android.gms.ads;

/** Banner/native load and interaction events; the stand-in only ever calls onAdFailedToLoad. */
public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
