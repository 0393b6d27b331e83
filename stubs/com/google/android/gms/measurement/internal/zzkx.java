// Stand-in for Google Analytics for Firebase measurement internals: the screen service that
// activitytracker.ActivityLifecycleListener's non-zero id feeds.
package com.google.android.gms.measurement.internal;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps a screen record per activity in a WeakHashMap, made on first lookup or restored from a
 * saved bundle; H records and logs the current one.
 */
public class zzkx extends zzid {
    public final Object m = new Object();
    public boolean l;
    public boolean i;
    public Activity h;
    public zzkp d;
    public zzkp e;
    public zzkp j;
    public final Map<Activity, zzkp> g = new WeakHashMap<>();

    public zzkx(Object b) {
        super(b);
    }

    /** The screen recorded for an activity, made on first use. */
    public zzkp K(Activity activity) {
        zzkp screen = g.get(activity);
        if (screen == null) {
            screen = new zzkp(null, activity.getClass().getName(), System.identityHashCode(activity));
            g.put(activity, screen);
        }
        return screen;
    }

    public void H(Activity activity, zzkp screen, boolean force) {
        d = screen;
        Log.d("FA", "screen " + screen.b);
    }

    public void G(Activity activity, Bundle bundle) {
        Bundle saved = bundle == null ? null : bundle.getBundle("com.google.app_measurement.screen_service");
        if (saved != null) {
            g.put(activity, new zzkp(saved.getString("name"), saved.getString("referrer_name"), saved.getLong("id")));
        }
    }
}
