// Stand-in for a Google Mobile Ads SDK internal that app.session2.DelegatingListener names.
package com.google.android.gms.ads.nonagon.signalgeneration;

/** Generated signals. */
public class zzbj {
}
