/*
 * Runs one of three ad-shown reactions when a() is invoked, with _eventType fixed at construction
 * choosing which one. Cases 0 and 1 register the ad view with the presenter's omTracker, add the
 * close button as an obstruction when there is one, and then call trackImpression. Any other value
 * resets the controller's tracker, restarts it on its adView and then tells the listener the ad
 * was shown. _state and _data are untyped and cast in each case, so the caller must pass the types
 * that match _eventType or the cast throws.
 */
package ad.parser

import android.view.View
import com.iab.omid.library.corpmailru.adsession.CreativeType
import views.DialogBuilder

class AdShownRunnable(
    val _eventType: Int,
    val _state: Any,
    val _data: Any,
) : com.bumptech.glide.c_2() {

    override fun a() {
        when (_eventType) {
            0 -> {
                val e = _state as DialogAdPresenter
                val nhe = e.omTracker
                // With no omTracker, case 0 does nothing at all, and no impression is reported.
                if (nhe != null) {
                    val wv = _data as View
                    nhe.registerView(wv)
                    val cross = e.dialogRef
                    if (cross != null) {
                        val dialog = cross.get() as AdDialog?
                        val closeButton = dialog?.contentView?.closeButton
                        if (closeButton != null) {
                            nhe.addObstruction(DialogBuilder(closeButton, 0))
                        }
                    }
                    nhe.trackImpression()
                }
            }
            1 -> {
                val engine = _state as AdViewPresenter
                val tracker = engine.omTracker
                // Case 1 skips every tracking step when the creative type is HTML_DISPLAY, just as
                // it does when there is no tracker.
                if (tracker != null && tracker.creativeType != CreativeType.HTML_DISPLAY) {
                    engine.omTracker.registerView(_data as View, emptyArray<DialogBuilder>())
                    val adView = engine.getAdView()
                    if (adView != null) {
                        val skipButton = adView.closeButton
                        if (skipButton != null) {
                            engine.omTracker.addObstruction(DialogBuilder(skipButton, 0))
                        }
                    }
                    engine.omTracker.trackImpression()
                }
            }
            else -> {
                val cfg = _data as BannerData
                kotlin.jvm.internal.i_2.t(
                    StringBuilder().append("StandardAdEngine: Ad shown, banner Id = "),
                    cfg.id, null
                )

                val adEngine = _state as StandardAdController
                val omClient = adEngine.tracker
                if (omClient != null) {
                    // reset runs before start so that tracking begins again on the current adView;
                    // the listener is notified even when there is no tracker.
                    omClient.reset()
                    adEngine.tracker.start(adEngine.adView)
                }

                val vl = adEngine.listener
                vl?.onAdShown()
            }
        }
    }
}
