// Stand-in for a Google Mobile Ads SDK internal that a dead branch of app.library.CallbackHolder names:
// an ad event passed to a listener.
package com.google.android.gms.internal.ads;

public class zzash {
}
