// Stand-in for a Google Mobile Ads SDK internal that a dead branch of app.library.CallbackHolder names:
// a supplier of one value.
package com.google.android.gms.internal.ads;

public interface zzfwf {
    Object zza();
}
