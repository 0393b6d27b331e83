// Stand-in for Google Analytics for Firebase measurement internals: the session tracker that
// callback.EventHandler's session kinds drive.
package com.google.android.gms.measurement.internal;

import android.os.Bundle;
import android.util.Log;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public class zzmh extends zzid {
    private final SessionPrefs prefs = new SessionPrefs();

    public zzmh(Object b) {
        super(b);
    }

    /** Checks the calling thread (nothing to check here). */
    public void w() {
    }

    /** Checks that the tracker is set up (nothing to check here). */
    public void E() {
    }

    public SessionPrefs u() {
        return prefs;
    }

    public EventLogger x() {
        return new EventLogger();
    }

    public static final class SessionPrefs {
        public final AtomicBoolean newSessionPending = new AtomicBoolean(true);
        public final AtomicLong lastActivityTime = new AtomicLong();
        public final AtomicLong sessionId = new AtomicLong();
        public final AtomicReference<String> sessionReason = new AtomicReference<>();

        /** A session times out after 30 minutes without activity. */
        public boolean isSessionTimedOut(long now) {
            return now - lastActivityTime.get() > 1800000L;
        }
    }

    public static final class EventLogger {
        public void E(long time, Object value, String origin, String name) {
            Log.d("FA", "user property " + name + " = " + value);
        }

        public void P(String origin, String name, Bundle params, long time) {
            Log.d("FA", "event " + name + " " + params);
        }
    }
}
