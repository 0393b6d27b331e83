// Stand-in for Google Mobile Ads SDK (play-services-ads): the native ad view; b is its SDK
// delegate, absent without the SDK. Ads never fill, so nothing shows one.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.widget.FrameLayout;
import com.google.android.gms.internal.ads.zzbkw;

public class NativeAdView extends FrameLayout {
    public zzbkw b;

    public NativeAdView(Context context) {
        super(context);
    }
}
