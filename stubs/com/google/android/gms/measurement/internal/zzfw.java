// Stand-in for Google Analytics for Firebase measurement internals: the scion's log, one channel
// per level (g-i error, j-l warning, m info, n verbose, o debug), writing to android.util.Log.
package com.google.android.gms.measurement.internal;

import android.util.Log;

public class zzfw {
    public final Channel g = new Channel(Log.ERROR);
    public final Channel h = new Channel(Log.ERROR);
    public final Channel i = new Channel(Log.ERROR);
    public final Channel j = new Channel(Log.WARN);
    public final Channel k = new Channel(Log.WARN);
    public final Channel l = new Channel(Log.WARN);
    public final Channel m = new Channel(Log.INFO);
    public final Channel n = new Channel(Log.VERBOSE);
    public final Channel o = new Channel(Log.DEBUG);

    /** Whether messages of this level are logged. */
    public boolean F(int level) {
        return Log.isLoggable("FA", level);
    }

    public static final class Channel extends zzfy {
        Channel(int priority) {
            super(priority);
        }
    }
}
