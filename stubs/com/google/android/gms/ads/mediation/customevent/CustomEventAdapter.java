// Stand-in for Google Mobile Ads SDK mediation types (play-services-ads): named by the app, no member of them is called.
package com.google.android.gms.ads.mediation.customevent;

/** The SDK's adapter for custom-event mediation; the app only names its type. */
public final class CustomEventAdapter {
}
