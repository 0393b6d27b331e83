// Stand-in for a Google Mobile Ads SDK internal that a dead branch of app.library.CallbackHolder names:
// the ad-event sink a listener forwards to.
package com.google.android.gms.internal.ads;

import android.util.Log;

public class zzcen {
    public void zzd(zzash event) {
        Log.d("Ads", "ad event " + event);
    }
}
