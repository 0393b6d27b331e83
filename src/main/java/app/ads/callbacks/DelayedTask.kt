package app.ads.callbacks

import app.banner.BannerController
import app.banner.HideTask

// Posted when IapRegularActivity shows its bonus tip: after the delay it hides the tip (as
// HideTask does) and then runs the tip-hidden handler.
class DelayedTask(val controller: BannerController, val onHidden: () -> Any?) : Runnable {
    override fun run() {
        HideTask(controller, 0).run()
        onHidden()
    }
}
