// Stand-in for Google Analytics for Firebase measurement internals (the scion front end that
// app.ads.loader.AdLoadTask's default kind updates).
package com.google.android.gms.measurement.internal;

import android.util.Log;

public class zziv {
    public final zzhj b;

    public zziv(zzhj b) {
        this.b = b;
    }

    public zzfw zzj() {
        return b.i;
    }

    public zzhc zzl() {
        return new zzhc();
    }

    /** Checks that it runs on the main process (nothing to check here). */
    public void v() {
    }

    /** The screen service. */
    public zzkx y() {
        return new zzkx(b);
    }

    /** The session service. */
    public zzid A() {
        return new zzid(b);
    }

    /** Applies the data-collection state. */
    public void Z() {
        Log.d("FA", "data collection enabled: " + b.e());
    }
}
