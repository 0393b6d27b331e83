// Stand-in for Google Mobile Ads SDK (play-services-ads): only the members the app calls; no ad ever fills.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }
}
