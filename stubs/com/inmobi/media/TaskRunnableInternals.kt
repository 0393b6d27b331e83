// Stand-in for InMobi SDK internals (com.inmobi.media classes under their shrunk names) that the
// InMobi kinds (0-7) of app.ads.callbacks.TaskRunnable name. Ads never fill, so these jobs are
// never posted; each entry point only records that it was called.
package com.inmobi.media

import android.util.Log

private fun ran(name: String) {
    Log.d("InMobiStub", name)
}

class F4_2 { companion object { @JvmStatic fun a(target: F4_2) = ran("F4.a") } }
class O8_2 { companion object { @JvmStatic fun a(target: S5_2) = ran("O8.a") } }
class W1_2 { companion object { @JvmStatic fun a(target: W1_2) = ran("W1.a") } }
class Xn { companion object { @JvmStatic fun c(target: Xn) = ran("Xn.c") } }
class li { companion object { @JvmStatic fun a(target: li) = ran("li.a") } }
class ro { companion object { @JvmStatic fun a(target: ro) = ran("ro.a") } }
class z2_2 { companion object { @JvmStatic fun a(target: z2_2) = ran("z2.a") } }
