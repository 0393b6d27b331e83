// Stand-in for a Google Mobile Ads SDK internal that a dead branch of app.library.CallbackHolder names:
// the SDK's client log, writing to android.util.Log.
package com.google.android.gms.ads.internal.util.client;

import android.util.Log;

public final class zzo {
    public static void a(String message) {
        Log.w("Ads", message);
    }

    public static void c() {
        Log.e("Ads", "remote call failed");
    }
}
