// Stand-in for the InMobi SDK's audio ad (app.tasks.DispatchRunnable kind 28); ads never fill.
package com.inmobi.ads

class InMobiAudio {
    companion object {
        @JvmStatic
        fun a(ad: InMobiAudio) {
            android.util.Log.d("InMobiStub", "InMobiAudio.a")
        }
    }
}
