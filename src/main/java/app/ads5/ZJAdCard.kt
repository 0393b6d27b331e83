package app.ads5

import app.library.CallbackHolder

/**
 * The house ad card (the app's own promotion items): a click on an item opens it in the Play
 * Store and is reported to the banner loader behind [callbackHolder] (AdClickListener mode 0).
 */
open class ZJAdCard : AdCardDescriptor() {
    /** The loader's callbacks while the card is on screen; with none, a click does nothing. */
    @JvmField
    var callbackHolder: CallbackHolder? = null
}
