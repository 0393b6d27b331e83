// Stand-in for an InMobi SDK internal (com.inmobi.media.Ki, its custom-tab engagement listener)
// that app.runnable.DispatchRunnable kind 8 names; writes to android.util.Log.
package com.inmobi.media

import android.os.Bundle
import android.util.Log

class Ki {
    fun onGreatestScrollPercentageIncreased(scrollPercentage: Int, extras: Bundle?) {
        Log.d("InMobiStub", "Ki scroll $scrollPercentage%")
    }
}
