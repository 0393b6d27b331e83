// Stand-in for a Google Mobile Ads SDK internal that a dead branch of the app names (AdLoadTask): its named members only; it sends nothing.
package com.google.android.gms.ads.internal;

import android.content.Context;

/** Holder of the ad-signal request inputs and its latency reporter. */
public class zzk {
    public Context j;
    public VersionInfo l;
    public String m;
    public Reporter h;

    public static class VersionInfo {
        public String a;
    }

    /** Latency/error reporter: (event, elapsed ms, detail). */
    public interface Reporter {
        void zzc(int event, long elapsedMs, Throwable error);

        void zzf(int event, long elapsedMs, String detail);

        void zzb(int event, long elapsedMs);
    }
}
