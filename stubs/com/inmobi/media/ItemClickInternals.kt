// Stand-in for InMobi SDK internals (com.inmobi.media classes under their shrunk names) that the
// dead InMobi kinds 5 and 6 of feedback.ItemClickAction name. Ads never fill, so these jobs are
// never run; each entry point only records that it was called.
package com.inmobi.media

import android.util.Log
import E7.v0_2

class de

class Aa {
    companion object {
        @JvmStatic fun a(target: Aa, key: String, continuation: v0_2, error: Throwable) { Log.d("InMobiStub", "Aa.a $key: $error") }
    }
}
