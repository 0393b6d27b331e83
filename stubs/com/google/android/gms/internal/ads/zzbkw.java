// Stand-in for a Google Mobile Ads SDK internal that a dead branch of app.library.CallbackHolder names:
// the native ad view's remote delegate.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public interface zzbkw {
    void zzdD(Object mediaContent) throws RemoteException;
}
