// Stand-in for InMobi SDK internals (com.inmobi.media classes under their shrunk names) that kind 1
// of app.setting.handlers.DeferredAction names. Ads never fill, so the job is never posted; the
// entry point only records that it was called.
package com.inmobi.media

import android.util.Log

class Hi

class ni {
    companion object {
        @JvmStatic fun a(target: oi, ad: Hi, flag: Boolean) { Log.d("InMobiStub", "ni.a $flag") }
    }
}
