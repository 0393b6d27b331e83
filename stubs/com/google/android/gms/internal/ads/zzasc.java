// Stand-in for a Google Mobile Ads SDK internal that a dead branch of app.library.CallbackHolder names:
// a listener of ad events.
package com.google.android.gms.internal.ads;

public interface zzasc {
    void zza(zzash event);
}
