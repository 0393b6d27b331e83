// Stand-in for the InMobi SDK (com.inmobi public API): only the members the app calls; no ad ever fills.
package com.inmobi.ads;

import android.os.Handler;
import android.os.Looper;

/** Posts a load's no-fill answer to the main thread. */
final class NoFill {
    private NoFill() {
    }

    static InMobiAdRequestStatus status() {
        return new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL);
    }

    static void post(Runnable report) {
        new Handler(Looper.getMainLooper()).post(report);
    }
}
