// Stand-in for a Google Mobile Ads SDK internal that a dead branch of app.library.CallbackHolder names:
// the SDK's media content, wrapping its remote object (a).
package com.google.android.gms.ads.internal.client;

import com.google.android.gms.ads.MediaContent;

public class zzfe implements MediaContent {
    public final Object a;

    public zzfe(Object a) {
        this.a = a;
    }
}
