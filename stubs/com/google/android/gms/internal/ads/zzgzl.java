// Stand-in for a Google Mobile Ads SDK internal that app.session2.DelegatingListener names.
package com.google.android.gms.internal.ads;

/** A future callback: zza = failure, zzb = success. */
public interface zzgzl {
    void zza(Throwable error);

    void zzb(Object result);
}
