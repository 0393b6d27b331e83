// Stand-in for Google Mobile Ads SDK mediation types (play-services-ads): named by the app, no member of them is called.
package com.google.android.gms.ads.mediation.customevent;

public interface CustomEventInterstitialListener {
}
