/*
 * Forwards every Google Play services connection failure result, unchanged, to the static ob.a
 * method and does nothing else.
 */
package app.ads.callbacks;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.inmobi.media.ob;

public final class ConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {
    public ConnectionFailedListener() {
        super();
    }

    @Override
    public final void onConnectionFailed(ConnectionResult conn) {
        ob.a(conn);
    }
}
