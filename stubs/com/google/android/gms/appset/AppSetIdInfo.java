// Stand-in for Google Play services App Set ID (play-services-appset): the id the InMobi SDK
// internals named by app.sequence.SwitchFunction read. Nothing makes one in this build.
package com.google.android.gms.appset;

public class AppSetIdInfo {
    private final String id;
    private final int scope;

    public AppSetIdInfo(String id, int scope) {
        this.id = id;
        this.scope = scope;
    }

    public String getId() {
        return id;
    }

    public int getScope() {
        return scope;
    }
}
