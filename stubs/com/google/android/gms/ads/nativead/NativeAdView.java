// Stand-in for Google Mobile Ads SDK (play-services-ads): the native ad view; b is its SDK
// delegate, absent without the SDK. Ads never fill, so nothing shows one.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import com.google.android.gms.internal.ads.zzbkw;

public class NativeAdView extends FrameLayout {
    public zzbkw b;

    private View headlineView;
    private View callToActionView;
    private NativeAd nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    /** The SDK registers impressions and clicks for the ad on this view. */
    public void setNativeAd(NativeAd ad) {
        nativeAd = ad;
    }
}
