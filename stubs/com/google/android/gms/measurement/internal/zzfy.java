// Stand-in for Google Analytics for Firebase measurement internals: one log channel of the scion's
// log (zzfw), writing to android.util.Log.
package com.google.android.gms.measurement.internal;

import android.util.Log;

public class zzfy {
    private final int priority;

    public zzfy(int priority) {
        this.priority = priority;
    }

    public void a(Object value, String message, Object other) {
        Log.println(priority, "FA", message + ": " + value + ", " + other);
    }

    public void b(String message) {
        Log.println(priority, "FA", message);
    }

    public void c(String message, Object value) {
        Log.println(priority, "FA", message + ": " + value);
    }

    public void d(String message, Object first, Object second, Object third) {
        Log.println(priority, "FA", message + ": " + first + ", " + second + ", " + third);
    }
}
