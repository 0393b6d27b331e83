// Stand-in for Google Analytics for Firebase measurement internals (measurement client): the
// log sink a level, a format and its arguments go to.
package com.google.android.gms.internal.measurement;

import java.util.List;

public interface zzv {
    void zza(zzs level, String format, List<Object> args, boolean primary, boolean secondary);
}
