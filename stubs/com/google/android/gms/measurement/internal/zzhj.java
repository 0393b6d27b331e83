// Stand-in for Google Analytics for Firebase measurement internals (the measurement scion): its
// default data-collection flag, which app.ads.loader.AdLoadTask's default kind sets.
package com.google.android.gms.measurement.internal;

public class zzhj {
    /** Default data-collection state; null until set. */
    public Boolean A;
    /** The scion's log. */
    public final zzfw i = new zzfw();
    /** The app id (GMP app id); null when unknown. */
    public String b;
    /** The scion's clock. */
    public final Object n = new Object();
    /** Its configuration: L() = screen reporting on (off without the SDK). */
    public final Flags g = new Flags();

    /** The ad-exposure tracker. */
    public zzid h() {
        return new zzid(this);
    }

    /** The session state to reset. */
    public Reset j() {
        return new Reset();
    }

    public static final class Flags {
        public boolean L() {
            return false;
        }
    }

    public static final class Reset {
        public void G() {
            android.util.Log.d("FA", "session reset");
        }
    }

    /** Whether data collection is on. */
    public boolean e() {
        return A != null && A;
    }

    /** Checks that a component was created. */
    public static void d(Object component) {
        if (component == null) throw new IllegalStateException("Component not created");
    }
}
