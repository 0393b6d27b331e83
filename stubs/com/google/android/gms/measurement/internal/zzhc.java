// Stand-in for Google Analytics for Firebase measurement internals: the scion's worker; a task
// given to it runs at once.
package com.google.android.gms.measurement.internal;

public class zzhc {
    public void G(Runnable task) {
        task.run();
    }
}
