// Stand-in for a Google Mobile Ads SDK internal that a dead branch of the app names (AdLoadTask): its named members only; it sends nothing.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.util.Log;

/** Sends an ad-signals request; the stand-in only logs it. */
public class zzayz {
    private final zzavi request;
    private final String flag;

    private zzayz(zzavi request, String flag) {
        this.request = request;
        this.flag = flag;
    }

    public static zzayz zza(Context context, zzavi request, String flag) {
        return new zzayz(request, flag);
    }

    public void zzm() {
        Log.d("Ads", "signals not sent (stand-in): version=" + request.version + " enabled=" + request.enabled + " flag=" + flag);
    }
}
