// Stand-in for Google Mobile Ads SDK (play-services-ads): only the members the app calls; no ad ever fills.
package com.google.android.gms.ads;

/** Which mediation adapter served an ad; with no fill there is none. */
public final class ResponseInfo {
    private final AdapterResponseInfo loadedAdapterResponseInfo;

    public ResponseInfo(AdapterResponseInfo loadedAdapterResponseInfo) {
        this.loadedAdapterResponseInfo = loadedAdapterResponseInfo;
    }

    public AdapterResponseInfo getLoadedAdapterResponseInfo() {
        return loadedAdapterResponseInfo;
    }
}
