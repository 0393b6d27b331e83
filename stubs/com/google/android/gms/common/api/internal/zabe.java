// Stand-in for a Google Play services base internal (play-services-base): the API client whose
// connection (d) app.callback.TypedCallback.isConnected reads; nothing in this build makes one.
package com.google.android.gms.common.api.internal;

public class zabe {
    public Connection d;

    public static class Connection {
        private boolean connected;

        /** Whether it is connected. */
        public boolean c() {
            return connected;
        }
    }
}
