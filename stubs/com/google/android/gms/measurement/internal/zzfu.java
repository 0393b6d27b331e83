// Stand-in for Google Analytics for Firebase measurement internals: the event listener told of
// each logged event.
package com.google.android.gms.measurement.internal;

import android.os.Bundle;

public interface zzfu {
    void d(String appId, String name, Bundle params);
}
