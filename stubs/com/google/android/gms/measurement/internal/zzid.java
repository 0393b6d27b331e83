// Stand-in for Google Analytics for Firebase measurement internals: a component of the scion ([b]),
// with the scion's log and its worker.
package com.google.android.gms.measurement.internal;

public class zzid {
    public final Object b;

    public zzid(Object b) {
        this.b = b;
    }

    public zzfw zzj() {
        return b instanceof zzhj ? ((zzhj) b).i : new zzfw();
    }

    public zzhc zzl() {
        return new zzhc();
    }
}
