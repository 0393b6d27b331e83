// Stand-in for a Google Play services base internal (play-services-base): the supplier interface
// app.callback.TypedCallback implements (zza() gives the value).
package com.google.android.gms.common.internal;

public interface zaj {
    Object zza();
}
