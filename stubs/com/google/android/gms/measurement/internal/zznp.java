// Stand-in for Google Analytics for Firebase measurement internals: intent helpers.
package com.google.android.gms.measurement.internal;

import android.content.Intent;

public class zznp {
    /** Whether the intent came from a search referrer; the SDK's list of them is not here. */
    public static boolean f0(Intent intent) {
        return false;
    }
}
