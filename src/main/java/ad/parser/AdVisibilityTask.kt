/*
 * Reports native banner and native ads as shown, and passes on viewability changes, with
 * _eventType choosing the presenter type that _state is cast to. a() stops when the presenter's
 * view is gone. Otherwise it calls trackImpression and notifies the ad's listener. Case 0 does
 * this on every call, but the other case stops after the impression once the engine's shown flag
 * is set. b() acts only for case 1: it passes viewability to the presenter in mode 1, or detaches
 * the presenter once its view is gone.
 */
package ad.parser

import app.session2.NativeBannerAd
import engines.NativeBannerAdEngine

class AdVisibilityTask(
    val _state: AdPresenter,
    val _eventType: Int,
) : com.bumptech.glide.c_2() {

    override fun a() {
        when (_eventType) {
            0 -> {
                val engine = _state as NativeBannerAdPresenter
                if ((engine.viewRef as AdViewRef?)?.getView() == null) return

                val binding = engine.binding as EngineBinding
                val cfg = binding.engine as NativeBannerAdEngine
                val omClient = cfg.omTracker as OmTracker?
                omClient?.trackImpression()

                val callback = (cfg.ad as NativeBannerAd).listener
                kotlin.jvm.internal.i_2.t(
                    StringBuilder().append("NativeBannerAdEngine: Ad shown, banner Id = "),
                    (cfg.banner as NativeBannerData).id, null
                )
                callback?.onShow()
            }
            else -> {
                val engine = _state as NativeAdPresenter
                val view = engine.viewRef?.getView()
                if (view == null) return

                val state = engine.binding.engine as NativeAdEngine
                val omClient = state.omTracker
                omClient?.trackImpression()

                // The shown flag makes the card reporting and onShow run at most once per engine,
                // while trackImpression above still runs on every call.
                if (state.shown) return

                state.shown = true
                val richCard = state.presenter
                // Card numbers come only when mode is 3 and a cards holder exists; for example,
                // mode 2 or a missing holder gives null, so onCardsShown is skipped.
                val pageRichMediaViewData = richCard.viewRef?.let { data ->
                    val adapter = richCard.mode
                    val cardsView = if (adapter != 2) {
                        if (adapter == 3) {
                            val oldViewHolder = data.getCardsHolder() ?: return@let null
                            richCard.getCardsView(oldViewHolder)
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                    cardsView?.let { (it as CardsView).getVisibleCardNumbers() }
                }
                pageRichMediaViewData?.let { state.onCardsShown(it, view.context) }

                val adEngine = state.ad
                val callback = adEngine.listener
                kotlin.jvm.internal.i_2.t(
                    StringBuilder().append("NativeAdEngine: Ad shown, banner id = "),
                    state.banner.id, null
                )
                callback?.onShow(adEngine)
            }
        }
    }

    override fun b(viewable: Boolean) {
        when (_eventType) {
            1 -> {
                val engine = _state as NativeAdPresenter
                if (engine.viewRef?.getView() != null) {
                    if (engine.mode == 1) {
                        engine.onVisibilityChanged(viewable)
                    }
                } else {
                    engine.detach()
                }
            }
        }
    }
}
