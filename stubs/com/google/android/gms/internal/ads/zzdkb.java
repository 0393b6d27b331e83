// Stand-in for a Google Mobile Ads SDK internal that app.session2.DelegatingListener names.
package com.google.android.gms.internal.ads;

import android.util.Log;
import com.google.android.gms.ads.nonagon.signalgeneration.zzbj;

/** A signals listener. */
public class zzdkb {
    public void zza(zzbj signals) {
        Log.d("Ads", "signals " + signals);
    }

    public void zzb(String error) {
        Log.d("Ads", "signals failed: " + error);
    }
}
