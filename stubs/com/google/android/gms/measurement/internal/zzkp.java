// Stand-in for Google Analytics for Firebase measurement internals: a recorded screen (name a,
// referrer name b, id c).
package com.google.android.gms.measurement.internal;

public class zzkp {
    public final String a;
    public final String b;
    public final long c;

    public zzkp(String a, String b, long c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
