// Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk, PAG* API): only the members the app calls; no ad ever fills.
package com.bytedance.sdk.openadsdk.api;

import android.os.Handler;
import android.os.Looper;

/** Every load of the stand-in ends here: the listener hears "no fill" on the main thread. */
public final class PAGNoFill {
    public static final int CODE = 20001;

    private PAGNoFill() {
    }

    public static void report(PAGLoadListener<?> listener) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(CODE, "no fill"));
    }
}
