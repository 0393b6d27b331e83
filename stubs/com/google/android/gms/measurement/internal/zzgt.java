// Stand-in for Google Analytics for Firebase measurement internals: a scion component with a log.
package com.google.android.gms.measurement.internal;

public class zzgt extends zzid {
    public zzgt(Object b) {
        super(b);
    }
}
