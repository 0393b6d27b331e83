// Stand-in for a Play Billing library internal that app.session2.DelegatingListener names.
package com.google.android.gms.internal.play_billing;

import android.content.Intent;
import android.util.Log;

public class zzb {
    /** The billing result in an intent: a = response code (6, error, without one). */
    public static Result zze(Intent intent, String tag) {
        return new Result(intent == null ? 6 : intent.getIntExtra("RESPONSE_CODE", 6));
    }

    public static void zzk(String tag, String message) {
        Log.w(tag, message);
    }

    public static class Result {
        public final int a;

        public Result(int a) {
            this.a = a;
        }
    }
}
