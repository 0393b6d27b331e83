// Stand-in for a Glide internal under a shrunk name (Glide's framework connectivity monitor, API 24+):
// the last known connection state and the listener told of changes (app.ads.loader.AdLoadTask kind 1).
package billing

import com.bumptech.glide.manager.ConnectivityMonitor.ConnectivityListener

class BillingConnection(@JvmField val listener: ConnectivityListener) {
    @JvmField
    var isConnected: Boolean = false
}
