// Stand-in for the ad SDK's banner view tracker (owner of the viewability session), named by
// app.library.CallbackHolder.showBannerAd.
package app.tracking

import app.session.TrackedSession

class ViewTracker {
    @JvmField val session = TrackedSession()
}
