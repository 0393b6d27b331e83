// Stand-in for Google Analytics for Firebase measurement internals: the upload service.
package com.google.android.gms.measurement.internal;

import android.util.Log;

public class zznc extends zzid {
    /** The scion it serves; null until set up. */
    public zzhj l;

    public zznc(Object b) {
        super(b);
    }

    /** Handles an upload response. */
    public void w(boolean network, int status, Throwable error, byte[] body) {
        Log.d("FA", "upload status " + status, error);
    }
}
