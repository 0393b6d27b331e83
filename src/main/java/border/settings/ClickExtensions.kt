package border.settings

import ads.util.AdUtils
import android.view.View
import callback.ValueCallback

/** Click listener with the app's double-click guard (AdUtils.setClickWithDelay). */
fun View.setClickWithDelay(block: () -> Unit) {
    AdUtils.setClickWithDelay(ValueCallback<Any?> { block() }, this)
}
