/*
 * Forwards telephony display-info changes to a ConnectivityMonitor as a state: override types 3, 4
 * and 5 become 10, and every other override type becomes 5.
 */
package app.core2;

import android.telephony.TelephonyCallback;
import android.telephony.TelephonyDisplayInfo;

public final class DisplayInfoCallback extends TelephonyCallback implements TelephonyCallback.DisplayInfoListener {
    public final ConnectivityMonitor listener;

    public DisplayInfoCallback(ConnectivityMonitor connectivityMonitor) {
        this.listener = connectivityMonitor;
    }

    public final void onDisplayInfoChanged(TelephonyDisplayInfo telephonyDisplayInfo) {
        int networkType;
        switch (telephonyDisplayInfo.getOverrideNetworkType()) {
            case 3:
            case 4:
            case 5:
                networkType = 10;
                break;
            default:
                networkType = 5;
                break;
        }
        // notifyState drops an unchanged state, so repeated display-info callbacks reach listeners
        // only when the state switches between 5 and 10.
        ConnectivityMonitor.notifyState(networkType, listener);
    }
}
