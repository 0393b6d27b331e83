package lanrilor.sound.loud.speaker.booster.setting

import kotlinx.coroutines.flow.MutableSharedFlow
import lanrilor.sound.loud.speaker.booster.app.XBoosterApplication

/** One ad-state event: what changed ([code]) and its value (a banner's visibility for UPDATE_BOTTOM_BANNER). */
class AdEvent(@JvmField val code: AdCode, @JvmField val payload: Any? = null)

/** The app's stream of ad-state events; screens that show banners (the settings tab) collect it. */
object AppAdState {
    @JvmField
    val forwardedFlow = MutableSharedFlow<AdEvent>(extraBufferCapacity = 1)
}

/** The ad state of the app's one Application object. */
val XBoosterApplication.appAdState: AppAdState get() = AppAdState
